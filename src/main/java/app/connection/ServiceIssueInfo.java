/*
 * Issue details a service adds on top of IssueInfo: versions, preview URL, service name, schedule
 * and feature flags.
 */
package app.connection;

public interface ServiceIssueInfo extends IssueInfo {

    int getIssueVersion();

    String getExpungeVersion();

    String getPreviewUrl();

    String getServiceName();

    boolean hasSupplements();

    String getSchedule();

    boolean isRadioSupported();

    boolean getEnableSmart();
}

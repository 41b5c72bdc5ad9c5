/*
 * Wraps a Newspaper as a ServiceInfo2. The constructor reads the needed values once into final
 * fields, and most getters return those captured values instead of asking the newspaper again.
 * hasSupplements is the exception: it queries the wrapped newspaper on each call. getPreviewUrl
 * has no backing field and always returns null.
 */
package app.feed3;

import java.util.Date;

import app.catalog.Newspaper;
import app.connection.ServiceInfo2;

import jp.i_2;

public final class NewspaperItem implements ServiceInfo2 {
    public final Newspaper newspaper;
    public final String cid;
    public final String expungeVersion;
    public final Date issueDate;
    public final int issueVersion;
    public final String schedule;
    public final String serviceName;
    public final String title;
    public final int archiveVersion;
    public final int latestVersion;
    public final boolean radioSupported;
    public final boolean enableSmart;
    public final boolean free;

    /**
     * The values are captured at construction, so a newspaper whose state changes later is
     * reflected only through hasSupplements.
     */
    public NewspaperItem(Newspaper newspaper) {
        i_2.f(newspaper, "newspaper");
        this.newspaper = newspaper;
        this.issueVersion = newspaper.issueVersion;
        this.expungeVersion = newspaper.expungeVersion;
        // archiveVersion takes the newspaper's priority and latestVersion takes its position. No
        // interface getter reads either field, so they are reachable only as public fields.
        this.archiveVersion = newspaper.priority;
        this.latestVersion = newspaper.position;
        this.enableSmart = newspaper.enableSmart;
        this.schedule = newspaper.schedule;
        // serviceName and radioSupported come from method calls, not fields, and are evaluated
        // once here.
        this.serviceName = newspaper.getServiceName();
        this.radioSupported = newspaper.isRadioSupported();
        String str = newspaper.cid;
        i_2.e(str, "newspaper.cid");
        this.cid = str;
        this.title = newspaper.title;
        // The Date reference is shared with the newspaper, not copied.
        this.issueDate = newspaper.issueDate;
        this.free = newspaper.free;
    }

    /**
     * Returns null for every item; callers that need a preview URL must handle null.
     */
    @Override // app.connection.ServiceInfo2
    public final String getPreviewUrl() {
        return null;
    }

    /**
     * Delegates at call time, unlike the other getters, which return values captured in the
     * constructor.
     */
    @Override // app.connection.ServiceInfo2
    public final boolean hasSupplements() {
        return this.newspaper.hasSupplements();
    }

    @Override // app.connection.ServiceInfo2
    public final String getCid() {
        return this.cid;
    }

    @Override // app.connection.ServiceInfo2
    public final boolean getEnableSmart() {
        return this.enableSmart;
    }

    @Override // app.connection.ServiceInfo2
    public final String getExpungeVersion() {
        return this.expungeVersion;
    }

    @Override // app.connection.ServiceInfo2
    public final Date getIssueDate() {
        return this.issueDate;
    }

    @Override // app.connection.ServiceInfo2
    public final int getIssueVersion() {
        return this.issueVersion;
    }

    @Override // app.connection.ServiceInfo2
    public final String getSchedule() {
        return this.schedule;
    }

    @Override // app.connection.ServiceInfo2
    public final String getServiceName() {
        return this.serviceName;
    }

    @Override // app.connection.ServiceInfo2
    public final String getTitle() {
        return this.title;
    }

    @Override // app.connection.ServiceInfo2
    public final boolean isFree() {
        return this.free;
    }

    @Override // app.connection.ServiceInfo2
    public final boolean isRadioSupported() {
        return this.radioSupported;
    }
}

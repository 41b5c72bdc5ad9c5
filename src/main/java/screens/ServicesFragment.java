/*
 * A screen that can be asked to refresh its list of services.
 */
package screens;

public interface ServicesFragment {
    void refreshServices();
}

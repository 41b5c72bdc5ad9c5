/*
 * Callback with separate completion and error notifications, neither carrying data.
 */
package app.telemetry;

public interface UploadCallback {
    void onComplete();
    void onError();
}

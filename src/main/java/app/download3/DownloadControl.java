/*
 * Starts or stops the download of an item given by its numeric id.
 */
package app.download3;

public interface DownloadControl {
    void start(long itemId);

    void stop(long itemId);
}

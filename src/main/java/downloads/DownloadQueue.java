/*
 * Declares an empty Changed type, holding no data, nested in DownloadQueue.
 */
package downloads;

public final class DownloadQueue {
    public static final class Changed {
    }
}

/*
 * Wraps each media item it is given in a new VideoItem.
 */
package app.issue2;

public final class MediaPresenterFactory extends androidx.activity.k_2 {
    @Override
    public final LayoutItem q(MediaItem mediaItem) {
        return new VideoItem(mediaItem);
    }
}

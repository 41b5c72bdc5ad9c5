package app.thumbnails;

/**
 * An item a thumbnail view shows and is updated with.
 */
public interface ThumbnailItem {
}

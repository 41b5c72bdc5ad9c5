package app.oblanex;

/**
 * A video found in an article: its address, the service that hosts it, its id there and its
 * preview image.
 */
public class VideoInfo {
    public String url;
    public String provider;
    public String id;
    public String thumbnailUrl;
}

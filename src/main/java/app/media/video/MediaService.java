/*
 * Contract for a video host: whether it recognises a URL, and how to build VideoInfo for it.
 */
package app.media.video;

import app.oblanex.VideoInfo;

public interface MediaService {
    boolean matches(String videoUrl);

    VideoInfo buildInfo(String videoUrl);
}

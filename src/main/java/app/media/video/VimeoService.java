/*
 * Recognises Vimeo links by substring and builds VideoInfo whose id is the URL's last path
 * segment.
 */
package app.media.video;

import java.util.Locale;

import app.oblanex.VideoInfo;

public final class VimeoService implements MediaService {
    @Override
    public boolean matches(String videoUrl) {
        return videoUrl.contains("vimeo.com");
    }

    @Override
    public VideoInfo buildInfo(String videoUrl) {
        return new VideoInfo() {{
            url = videoUrl;
            provider = "Vimeo";
            id = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
        }};
    }
}

/*
 * Sends a video URL to the first registered MediaService that recognises it and returns that
 * service's VideoInfo.
 */
package app.media.video;

import java.util.ArrayList;
import java.util.List;

import app.oblanex.VideoInfo;
import app.di3.PressReaderApp;

public final class MediaServiceRegistry {
    /**
     * Order matters: Vimeo is checked first because YouTubeService matches every URL and acts as
     * the fallback. Building this list needs the application instance's context when the class
     * initialises.
     */
    public static List<MediaService> services = new ArrayList<MediaService>(2) {{
        add(new VimeoService());
        add(new YouTubeService(PressReaderApp.getInstance().applicationContext));
    }};

    public static VideoInfo resolveService(String videoUrl) {
        for (MediaService ms : services) {
            if (ms.matches(videoUrl)) {
                return ms.buildInfo(videoUrl);
            }
        }
        // Thrown only when no service in the list matches.
        throw new RuntimeException("Service not matched");
    }
}

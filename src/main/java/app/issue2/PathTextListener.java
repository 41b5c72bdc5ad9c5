/*
 * Sets the current media item's videoUrl to the base path, a slash and the element text, so base
 * "media" and text "clip.mp4" give "media/clip.mp4".
 */
package app.issue2;

import android.sax.EndTextElementListener;

public final class PathTextListener implements EndTextElementListener {
    public PathTextListener(MediaItem.MediaParser parser, String file) {
        this.parser = parser;
        this.basePath = file;
    }

    public final MediaItem.MediaParser parser;
    public final String basePath;

    @Override
    public final void end(String body) {
        MediaItem.MediaParser mediaFile = this.parser;
        String file = this.basePath;
        mediaFile.item.videoUrl = file + "/" + body;
    }
}

package app.issue2;

import android.sax.EndTextElementListener;

/**
 * Type 0 sets the item title; any other type sets the web view url.
 */
public final class ParserTextListener implements EndTextElementListener {
    public final int type;
    public final MediaItem.MediaParser parser;

    public ParserTextListener(MediaItem.MediaParser parser, int i) {
        this.type = i;
        this.parser = parser;
    }

    @Override
    public final void end(String body) {
        switch (this.type) {
            case 0:
                this.parser.item.title = body;
                return;
            default:
                MediaItem mediaItem = this.parser.item;
                mediaItem.webViewUrl = body.replace(" ", "%20");
                if (!mediaItem.webViewUrl.startsWith("http")) {
                    mediaItem.webViewUrl = "http://" + mediaItem.webViewUrl;
                    return;
                }
                return;
        }
    }
}

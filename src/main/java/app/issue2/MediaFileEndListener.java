/*
 * Runs when the outer media document's root element ends. It parses the entry media_<title>.xml
 * from the same zip into the current item, using an XmlAttrListener of type 1 on
 * view/mainPanel/panel start tags. The title must already be set, because it forms the entry name.
 */
package app.issue2;

import android.sax.EndElementListener;
import android.sax.RootElement;

import java.io.File;

public final class MediaFileEndListener implements EndElementListener {
    public final MediaItem.MediaParser parser;
    public final File mediaFile;

    public MediaFileEndListener(MediaItem.MediaParser parser, File file) {
        this.parser = parser;
        this.mediaFile = file;
    }

    @Override
    public final void end() {
        MediaItem.MediaParser parser = this.parser;
        File mediaFile = this.mediaFile;
        RootElement root = new RootElement("root");
        root.getChild("view").getChild("mainPanel").getChild("panel").setStartElementListener(new XmlAttrListener(parser, mediaFile, 1));
        parser.parseEntry(mediaFile, "media_" + parser.item.title + ".xml", root);

        // Runs after the second parse, so anything the panel handler set is in place before
        // thumbnail and xmlPrefix are read.
        MediaItem.initThumbnail(parser.item);
    }
}

/*
 * Routes element text to one of five targets by type. Type 0 appends a gallery link, 1 adds a
 * parsed rect to a text element holder, 2 sets an article parent link's rect, 3 queues a layout
 * url on a downloader, and any other type sets a text flag. The target must match the type,
 * because each branch casts it.
 */
package app.issue2;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

import app.api.TextFlag;
import app.article.parser.ArticleXmlParser;
import app.download2.IssueDownloader;

// Handles the text of an element for one of several parsers, selected by type.
public final class ValueTextListener implements EndTextElementListener {
    public final int type;
    public final Object target;

    public ValueTextListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void end(String body) {
        PageRect parse;
        switch (this.type) {
            case 0:
                MediaItem.MediaParser mediaParser = (MediaItem.MediaParser) this.target;
                // The list is created on first use, so an item with no gallery elements keeps
                // galleryLinks null.
                if (mediaParser.item.galleryLinks == null) {
                    mediaParser.item.galleryLinks = new ArrayList<>();
                }
                // Spaces become %20 and xmlPrefix is put in front, so prefix "p/" and text "a
                // b.jpg" give "p/a%20b.jpg".
                mediaParser.item.galleryLinks.add(mediaParser.item.xmlPrefix + body.replace(" ", "%20"));
                return;
            case 1:
                TextContent.TextElementHolder textElementHolder = (TextContent.TextElementHolder) this.target;
                // Text that PageRect.parse rejects with null is ignored and leaves the list
                // unchanged.
                parse = PageRect.parse(body);
                if (parse != null) {
                    textElementHolder.content.items.add(parse);
                    return;
                }
                return;
            case 2:
                // Likewise, unparseable text leaves the parent link's current rect in place.
                PageRect parse2 = PageRect.parse(body);
                if (parse2 != null) {
                    ((ArticleXmlParser) this.target).article.parentLink.rect = parse2;
                    return;
                }
                return;
            case 3:
                ArrayList arrayList = ((IssueDownloader) this.target).layoutTask.urls;
                arrayList.add(body);
                return;
            default:
                Object obj = this.target;
                ((TextFlag) obj).enabled = "1".equals(body);
                return;
        }
    }
}

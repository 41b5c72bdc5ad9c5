/*
 * Writes a finished SAX element's text into the target picked by kind: a read threshold, a media
 * thumbnail, text content, a flag name, a secure host, or by default an appended list entry.
 */
package app.dispatch;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.api.PrHostResolver;
import app.api.TextFlag;

import app.issue2.MediaItem;
import app.issue2.TextContent;

import java.util.List;

public final class ValueTextListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                KymAnalyticsConfig result = (KymAnalyticsConfig)this.target;
                // Converts minutes to milliseconds: "2" becomes 120000. Non-numeric text throws
                // NumberFormatException, and values above 35791 overflow int.
                result.readTrackThreshold = Integer.parseInt(body) * 60 * 1000;
                break;
            case 1:
                MediaItem.MediaParser item = (MediaItem.MediaParser)this.target;
                // Spaces are percent-encoded before the path is joined to the item's prefix and
                // loaded.
                item.item.thumbnail = body.replace(" ", "%20");
                MediaItem.loadBitmap(item.item.xmlPrefix + item.item.thumbnail);
                break;
            case 2:
                TextContent.TextElementHolder t = (TextContent.TextElementHolder)this.target;
                t.content.text = body;
                break;
            case 3:
                TextFlag flag = (TextFlag)this.target;
                flag.name = body;
                break;
            case 4:
                PrHostResolver resolver = (PrHostResolver)this.target;
                // Empty text keeps the previous host.
                if (!TextUtils.isEmpty(body)) {
                    resolver.secureHost = body;
                }
                break;
            default:
                List<String> s = (List<String>)List.class.cast(this.target);

                // Appends every value, empties and repeats included.
                s.add(body);
                break;


        }
    }


    public ValueTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}

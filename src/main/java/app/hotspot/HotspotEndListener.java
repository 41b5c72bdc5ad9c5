/*
 * Handles the end of one text element of a service response, with the type passed to the
 * constructor deciding what the target is and how the text is stored. Type 0 sets the manager's
 * reload interval, 1 sets a media item's layout rectangle, 2 sets a country code, and any other
 * type sets a request error code.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import app.api.ServiceRequest;
import app.download2.DownloadedIssueItem;
import app.issue2.MediaItem;
import app.issue2.PageRect;

public final class HotspotEndListener implements EndTextElementListener {
    public final int type;
    public final Object target;

    @Override
    public final void end(final String text) {
        switch (type) {
            case 0:
                {
                    final HotspotManager hotspotManager = (HotspotManager) this.target;
                    // The server gives the interval in seconds: "300" becomes 300000 ms, and the
                    // pending reload message is replaced so the next fetch runs that long after
                    // this response. Non-numeric text makes parseInt throw NumberFormatException.
                    hotspotManager.callIntervalMs = Integer.parseInt(text) * 1000;
                    hotspotManager.handler.removeMessages(1);
                    hotspotManager.handler.sendEmptyMessageDelayed(1, hotspotManager.callIntervalMs);
                    return;
                }
            case 1:
                {
                    final MediaItem.MediaParser state = (MediaItem.MediaParser) this.target;
                    state.item.layoutRect = PageRect.parse(text);
                    final PageRect rect = state.item.layoutRect;
                    // PageRect.parse may return null, and in that case the item keeps a null
                    // layoutRect with no minimum applied.
                    if (rect != null) {
                        // Enforce a minimum size of 60x50
                        if (rect.width < 60) {
                            rect.width = 60;
                        }
                        if (rect.height < 50) {
                            rect.height = 50;
                        }
                    }
                    return;
                }
            case 2:
                ((DownloadedIssueItem) this.target).countryCode = text;
                return;
            default:
                {
                    final ServiceRequest request = (ServiceRequest) this.target;
                    // A non-numeric code makes parseInt throw NumberFormatException here rather
                    // than storing a default.
                    request.errorCode = Integer.parseInt(text);
                    return;
                }
        }
    }

    public HotspotEndListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
}

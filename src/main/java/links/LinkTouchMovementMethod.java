/*
 * On a finger lift over a URLSpan, passes the span's URL to the callback and consumes the event,
 * so the span never opens itself; any other event, or a lift away from a link, goes to
 * LinkMovementMethod as usual.
 */
package links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands the URL of a tapped link to a callback instead of letting the link open itself.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    public interface UrlCallback {
        void onUrlClick(String url);
    }

    public final UrlCallback urlCallback;

    public LinkTouchMovementMethod(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    public static LinkTouchMovementMethod create(UrlCallback urlCallback) {
        return new LinkTouchMovementMethod(urlCallback);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                // Maps the touch into layout coordinates by removing padding and adding scroll,
                // e.g. x 50 with 16 left padding and no scroll becomes 34.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // A zero-width range returns the spans covering that character; if several
                // overlap, only the first is used.
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0) {
                    urlCallback.onUrlClick(links[0].getURL());
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

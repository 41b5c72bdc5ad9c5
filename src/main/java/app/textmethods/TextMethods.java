package app.textmethods;

import android.text.method.MovementMethod;

import links.LinkTouchMovementMethod;

/**
 * Movement methods that pass a tapped link to a handler rather than opening it directly.
 */
public class TextMethods {
    public interface LinkHandler {
        void openLegalLink(String link);
    }

    public static MovementMethod wrap(LinkHandler handler) {
        return LinkTouchMovementMethod.create(handler::openLegalLink);
    }
}

package app.auth;

import android.sax.EndTextElementListener;

import app.connection.Holder;

/**
 * Stores the element's text as an Integer in the holder; text that is not a number leaves the
 * holder as it was.
 */
public final class MaxScreenshotListener implements EndTextElementListener {

    public final int kind;
    public final Holder target;

    public MaxScreenshotListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        try {
            this.target.value = Integer.valueOf(Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            // keeps the previous value
        }
    }
}

/*
 * Holds a host Context, and WebLinkHandler holds a reference back to its page.
 */
package web;

import android.content.Context;

public final class WebPage {
    public Context host;

    public static final class WebLinkHandler {
        public WebPage outer;
    }
}

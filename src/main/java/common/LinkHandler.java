package common;

/**
 * Hands a link tapped in article text to its listener.
 */
public final class LinkHandler {

    private LinkHandler() {
    }

    public interface Listener {
        void onLinkClicked(String url);
    }
}

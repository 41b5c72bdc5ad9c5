package app.oauth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Handles a page's request to close its window: the dialog is always dismissed, and the listener
 * hears onCancel only if the flow hasn't finished and the closing page's URL, read before dismiss,
 * isn't the authorization processing endpoint.
 */
public final class OAuthChromeClient extends WebChromeClient {

    public final OAuthDialog dialog;

    public OAuthChromeClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);
        String url = window.getUrl();
        dialog.dismiss();
        if (dialog.listener != null && !dialog.finished) {
            if (url != null && !url.contains("externalauth/processauthorization")) {
                dialog.listener.onCancel();
            }
        }

    }
}

package app.oauth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class OAuthChromeClient extends WebChromeClient {

    public final OAuthDialog dialog;

    public OAuthChromeClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);
        dialog.dismiss();
        if (dialog.listener != null && !dialog.finished) {
            if (window.getUrl() != null && !window.getUrl().contains("externalauth/processauthorization")) {
                dialog.listener.onCancel();
            }
        }

    }
}

package app.web;

import android.os.Bundle;

import app.oauth.OAuthDialog;

/**
 * A simple implementation of the {@link OAuthDialog.OAuthListener} interface.
 */
public final class AuthCallback implements OAuthDialog.OAuthListener {
	public final ArticlePopupDialog.JsBridge owner;
    
    /**
     * Initializes a new instance of AuthCallback.
     * @param owner the owner JavaScript bridge.
     */
    public AuthCallback(ArticlePopupDialog.JsBridge owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess(Bundle values) {
        // Success, cancel and error all make the page re-check its external auth state; only close
        // does nothing.
        owner.dialog.runJavaScript("TextViewAPI" + ".processExternalAuth()");
    }
    
    @Override
    public void onCancel() {
        owner.dialog.runJavaScript("TextViewAPI" + ".processExternalAuth()");
    }
    
    @Override
    public void onClose() {}
    
    @Override
    public void onError(String message) {
        owner.dialog.runJavaScript("TextViewAPI" + ".processExternalAuth()");
    }
}

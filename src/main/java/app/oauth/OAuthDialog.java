/*
 * Shows a web sign-in page in a dialog and turns how it ends into OAuthListener calls. The
 * constructor appends a return URL carrying a custom marker; onCreate wires the WebView to
 * OAuthWebViewClient, OAuthChromeClient and JsBridge and starts loading. The web view client
 * watches each navigation: a close marker, or the return marker with its query parameters, reports
 * success or an error, sets finished and dismisses. The window stays hidden behind a progress
 * dialog until a page finishes loading.
 */
package app.oauth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.q0_2;

import actions.ActionRunnable;

import app.account.CancelListener;
import app.callbacks.ErrorConsumer;
import app.display.AppUtils;
import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.session.DeepLinkHandler;

import com.evsanor.ledevoirandroid.R;

import dispatch.DispatchRunnable;

import app.dates.DateFormats;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import layout.AuthWebViewSizer;

import logging.Logger;

import app.connection.NetworkUtils;

import kotlin.text.StringsKt;

import app.query.QueryParser;

public final class OAuthDialog extends Dialog {

    public String url;

    public ProgressDialog progressDialog;

    public OAuthWebViewClient webViewClient;

    public WebView webView;

    /**
     * Receives the outcome; the web view client calls it without a null check, so it must be
     * non-null, while the close handlers tolerate null.
     */
    public final OAuthListener listener;

    public DeepLinkHandler authService;

    /**
     * Created on the thread that builds the dialog, so JsBridge posts land on that thread's looper
     * rather than the JavaScript thread.
     */
    public Handler handler = new Handler();

    /**
     * Set once the flow has reported success or error, so a later window close from
     * OAuthChromeClient is not also reported as a cancel.
     */
    public boolean finished;

    /**
     * Cleared by dismiss so the about:blank load it starts neither shows the progress dialog nor
     * reveals the window.
     */
    public boolean progressEnabled = true;

    public Runnable onUrlMatched;

    public String matchUrl;

    public AuthWebViewSizer urlValidator = new AuthWebViewSizer();

    public OAuthDialog(Context context, String url, OAuthListener listener) {
        super(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);
        this.webViewClient = new OAuthWebViewClient();
        this.url = url;
        this.listener = listener;
        if (!url.contains("app:auth_finish")) {
            // Example: a URL ending in /login becomes /login?returnUrl=app%3Aauth_finish, and one
            // already holding ?a=1 gets &returnUrl=... appended instead; shouldOverrideUrlLoading
            // later catches navigation to this marker.
            this.url = url + (url.contains("?") ? "&" : "?") + "returnUrl=" + URLEncoder.encode("app:auth_finish");
        }

        FeatureComponent components = PressReaderApp.getInstance().componentRegistry;
        this.authService = new DeepLinkHandler(components.appConfigProvider.get(), components.pageControllerModule.provideNavigationController(), components.libraryStateProvider.get());
    }

    @Override
    public void dismiss() {
        // Order matters: the flag drops first so callbacks from the blank page load started next
        // are ignored. Needs webView, so it relies on onCreate having run.
        this.progressEnabled = false;
        this.webView.stopLoading();
        this.webView.loadUrl("about:blank");

        try {
            // Session cookies are wiped so the next sign-in starts without the previous web
            // session; a failure here is only logged and the dialog still closes.
            CookieManager.getInstance().removeSessionCookie();
        } catch (Exception e) {
            Logger.log(e);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back steps through the sign-in pages first and closes the dialog only when there is
            // no history; any exception falls back to closing.
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            Logger.log(e);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        progressDialog = PressReaderApp.getInstance().getLicense().createProgressDialog(this.getContext(), this.getContext().getString(R.string.dlg_processing), false, new CancelListener(this, 2));

        final View decorView;

        // Hidden until the first page has finished loading
        if (this.getWindow() != null) {
            decorView = this.getWindow().getDecorView();
            decorView.setVisibility(View.GONE);
        }

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.pr_oauth_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new ClickHandler(this, 0));
        this.webView = (WebView) view.findViewById(R.id.web_view);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(new OAuthChromeClient(this));
        // JavaScript must be on for the nativeAppBridge object added below to be callable from the
        // page.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(), "nativeAppBridge");
        this.webView.loadUrl(this.url);
        this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStop() {
        this.progressDialog.dismiss();
        super.onStop();
    }

    /**
     * Outcome of the flow: onSuccess carries the return parameters or null for a plain close,
     * onError a user-facing message, onClose the close button, onCancel a page closing its window
     * early.
     */
    public interface OAuthListener {
        void onError(String error);

        void onSuccess(Bundle data);

        void onClose();

        void onCancel();
    }

    public final class OAuthWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String message = "onPageFinished: " + url;
            Logger.Tree tree = Logger.tree;
            tree.tag("PDAuthorization");
            tree.log(message);
            // Both checks gate the reveal: a page that finishes while progress is off, such as the
            // blank page loaded by dismiss, leaves the window as it is.
            if (progressDialog.isShowing() && progressEnabled) {
                progressDialog.dismiss();
                Dialog dialog = OAuthDialog.this;
                if (dialog.getWindow() != null) {
                    View decorView = dialog.getWindow().getDecorView();
                    decorView.setVisibility(View.VISIBLE);
                }

                // Full-screen dialog on small screens
                if (!AppUtils.isLargeScreen()) {
                    WindowManager.LayoutParams localParams = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        localParams.copyFrom(window.getAttributes());
                        // -1 is MATCH_PARENT for both dimensions.
                        localParams.width = -1;
                        localParams.height = -1;
                        window.setAttributes(localParams);
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String message = "onPageStarted: " + url;
            Logger.Tree tree = Logger.tree;
            tree.tag("PDAuthorization");
            tree.log(message);
            super.onPageStarted(view, url, favicon);
            if (progressEnabled)
                progressDialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String logMessage = "onReceivedError: " + failingUrl;
            Logger.Tree tree = Logger.tree;
            tree.tag("PDAuthorization");
            tree.log(logMessage);
            super.onReceivedError(view, errorCode, description, failingUrl);

            String message;

            // The connection message is used when offline or when the description mentions
            // INTERNET_DISCONNECTED in any letter case, since both sides are lowercased; otherwise
            // the WebView's own description is passed on.
            message = !NetworkUtils.isConnected() || !TextUtils.isEmpty(description) && description.toLowerCase().contains("INTERNET_DISCONNECTED".toLowerCase()) ?
                    PressReaderApp.getInstance().applicationContext.getString(R.string.error_connection) : description;

            // Any load error ends the flow: the listener gets the message and the dialog closes.
            listener.onError(message);
            dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            String message = "shouldOverrideUrlLoading: " + url;
            Logger.Tree tree = Logger.tree;
            tree.tag("PDAuthorization");
            tree.log(message);
            if (StringsKt.contains(url, "sts.campus.example", false) && AppUtils.isLargeScreen()) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                Context context = webView.getContext();
                int dpi = context.getResources().getDisplayMetrics().densityDpi;
                // Caps the web view's height on large screens for one sign-in host: densityDpi 320
                // gives 320 / 160 = 2 and a height of 250 pixels; both divisions are integer, so
                // 480 gives 166.
                int tabletHeight = 500 / (dpi / 160);
                layoutParams.height = tabletHeight;
                webView.requestLayout();
            }

            // Runs before the marker checks below, so the hook also fires for close or finish
            // URLs.
            if (matchUrl != null && onUrlMatched != null && url.contains(matchUrl)) {
                onUrlMatched.run();
            }

            // Checked before the return marker, so a URL holding both counts as a plain close with
            // null data.
            if (url.contains("app:close-webview")) {
                finished = true;
                listener.onSuccess(null);
                OAuthDialog.this.dismiss();
                // Returning true keeps the WebView from trying to load the marker URL itself.
                return true;
            }

            if (url.contains("app:auth_finish")) {

                // The parser's result must be a HashMap for this cast to hold.
                HashMap<String, String> params = (HashMap<String, String>) QueryParser.parse(url);
                if (params.containsKey("error_code")) {
                    int errorCode = DateFormats.parseInt(params.get("error_code"), 500);
                    // Known codes map to specific messages; any other number, such as 3, gets the
                    // generic unexpected-error text.
                    switch (errorCode) {
                        case 1:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_access_token_expired));
                                break;
                            }
                        case 2:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_account_is_used_for_singin));
                                break;
                            }
                        case 4:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_user_name_in_use));
                                break;
                            }
                        case 5:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_access_token_from_diff_account));
                                break;
                            }
                        case 6:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_linked_to_another_account));
                                break;
                            }
                        case 500:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_externalauth_500));
                                break;
                            }
                        default:
                            {
                                listener.onError(PressReaderApp.getInstance().applicationContext.getString(R.string.error_unexpected_error));
                                break;
                            }
                    }
                } else {
                    Bundle dataBundle = new Bundle();
                    // Without error_code every parsed parameter is copied into the bundle as a
                    // string extra under its own name.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        dataBundle.putString(entry.getKey(), entry.getValue());
                    }

                    listener.onSuccess(dataBundle);
                }

                // finished is set after the listener call but before dismiss, so a window close
                // that may follow is not reported as a cancel.
                finished = true;
                dismiss();

                return true;
            }
            return false;
        }
    }

    public final class JsBridge {

        /**
         * String the page may store and read back via setAuthState and getAuthState; it starts
         * null and lives only as long as this bridge.
         */
        public String authState = null;
        public final OAuthDialog outer = OAuthDialog.this;

        @JavascriptInterface
        public void closeWindow() {
            closeWindow(null);
        }

        @JavascriptInterface
        public void openUrlInExternalBrowser(String link) {
            handler.post(new DispatchRunnable(this, link, 6));
        }

        @JavascriptInterface
        public void closeWindow(String link) {
            // A non-empty link and a missing or empty one are handled by different posted tasks;
            // both run on the handler's thread.
            if (!TextUtils.isEmpty(link)) {
                handler.post(new ActionRunnable(this, link, 8));
            } else {
                handler.post(new q0_2(OAuthDialog.this, 12));
            }

        }


        @JavascriptInterface
        public void openAppView(String screenId) {
            openAppView(screenId, null);
        }

        @SuppressLint("CheckResult")
        public final void processAuthUrl(String url) {
            Uri authUri = Uri.parse(url);
            authService.handleDeepLink(authUri).subscribe(new com.appboy.ui.inappmessage.a_2(this, 16)
                    , ErrorConsumer.logDeepLinkError);
        }

        @JavascriptInterface
        public void openAppView(String screenId, String viewName) {
        }

        @JavascriptInterface
        public Integer bridgeVer() {
            return 2;
        }

        @JavascriptInterface
        public String codeVer() {
            return PressReaderApp.getInstance().generalInfo.codeVersion;
        }

        @JavascriptInterface
        public String getAuthState() {
            return this.authState;
        }

        @JavascriptInterface
        public void setAuthState(String authState) {
            this.authState = authState;
        }

    }
}

/*
 * Adapts a WebView ValueCallback to a no-argument Kotlin function; the evaluation's result is not
 * passed to that function.
 */
package app.webview;

import android.webkit.ValueCallback;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.jvm.functions.Function0;

// Runs the optional callback once a script evaluation has returned.
public final class CallbackReceiver implements ValueCallback {
    /**
     * When this is null, a returned evaluation does nothing.
     */
    public final Function0 callback;

    public CallbackReceiver(Function0 function) {
        this.callback = function;
    }

    @Override
    public final void onReceiveValue(Object o) {
        Function0 callback = this.callback;
        String value = (String) o;
        WebView.Companion companion = WebView.Companion;
        if (callback != null) {
            callback.invoke();
        }
    }
}

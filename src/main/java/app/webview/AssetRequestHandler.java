/*
 * Serves WebView requests from the app's assets by looking up each requested path under
 * Runtime/WebView/ and returning it with a MIME type guessed from the file name. Any failure, such
 * as a missing asset, is logged and answered with a response that has no type, encoding or body,
 * instead of throwing.
 */
package app.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.webkit.WebViewAssetLoader;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.net.URLConnection;

public final class AssetRequestHandler implements WebViewAssetLoader.PathHandler {
    public final Context context;

    public AssetRequestHandler(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public final WebResourceResponse handle(final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Log.d("WebServer", Intrinsics.stringPlus("Handling request ", path));
        WebResourceResponse response;
        try {
            response = new WebResourceResponse(URLConnection.guessContentTypeFromName(path), "utf8", this.context.getAssets().open(Intrinsics.stringPlus("Runtime/WebView/", path)));
        } catch (Exception e) {
            Log.e("WebServer", Intrinsics.stringPlus("Response Error ", e));
            response = new WebResourceResponse((String) null, (String) null, (InputStream) null);
        }

        return response;
    }
}

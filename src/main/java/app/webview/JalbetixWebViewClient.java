/*
 * Routes a WebView's resource requests through a WebViewAssetLoader and runs registered callbacks
 * when a page finishes loading. The constructor registers asset serving under /Runtime/WebView/,
 * then each host's path handlers from the given map. Responses from the request-object callback
 * get a CORS header for the loader origin, while the URL-string callback returns the router's
 * answer unchanged. Page-finished listeners live in pageEvents and run one after another after the
 * base handler.
 */
package app.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import com.evsanor.pressreader.android.newspaperview.HighlightNavigator;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class JalbetixWebViewClient extends WebViewClient {
    public final WebViewAssetLoader router;
    /**
     * Holds the page-finished listeners that onPageFinished runs.
     */
    public final PageEvents pageEvents = new PageEvents();

    public JalbetixWebViewClient(final Context context, final Map<String, ? extends HashMap<String, WebViewAssetLoader.PathHandler>> handlers) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(handlers, "handlers");
        WebViewAssetLoader.Builder builder = new WebViewAssetLoader.Builder();
        builder.setDomain("loader.jalbetix.io");
        builder.addPathHandler("/Runtime/WebView/", (WebViewAssetLoader.PathHandler) (new AssetRequestHandler(context)));
        // An empty map leaves the asset handler as the only registered route.
        Iterator hostIterator = handlers.entrySet().iterator();

        while (hostIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) hostIterator.next();
            String host = (String) entry.getKey();
            Map value = (Map) entry.getValue();
            // Each host's path handlers are registered under that host as domain.
            builder.setDomain(host);
            Iterator handlerIterator = value.entrySet().iterator();

            while (handlerIterator.hasNext()) {
                Map.Entry handlerEntry = (Map.Entry) handlerIterator.next();
                builder.addPathHandler((String) handlerEntry.getKey(), (WebViewAssetLoader.PathHandler) handlerEntry.getValue());
            }
        }

        this.router = builder.build();
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        PageEvents listeners = this.pageEvents;
        RunCallbacks invoker = RunCallbacks.INSTANCE;
        // Iterates over a copy, so a listener that adds or removes listeners while it runs does
        // not disturb this loop.
        Iterator iterator = CollectionsKt.toList(listeners.pageFinishedListeners).iterator();

        while (iterator.hasNext()) {
            invoker.invoke(iterator.next());
        }

        Log.d("WebViewCallback", "Finished Loading");
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // A null request has no URL to route, so the WebView is left to load it normally.
        if (request == null) {
            return null;
        }

        WebResourceResponse response = this.router.shouldInterceptRequest(request.getUrl());
        if (response != null) {
            // Replaces any headers the handler set with just this one, so pages from that origin
            // may read the response.
            response.setResponseHeaders(MapsKt.mapOf(new Pair<>("Access-Control-Allow-Origin", "https://loader.jalbetix.io")));
        }

        return response;
    }

    @Override
    @TargetApi(19)
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // The router returns null for URLs that no handler matches, which lets the WebView fetch
        // them itself.
        return this.router.shouldInterceptRequest(Uri.parse(url));
    }
}

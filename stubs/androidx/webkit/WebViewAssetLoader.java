// Stands in for androidx.webkit.WebViewAssetLoader (AndroidX webkit), not served on Maven Central.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    static final class Route {
        final String domain;
        final String path;
        final PathHandler handler;

        Route(String domain, String path, PathHandler handler) {
            this.domain = domain;
            this.path = path;
            this.handler = handler;
        }
    }

    final List<Route> routes;

    WebViewAssetLoader(List<Route> routes) {
        this.routes = routes;
    }

    /** Hands a request for https://domain/path... to the handler of the longest matching path, with the rest of the path. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || !"https".equals(url.getScheme()) || url.getPath() == null) {
            return null;
        }
        Route match = null;
        for (Route route : routes) {
            if (url.getAuthority() != null && url.getAuthority().equals(route.domain) && url.getPath().startsWith(route.path)
                    && (match == null || route.path.length() > match.path.length())) {
                match = route;
            }
        }
        return match == null ? null : match.handler.handle(url.getPath().substring(match.path.length()));
    }

    public static final class Builder {
        final List<Route> routes = new ArrayList<>();
        String domain;

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            if (!path.startsWith("/") || !path.endsWith("/")) {
                throw new IllegalArgumentException("Path should start and end with a slash: " + path);
            }
            routes.add(new Route(domain, path, handler));
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(new ArrayList<>(routes));
        }
    }
}

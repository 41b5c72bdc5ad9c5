/*
 * Checks how JalbetixWebViewClient intercepts WebView requests. An HTTPS request to a host in its
 * map goes to the PathHandler registered for the path prefix, the handler gets the rest of the
 * path, and the response allows the loader origin through an Access-Control-Allow-Origin header.
 * Other hosts and plain HTTP are not intercepted, and an unknown asset under the loader origin
 * yields a response without data.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.webkit.WebViewAssetLoader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.ByteStreamsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JalbetixWebViewClientTest {

    /**
     * Builds a minimal GET request for the given URL; only getUrl carries test data, and the other
     * answers are fixed.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void requestsOfARegisteredHostGoToItsPathHandlerAndMayBeReadFromTheLoaderOrigin() throws Exception {
        HashMap<String, WebViewAssetLoader.PathHandler> paths = new HashMap<>();
        // Echoes the path it receives as the body, so the test sees which part of the URL reaches
        // the handler: ch1.html, the part after /books/.
        paths.put("/books/", path -> new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(path.getBytes(StandardCharsets.UTF_8))));
        JalbetixWebViewClient client = new JalbetixWebViewClient(RuntimeEnvironment.getApplication(), Collections.singletonMap("content.example", paths));

        // The WebView argument is null, so the client must decide from the request alone.
        WebResourceResponse chapter = client.shouldInterceptRequest(null, get("https://content.example/books/ch1.html"));

        assertEquals("ch1.html", new String(ByteStreamsKt.readBytes(chapter.getData()), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonMap("Access-Control-Allow-Origin", "https://loader.jalbetix.io"), chapter.getResponseHeaders());
        assertNull(client.shouldInterceptRequest(null, get("https://other.example/books/ch1.html")));
        // The same host and path over http gives null, so the scheme is part of the match.
        assertNull(client.shouldInterceptRequest(null, get("http://content.example/books/ch1.html")));

        WebResourceResponse missingAsset = client.shouldInterceptRequest(null, get("https://loader.jalbetix.io/Runtime/WebView/none.js"));
        // The loader origin still answers with a response object, but its data is null when the
        // asset does not exist.
        assertNull(missingAsset.getData());
    }
}

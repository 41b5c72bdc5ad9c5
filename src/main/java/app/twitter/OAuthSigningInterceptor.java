/*
 * Signs each request with an OAuth 1.0a Authorization header for a fixed user session and app
 * config. It first rebuilds the URL with every query name and value percent-encoded by the SDK's
 * UrlUtils. It then signs that rebuilt request, adding form fields when it is a POST with a form
 * body, and sends the signed copy down the chain.
 */
package app.twitter;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.internal.network.UrlUtils;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aHeaders;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.internal.http.RealInterceptorChain;

public final class OAuthSigningInterceptor implements Interceptor {
    public final TwitterAuthConfig authConfig;
    public final Session<? extends TwitterAuthToken> session;

    public OAuthSigningInterceptor(Session<? extends TwitterAuthToken> session, TwitterAuthConfig twitterAuthConfig) {
        this.session = session;
        this.authConfig = twitterAuthConfig;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // Rebuild the query with every name and value re-encoded
        urlBuilder.query(null);
        // One pair per query parameter; a URL without a query has none.
        int size = url.querySize();
        for (int i = 0; i < size; i++) {
            String name = url.queryParameterName(i);
            String encodedName = UrlUtils.percentEncode(name);
            String value = url.queryParameterValue(i);
            urlBuilder.addEncodedQueryParameter(encodedName, UrlUtils.percentEncode(value));
        }
        // Signing and sending both use this rebuilt URL, so the signed query text is exactly the
        // text that goes out.
        builder.url(urlBuilder.build());
        Request encodedRequest = builder.build();
        Request.Builder signedBuilder = encodedRequest.newBuilder();
        OAuth1aHeaders popupActionListener = new OAuth1aHeaders();
        HashMap map = new HashMap<>();
        // Form parameters of a POST request are part of the signature
        if ("POST".equals(encodedRequest.method().toUpperCase(Locale.US))) {
            RequestBody body = encodedRequest.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                // Names are taken in encoded form but values decoded; other body types and
                // non-POST methods add nothing to the map.
                for (int i = 0; i < formBody.size(); i++) {
                    map.put(formBody.encodedName(i), formBody.value(i));
                }
            }
        }
        // The form-field map, the method and the full encoded URL go into the signature along with
        // the app config and the session's token.
        String authorizationHeader = popupActionListener.getAuthorizationHeader(this.authConfig, this.session.getAuthToken(), null, encodedRequest.method(), encodedRequest.url().toString(), map);
        // Replaces any Authorization header the caller set.
        signedBuilder.header("Authorization", authorizationHeader);
        return realInterceptorChain.proceed(signedBuilder.build());
    }
}

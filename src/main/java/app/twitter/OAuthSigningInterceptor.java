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
import java.util.List;
import java.util.Locale;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * Adds an OAuth Authorization header built from the user session and the app config, after
 * re-encoding the query.
 */
public final class OAuthSigningInterceptor implements Interceptor {
    public final TwitterAuthConfig authConfig;
    public final Session<? extends TwitterAuthToken> session;

    public OAuthSigningInterceptor(Session<? extends TwitterAuthToken> session, TwitterAuthConfig twitterAuthConfig) {
        this.session = session;
        this.authConfig = twitterAuthConfig;
    }

    @Override // hs.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request;
        Request.Builder builder = new Request.Builder(request);
        HttpUrl url = request.url;
        HttpUrl.Builder urlBuilder = url.newBuilder();
        // Rebuild the query with every name and value re-encoded
        urlBuilder.encodedQueryNamesAndValues = null;
        // queryNamesAndValues alternates names and values, so the pair count is half its size; for
        // example, [q, x, count, 5] gives 2 pairs. A null list means no query.
        List<String> queries = url.queryNamesAndValues;
        int size = queries != null ? queries.size() / 2 : 0;
        for (int i = 0; i < size; i++) {
            List<String> nameList = url.queryNamesAndValues;
            if (nameList == null) {
                throw new IndexOutOfBoundsException();
            }
            String name = nameList.get(i * 2);
            // Names and values are re-encoded with RFC 3986 rules before being added back, so the
            // URL that is signed is exactly the URL that is sent.
            String encodedName = UrlUtils.percentEncode(name);
            List<String> valueList = url.queryNamesAndValues;
            if (valueList == null) {
                throw new IndexOutOfBoundsException();
            }
            String value = valueList.get((i * 2) + 1);
            urlBuilder.b(encodedName, UrlUtils.percentEncode(value));
        }
        builder.url = urlBuilder.build();
        Request encodedRequest = builder.build();
        // The header is computed from encodedRequest and attached to a copy of it, so the signed
        // method and URL match the request that proceeds.
        Request.Builder signedBuilder = new Request.Builder(encodedRequest);
        OAuth1aHeaders popupActionListener = new OAuth1aHeaders();
        HashMap map = new HashMap<>();
        // Form parameters of a POST request are part of the signature
        if ("POST".equals(encodedRequest.method.toUpperCase(Locale.US))) {
            RequestBody body = encodedRequest.body;
            // Only FormBody contents are collected; any other POST body adds nothing to the
            // parameter map.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.encodedNames.size(); i++) {
                    map.put((String) formBody.encodedNames.get(i), HttpUrl.Companion.e(formBody.encodedValues.get(i), 0, 0, true, 3));
                }
            }
        }
        // The session's token is read anew for every request. The map holds form parameters only;
        // query parameters are signed through the URL itself.
        String authorizationHeader = popupActionListener.getAuthorizationHeader(this.authConfig, this.session.getAuthToken(), null, encodedRequest.method, encodedRequest.url.url, map);
        signedBuilder.b("Authorization", authorizationHeader);
        return realInterceptorChain.proceed(signedBuilder.build());
    }
}

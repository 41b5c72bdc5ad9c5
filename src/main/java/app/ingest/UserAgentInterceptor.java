/*
 * Adds a fixed User-Agent header to every request passing through, replacing any existing one.
 */
package app.ingest;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor to add user-agent header
 */
public final class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast expects OkHttp's own chain implementation; any other Chain type throws
        // ClassCastException.
        RealInterceptorChain interceptorChain = (RealInterceptorChain) chain;
        Request.Builder builder = interceptorChain.request().newBuilder()
                .header("User-Agent", "CompassAndroidSDK/1.7.0");
        return interceptorChain.proceed(builder.build());
    }
}

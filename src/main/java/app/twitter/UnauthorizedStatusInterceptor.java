/*
 * Passes each request through and turns a 403 answer into a 401 with the message "Unauthorized";
 * any other status is returned untouched.
 */
package app.twitter;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import okhttp3.internal.http.RealInterceptorChain;

public final class UnauthorizedStatusInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Response response = realInterceptorChain.proceed(realInterceptorChain.request());
        if (response.code() != 403) {
            return response;
        }
        // newBuilder copies headers and body, so only the status code and message change.
        Response.Builder builder = response.newBuilder();
        builder.code(401);
        builder.message("Unauthorized");
        return builder.build();
    }
}

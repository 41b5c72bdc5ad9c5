/*
 * Adds guest-session headers to each outgoing request. Under a lock on the session provider it
 * reads the active guest session, clears it when it has no token or its token is past its age
 * limit, and then reads the active session again. The resulting token, if any, is written into the
 * request by addGuestHeaders, which GuestAuthAuthenticator also uses for retries.
 */
package app.twitter;

import com.twitter.sdk.android.core.AuthToken;
import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Objects;

import okhttp3.internal.http.RealInterceptorChain;

public final class GuestAuthInterceptor implements Interceptor {
    public final GuestSessionProvider sessionManager;

    public GuestAuthInterceptor(GuestSessionProvider sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * header() replaces earlier values, so a retried request never carries two Authorization
     * lines; a token of type bearer with access token abc yields "bearer abc".
     */
    public static void addGuestHeaders(Request.Builder builder, GuestAuthToken guestAuthToken) {
        builder.header("Authorization", guestAuthToken.getTokenType() + " " + guestAuthToken.getAccessToken());
        builder.header("x-guest-token", guestAuthToken.getGuestToken());
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();
        GuestSessionProvider sessionManager = this.sessionManager;
        Session session;
        synchronized (sessionManager) {
            // Starts false so that a missing session or token counts as invalid and leads to a
            // clear.
            boolean valid = false;
            session = (GuestSession) ((SessionManager) sessionManager.store).getActiveSession();
            if (session != null && session.getAuthToken() != null) {
                AuthToken authToken = (GuestAuthToken) session.getAuthToken();
                Objects.requireNonNull(authToken);
                // Guest tokens are treated as expired three hours after creation
                if (System.currentTimeMillis() < authToken.createdAt + 10800000) {
                    valid = true;
                }
            }
            if (!valid) {
                sessionManager.clearSession();
                session = (GuestSession) ((SessionManager) sessionManager.store).getActiveSession();
            }
        }
        GuestAuthToken guestAuthToken = session == null ? null : (GuestAuthToken) session.getAuthToken();
        if (guestAuthToken == null) {
            // Without a token the request goes on unchanged, with no guest headers.
            return realInterceptorChain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        addGuestHeaders(builder, guestAuthToken);
        return realInterceptorChain.proceed(builder.build());
    }
}

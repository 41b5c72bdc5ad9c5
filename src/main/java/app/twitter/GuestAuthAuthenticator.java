/*
 * Answers an authentication challenge by retrying once with a fresh guest session. It rebuilds the
 * session the failed request used from that request's headers and compares it with the provider's
 * active session under the provider lock that GuestAuthInterceptor also takes. It clears the
 * session only if it is still current, then resends the request with the headers of whatever
 * session is active afterwards.
 */
package app.twitter;

import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

public final class GuestAuthAuthenticator implements Authenticator {
    public final GuestSessionProvider sessionManager;

    public GuestAuthAuthenticator(GuestSessionProvider sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override // okhttp3.Authenticator
    public final Request authenticate(Route route, Response response) throws IOException {
        Session session;
        boolean sameSession = true;
        // Counts this response and each earlier one in its chain: a first failure gives 1, and a
        // failure of an already retried request gives 2.
        int responseCount = 1;
        Response priorResponse = response;
        while (true) {
            priorResponse = priorResponse.priorResponse();
            if (priorResponse == null) {
                break;
            }
            responseCount++;
        }
        // Only retry a response that has no earlier attempt
        if (responseCount >= 2) {
            return null;
        }
        GuestSessionProvider sessionManager = this.sessionManager;
        Headers headers = response.request().headers();
        String authorization = headers.get("Authorization");
        String guestToken = headers.get("x-guest-token");
        if (authorization == null || guestToken == null) {
            session = null;
        } else {
            // Strips the "bearer " prefix that addGuestHeaders writes, so the rebuilt token can be
            // compared with the stored one.
            session = new GuestSession(new GuestAuthToken("bearer", authorization.replace("bearer ", ""), guestToken));
        }
        synchronized (sessionManager) {
            Session currentSession = (GuestSession) ((SessionManager) sessionManager.store).getActiveSession();
            // If another thread already replaced the session, the failed one is no longer current,
            // and the newer session is reused without clearing.
            if (session == null || !session.equals(currentSession)) {
                sameSession = false;
            }
            if (sameSession) {
                sessionManager.clearSession();
            }
            session = (GuestSession) ((SessionManager) sessionManager.store).getActiveSession();
        }
        GuestAuthToken authToken = session == null ? null : (GuestAuthToken) session.getAuthToken();
        if (authToken != null) {
            Request request = response.request();
            Request.Builder builder = request.newBuilder();
            GuestAuthInterceptor.addGuestHeaders(builder, authToken);
            return builder.build();
        }
        // Null tells OkHttp to give up and deliver the failed response.
        return null;
    }
}

package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import app.api.ServiceRequest;
import app.auth.CatalogListener;
import app.connection.Holder;

/**
 * Access tokens for a service's requests.
 */
public final class AuthService {

    /**
     * The service's access token for the REST requests ("get-access-token"), null when the server
     * sends none.
     */
    public static String getToken(Service service) throws TokenRetrievalException {
        try {
            ServiceRequest request = new ServiceRequest("get-access-token", false);
            Holder<String> token = new Holder<>();
            request.responseElement.getChild("accessToken").setEndTextElementListener(new CatalogListener(token, 0));
            request.sendDefault(service, null);
            return token.value;
        } catch (Exception e) {
            throw new TokenRetrievalException("No access token for service " + service.getServiceId(), e);
        }
    }

    /**
     * The ticket the web reader's online state carries ("get-auth-ticket"); restart is the caller's
     * re-run of the online state, the server is asked the same way.
     */
    public static String getAuthTicket(boolean restart, Service service) throws TokenRetrievalException {
        return requestText(service, "get-auth-ticket", "ticket");
    }

    /** The access token the account screen's OAuth dialog is opened with ("authorize"). */
    public static String authorize(Service service) throws TokenRetrievalException {
        return requestText(service, "authorize", "accessToken");
    }

    private static String requestText(Service service, String method, String element) throws TokenRetrievalException {
        try {
            ServiceRequest request = new ServiceRequest(method, false);
            Holder<String> text = new Holder<>();
            request.responseElement.getChild(element).setEndTextElementListener(new CatalogListener(text, 0));
            request.sendDefault(service, null);
            return text.value;
        } catch (Exception e) {
            throw new TokenRetrievalException("No " + element + " for service " + service.getServiceId(), e);
        }
    }

    /**
     * No access token could be had for the service.
     */
    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}

package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.connection.NetworkUtils;
import logging.Logger;
import app.settings2.AppConfig;

public final class PingChecker {

    public final boolean alwaysOnline;

    public PingChecker(final AppConfig appConfiguration) {
        // When set, the servers count as reachable without pinging them
        alwaysOnline = appConfiguration.appMode.alwaysOnline;
    }

    /**
     * Returns false at once without a network connection; otherwise true if alwaysOnline is set or
     * either ping succeeds. The long attempt runs only after the short one fails.
     */
    public final boolean isReachable(final Service service, final int baseTimeout) {
        final boolean isConnected = NetworkUtils.isConnected();
        if (!isConnected) {
            return false;
        }

        final boolean isOfflineService = service != null && service.offline;

        // Offline services get a short timeout of at least one second
        final int shortTimeout = isOfflineService ? Math.max(baseTimeout, 1000) : baseTimeout;

        // Timeout for the second, longer attempt
        final int longTimeout = isOfflineService ? 5000 : 30000;
        // Short-circuit order matters: with alwaysOnline no request is sent, and the long ping is
        // skipped once the short one answers.
        return alwaysOnline
                || ping(service, shortTimeout)
                || ping(service, longTimeout);
    }

    /**
     * Uses the same timeout for both timeout arguments; any response, even an error response,
     * counts as reachable.
     */
    public final boolean ping(final Service service, final int timeout) {
        final ServiceRequest request = new ServiceRequest("ping", false);
        request.includeService = false;
        request.includeClientInfo = false;
        try {
            request.sendRequest(service, null,
                    timeout,
                    timeout
            );
            return true;
        } catch (ResponseException e) {
            // The server answered, even if with an error, so it is reachable
            Logger.instance.debug(e);
            return true;
        } catch (Exception e) {
            Logger.instance.debug(e);
            // Any other failure, such as a timeout or no route, means unreachable.
            return false;
        }
    }
}

/*
 * Handles a failed connection of the provider's GoogleApiClient. With no activity it resets the
 * provider. With a resolvable failure and no resolution already pending it launches the
 * resolution. Otherwise it shows the error and clears signInInProgress.
 */
package app.auth2;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import logging.Logger;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public final GoogleLoginProvider m_state;
    public final Activity m_activity;

    public ConnectionFailedListener(GoogleLoginProvider state, Activity activity) {
        m_state = state;
        m_activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        GoogleLoginProvider state = m_state;
        Activity activity = m_activity;

        if (state.getActivity() == null) {
            state.reset();
        } else if (!state.awaitingResult && result.hasResolution()) {
            try {
                state.awaitingResult = true;
                activity.startIntentSenderForResult(result.getResolution().getIntentSender(), 3215,
                        null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Logger.logError(e);
                state.awaitingResult = false;
                state.apiClient.g();
            } catch (Throwable t) {
                state.awaitingResult = false;
                Logger.logError(t);
            }
        } else {
            state.showError(result.getErrorMessage());
            state.signInInProgress = false;
        }
    }
}

/*
 * Reacts to the outcome of an auth method for an AccountDetailsFragment. On success it clears the
 * fragment's social accounts, reloads remote data and, for a new user, opens the email consent
 * screen. On failure it shows a simple alert with the error message.
 */
package accounts;

import androidx.fragment.app.FragmentActivity;
import app.di3.PressReaderApp;
import com.evsanor.ledevoirandroid.R;
import app.oauth.AuthMethod;

public final class ErrorDialogCallback implements AuthMethod.Callback {
    public final AccountDetailsFragment fragment;

    public ErrorDialogCallback(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }

    @Override
    public void onResult(String str, boolean z) {
        // The old socialAccounts list is cleared before loadRemoteData runs, so the fragment does
        // not keep the previous list across the reload.
        this.fragment.socialAccounts = null;
        this.fragment.loadRemoteData();
        // The email consent screen is shown only for a new user (the flag).
        if (z) {
            PressReaderApp.getInstance().getNavigator().openEmailConsent(this.fragment.getDialogRouter(), null);
        }
    }

    @Override
    public void onError(final String str) {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity() returns null once the fragment is detached; in that case the error is
        // dropped, because the alert needs an activity to build from.
        if (activity != null) {
            final AccountDetailsFragment accountDetailsFragment = this.fragment;
            String string = accountDetailsFragment.getString(R.string.error_dialog_title);
            PressReaderApp.getInstance().getLicense().buildSimpleAlert(activity, string, str).show();
        }
    }
}

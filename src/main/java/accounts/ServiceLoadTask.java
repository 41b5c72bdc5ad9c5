/*
 * Re-registers the account's device off the main thread. doInBackground first deauthorizes the
 * fragment's service, then registers the device with that service's url and name. Once both are
 * done, onPostExecute tells the parent host that the account changed.
 */
package accounts;

import android.os.AsyncTask;
import app.auth.AuthorizationManager;
import com.evsanor.pressreader.android.core.Service;
import java.util.Objects;
import logging.Logger;

public final class ServiceLoadTask extends AsyncTask {
    public final AccountDetailsFragment fragment;

    public ServiceLoadTask(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }

    @Override
    public Object doInBackground(Object[] voidArr) {
        try {
            AccountDetailsFragment accountDetailsFragment = this.fragment;
            accountDetailsFragment.appStateStore.deauthorize(accountDetailsFragment.service, false);
            AccountDetailsFragment accountDetailsFragment2 = this.fragment;
            AuthorizationManager authorizationManager = accountDetailsFragment2.appStateStore;
            Service service = accountDetailsFragment2.service;
            authorizationManager.registerDevice(service.url, service.getName());
            return null;
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        // The host callback is skipped once the fragment is finishing. The parent fragment must
        // implement AccountHost, or the cast throws ClassCastException.
        if (!this.fragment.isFinishing()) {
            Objects.requireNonNull(this.fragment);
            ((AccountDetailsFragment.AccountHost) this.fragment.getParentFragment()).onAccountUpdated();
        }
    }
}

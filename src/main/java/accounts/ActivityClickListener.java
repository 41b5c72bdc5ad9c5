/*
 * Click handler for the account details screen. Kind 0 asks the owning host to switch accounts.
 * Any other kind shows a progress dialog and starts loading services in the background.
 */
package accounts;

import android.os.AsyncTask;
import android.view.View;

import accounts.AccountsListFragment.AccountsHost;

public final class ActivityClickListener implements View.OnClickListener {
    public final AccountDetailsFragment host;
    public final int kind;

    public ActivityClickListener(AccountDetailsFragment accountDetailsFragment, int kind) {
        this.kind = kind;
        this.host = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                AccountDetailsFragment accountDetailsFragment = this.host;
                int mode = AccountDetailsFragment.defaultMode;
                accountDetailsFragment.showProgressDialog(null, true);
                // The thread-pool executor lets this load run alongside other AsyncTasks instead
                // of queueing behind them on the default serial executor.
                new ServiceLoadTask(accountDetailsFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            } case 0:
        }
        AccountDetailsFragment accountDetailsFragment = this.host;
        int mode = AccountDetailsFragment.defaultMode;
        AccountsHost accountsHost = accountDetailsFragment.findOwnerFragment();
        // When no owning host is found, the click does nothing.
        if (accountsHost != null) {
            accountsHost.onSwitchRequested();
        }
    }
}

/*
 * Handles OAuth dialog outcomes for an AccountDetailsFragment: success refreshes its sections,
 * errors show a long toast with the message, and cancel or close leave the screen unchanged.
 */
package accounts;

import android.os.Bundle;
import android.widget.Toast;
import app.oauth.OAuthDialog;

public final class ToastCallback implements OAuthDialog.OAuthListener {
    public final AccountDetailsFragment fragment;

    public ToastCallback(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        int i = AccountDetailsFragment.defaultMode;
        accountDetailsFragment.refreshSections();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String str) {
        Toast.makeText(this.fragment.getActivity(), str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClose() {
    }
}

package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import accounts.AccountDetailsFragment;
import app.oauth.AuthMethod;

/**
 * The linked social account's popup: item 1 unlinks the account and reloads the linked list, item
 * 2 opens the provider's manage page (its url gets the access token on the way).
 */
public final class SocialMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final AccountDetailsFragment fragment;
    public final AuthMethod account;
    public final String manageUrl;

    public SocialMenuListener(AccountDetailsFragment fragment, AuthMethod account, String manageUrl) {
        this.fragment = fragment;
        this.account = account;
        this.manageUrl = manageUrl;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                account.logout();
                fragment.socialAccounts = null;
                fragment.loadRemoteData();
                return true;
            case 2:
                fragment.loadDisplayName(manageUrl);
                return true;
            default:
                return false;
        }
    }
}

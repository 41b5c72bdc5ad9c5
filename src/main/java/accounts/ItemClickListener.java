/*
 * Handles a click on an account row. Rows that are not enabled ignore it, while enabled rows first
 * mark this position as selected in the owner's item list, then hand the click to the row's own
 * listener.
 */
package accounts;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	public final AccountsListFragment owner;
	public final AccountsListFragment.AccountItem holder;
	public final int position;
	public ItemClickListener(AccountsListFragment owner, AccountsListFragment.AccountItem holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}    
@Override
public final void onClick(View view) {
        if (this.holder.enabled) {
            AccountsListFragment accountsFragment2 = this.owner;
			accountsFragment2.selectItem(accountsFragment2.items, this.position); 
            this.holder.clickListener.onClick(view);
        }
    }
}

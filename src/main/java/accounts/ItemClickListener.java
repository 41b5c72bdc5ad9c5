package accounts;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	public final AccountsFragment2 owner;
	public final AccountsFragment2.AccountItem holder;
	public final int position;
	public ItemClickListener(AccountsFragment2 owner, AccountsFragment2.AccountItem holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}    
@Override
public final void onClick(View view) {
        if (this.holder.enabled) {
            AccountsFragment2 accountsFragment2 = this.owner;
			accountsFragment2.selectItem(accountsFragment2.items, this.position); 
            this.holder.clickListener.onClick(view);
        }
    }
}

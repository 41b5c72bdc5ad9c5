package accounts;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	public final AccountsFragment2.Adapter adapter;
	public final AccountsFragment2.AccountItem holder;
	public final int position;
	public ItemClickListener(AccountsFragment2.Adapter adapter, AccountsFragment2.AccountItem holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}    
@Override
public final void onClick(View view) {
        if (this.holder.enabled) {
            AccountsFragment2 accountsFragment2 = this.adapter.outer;
			accountsFragment2.selectItem(accountsFragment2.items, this.position); 
            this.holder.clickListener.onClick(view);
        }
    }
}

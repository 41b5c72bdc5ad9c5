/*
 * Forwards a row click to its item's SelectionListener with the row position captured when
 * MenuAdapter bound the row.
 */
package app.ui.menu;

import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuItem item;
    public final int position;

	public MenuItemClickListener(MenuItem menuItem, int i) {
        this.item = menuItem;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
    	MenuItem menuItem = this.item;
        int i = this.position;
        // Reads item.listener at click time, so a listener reassigned after binding is the one
        // called.
        menuItem.listener.onSelected(i);
    }
}

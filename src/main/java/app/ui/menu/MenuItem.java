/*
 * Mutable description of one menu row that MenuAdapter reads when drawing and wiring that row.
 */
package app.ui.menu;

import android.view.View;

public class MenuItem {
	/**
	 * 0 is a regular row, 1 a header and 2 a spacer, as MenuAdapter reads it.
	 */
	public int type;
	public int iconRes;
	/**
	 * 0 keeps MenuAdapter's default white tint.
	 */
	public int colorRes;
	public String title;
	public String description;
	public SelectionListener listener;
	/**
	 * When set, MenuAdapter hands it the row view instead of binding icon, title and count itself.
	 */
	public ItemClickHandler clickListener;
	/**
	 * 0 means use the adapter's default item layout.
	 */
	public int layoutRes;
	public boolean activated = false;
	public boolean enabled = true;
	public boolean checkable = false;
	public String contentDescription;
	public MenuItemAction action;
	public Object tag;

	public MenuItem() {
	}

	public MenuItem(int type, int iconRes, String title, String description, SelectionListener listener) {
		this.type = type;
		this.iconRes = iconRes;
		this.title = title;
		this.description = description;
		this.listener = listener;
	}

	/**
	 * Items built around an action are always regular rows.
	 */
	public MenuItem(int iconRes, String title, MenuItemAction action) {
		this.type = 0;
		this.iconRes = iconRes;
		this.title = title;
		this.action = action;
	}

	/**
	 * Regular row with a selection listener, optionally drawn as activated.
	 */
	public MenuItem(int iconRes, String title, String description, boolean activated, SelectionListener listener) {
		this(0, iconRes, title, description, listener);
		this.activated = activated;
	}

	public interface ItemClickHandler {
		void handleClick(View view);
	}

	public interface SelectionListener {
		void onSelected(int position);
	}
}

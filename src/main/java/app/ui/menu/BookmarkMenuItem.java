/*
 * A regular menu row for saving to a collection, drawn with the two-line layout so MenuAdapter
 * shows its subtitle, whose icon and tint switch between saved and unsaved states.
 */
package app.ui.menu;

import com.evsanor.ledevoirandroid.R;

import kotlin.jvm.internal.Intrinsics;

import app.di3.PressReaderApp;

public final class BookmarkMenuItem extends MenuItem {
    public String subTitle;

    public BookmarkMenuItem(String str, String str2, MenuItemAction menuItemAction) {
        super(R.drawable.ic_bookmark, str, menuItemAction);
        Intrinsics.checkNotNullParameter(str2, "subTitle");
        this.subTitle = str2;
        this.layoutRes = R.layout.menu_list_item_two_line;
        // Reads the label from the application singleton's resources, so the app instance must
        // exist when the item is built.
        this.contentDescription = PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.save_to_collection);
    }

    /**
     * Bookmarked shows the filled icon tinted green, otherwise the outline icon tinted white; the
     * change appears only when the adapter redraws the row.
     */
    public final void setBookmarked(boolean z) {
        int i;
        if (z) {
            i = R.drawable.ic_bookmark_filled;
        } else {
            i = R.drawable.ic_bookmark;
        }
        this.iconRes = i;
        if (z) {
            i = R.color.pressreader_main_green;
        } else {
            i = R.color.white;
        }
        this.colorRes = i;
    }
}

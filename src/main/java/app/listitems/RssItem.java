/*
 * RSS-type TypedItem of view type 18 with a mutable expanded flag set at construction.
 */
package app.listitems;

import app.feed2.TypedItem;

public final class RssItem extends TypedItem {
    public boolean expanded;

    public RssItem(boolean expanded) {
        super(TypedItem.EntryType.RSS);
        this.expanded = expanded;
    }

    @Override
    public final int getViewType() {
        return 18;
    }
}

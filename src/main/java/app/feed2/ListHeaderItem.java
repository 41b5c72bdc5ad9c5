/*
 * Header row carrying a title, subtitle and date for an entry type. It reports view type 15, and
 * pinned is always false because the only constructor sets it so.
 */
package app.feed2;

import java.util.Date;

public final class ListHeaderItem
    extends TypedItem
{
    public final String title;

    public final String subtitle;

    public final Date date;

    public final boolean pinned;

    @Override
    public final int getViewType()
    {
        return 15;
    }

    public ListHeaderItem(TypedItem.EntryType type, String s, String s2, Date date) {
        super(type);
        this.title = s;

        this.subtitle = s2;

        this.date = date;

        this.pinned = false;
    }
}

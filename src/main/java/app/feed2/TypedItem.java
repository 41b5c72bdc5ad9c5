/*
 * Base row tagged with an entry type from the enum below. Subclasses such as list headers and
 * special rows override view type 1. The key stays null, and the id is the identity hash, since
 * hashCode is not overridden.
 */
package app.feed2;

public class TypedItem implements FeedItem
{
    public final EntryType type;

    @Override
    public int getViewType()
    {
        return 1;
    }

    @Override
    public final String getKey()
    {
        return null;
    }

    @Override
    public final long getItemId()
    {
        return (long)hashCode();
    }

    public TypedItem(EntryType type)
    {
        jp.i_2.f(type, "type");

        this.type = type;

    }

    public enum EntryType
    {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS
    }
}

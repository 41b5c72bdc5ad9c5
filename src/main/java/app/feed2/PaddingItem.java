/*
 * Spacing row with view type 6 and no key. Its id is the constant 6, shared by all instances.
 */
package app.feed2;

public final class PaddingItem
    implements FeedItem
{
    @Override
    public final int getViewType()
    {
        return 6;
    }

    @Override
    public final String getKey()
    {
        return null;
    }

    @Override
    public final long getItemId()
    {
        return 6L;
    }
}

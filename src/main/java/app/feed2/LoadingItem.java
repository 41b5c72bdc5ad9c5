/*
 * Loading placeholder row with view type 5 and no key. Its id is fixed at 0, shared by every
 * instance.
 */
package app.feed2;

public final class LoadingItem implements FeedItem
{
    @Override
    public final int getViewType()
    {
        return 5;
    }

    @Override
    public final String getKey()
    {
        return null;
    }

    @Override
    public final long getItemId()
    {
        return 0L;
    }
}

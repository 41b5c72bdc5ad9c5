/*
 * Spacer row with view type Integer.MAX_VALUE - 1, one below the JSON debug row's code. It has no
 * key, and its id is the identity hash.
 */
package app.feed2;

public final class SpacerItem
    implements FeedItem
{
    @Override
    public final int getViewType()
    {
        return 2147483646;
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
}

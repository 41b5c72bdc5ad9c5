/*
 * Promo row with view type 25 and no key. hashCode is not overridden, so the id is the identity
 * hash and differs per instance.
 */
package app.feed2;

public final class PromoItem implements FeedItem
{
    @Override
    public final int getViewType()
    {
        return 25;
    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final long getItemId()
    {
        return (long)hashCode();
    }
}

/*
 * Wraps an ad unit as a feed row with view type 26 and no key. Its id comes from the ad unit's
 * hashCode.
 */
package app.feed2;

import app.ads.AdUnit;

public final class ContentRefItem implements FeedItem
{
    public final AdUnit source;

    public ContentRefItem(AdUnit adUnit)
    {
        source = adUnit;
    }

    @Override
    public final int getViewType()
    {
        return 26;
    }

    @Override
    public final String getKey()
    {
        return null;
    }

    @Override
    public final long getItemId()
    {
        return (long)source.hashCode();
    }
}

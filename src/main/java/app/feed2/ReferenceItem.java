/*
 * Wraps publication data as a row with view type 16 and no key. hashCode is not overridden, so the
 * id is per instance.
 */
package app.feed2;

import app.publication.PublicationData;

public final class ReferenceItem
    implements FeedItem
{
    public final PublicationData reference;

    @Override
    public final int getViewType()
    {
        return 16;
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

    public ReferenceItem(PublicationData publicationData) {
        this.reference = publicationData;
    }
}

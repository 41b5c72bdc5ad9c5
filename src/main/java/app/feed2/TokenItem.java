/*
 * Row pairing a campaign with a token, using view type 7 and keyed by the token. Its id is the
 * hash of the campaign's id, so items for the same campaign share an id.
 */
package app.feed2;

public final class TokenItem
    implements FeedItem
{
    public final app.discussion.Campaign publication;

    public final String token;

    @Override
    public final int getViewType()
    {
        return 7;
    }

    @Override
    public final String getKey()
    {
        return token;
    }

    @Override
    public final long getItemId()
    {
        // A null campaign or campaign id throws NullPointerException here.
        return (long)publication.campaignId.hashCode();
    }

    public TokenItem(app.discussion.Campaign publication, String s) {
        jp.i_2.f(s, "token");
        this.publication = publication;

        this.token = s;
    }
}

/*
 * Base title row holding text and an indent level. Subclasses may override view type 1, while the
 * null key and the identity-hash id are final.
 */
package app.feed2;

public class TitleItem implements FeedItem
{
    public final String title;

    public final int indent;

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

    public TitleItem(String s, int i) {
        jp.i_2.f(s, "title");

        title = s;
        indent = i;
    }
}

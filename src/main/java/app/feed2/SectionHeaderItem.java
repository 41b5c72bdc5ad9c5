/*
 * Header row for a home-feed section, with view type 11 and no key. Its id is this object's
 * hashCode, which the class does not override, so each instance gets its own id.
 */
package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public final class SectionHeaderItem
    implements FeedItem
{
    public final HomeFeedSection section;

    @Override
    public final int getViewType()
    {
        return 11;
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

    public SectionHeaderItem(HomeFeedSection homeFeedSection) {
        jp.i_2.f(homeFeedSection, "homeFeedSection");

        // The section is kept as given and nothing is copied.
        this.section = homeFeedSection;
    }
}

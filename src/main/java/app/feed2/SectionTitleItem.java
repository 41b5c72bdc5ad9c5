/*
 * Title row for a home-feed section. It takes the section's title with indent 0 and reports view
 * type 10 in place of TitleItem's 1.
 */
package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public final class SectionTitleItem
    extends TitleItem
{
    public final HomeFeedSection section;

    @Override
    public final int getViewType()
    {
        return 10;
    }

    public SectionTitleItem(HomeFeedSection homeFeedSection)
    {
        // A null section throws NullPointerException here, before the field is set.
        super(homeFeedSection.title, 0);

        section = homeFeedSection;
    }
}

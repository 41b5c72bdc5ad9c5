/*
 * Holder factory for the phone feed: type 1 gets a section header, and every other type comes from
 * FeedViewHolderFactory.
 */
package app.article.view;

import android.view.ViewGroup;

public final class PhoneFeedAdapter extends FeedViewHolderFactory
{
    @Override
    public final ArticleViewHolder3<?> createViewHolder(final ViewGroup viewGroup, final int n) {
        switch (n) {
            default: {
                final ArticleViewHolder3<?> viewHolder = super.createViewHolder(viewGroup, n);
                // Article types 2 and 101 to 106 also run prepareArticleLayout on the base holder
                // before it is returned.
                if (n == 2 || n == 101 || n == 102 || n == 103 || n == 104 || n == 105 || n == 106) {
                    viewHolder.prepareArticleLayout();
                }
                return viewHolder;
            }
            case 1: {
                return SectionHeaderViewHolder.factory.createViewHolder(viewGroup);
            }
        }
    }
}

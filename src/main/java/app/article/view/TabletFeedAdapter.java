/*
 * Holder factory that picks between tablet and phone article layouts using a flag fixed at
 * construction. Type 1 becomes a section header. Article types 2 and 101 to 106 become an
 * ArticleSimilarViewHolder on tablets and an ArticleTextPreviewHolder otherwise. Any other type
 * goes to FeedViewHolderFactory.
 */
package app.article.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import kotlin.jvm.internal.Intrinsics;

public final class TabletFeedAdapter extends FeedViewHolderFactory
{
    /**
     * Chosen once per adapter, so every article holder it creates uses the same layout.
     */
    public final boolean tablet;
    
    public TabletFeedAdapter(final boolean tablet) {
        this.tablet = tablet;
    }
    
    @Override
    public final ArticleViewHolder3<?> createViewHolder(final ViewGroup viewGroup, final int n) {
        // Only the default branch assigns this; the other cases return directly.
        ArticleViewHolder3<?> articleViewHolder3 = null;
        switch (n) {
            default: {
                articleViewHolder3 = super.createViewHolder(viewGroup, n);
                break;
            }
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106: {
                if (this.tablet) {
                    final ArticleSimilarViewHolder.ArticleSimilarFactory factory = ArticleSimilarViewHolder.FACTORY;
                    // Inflated with the parent for layout params but not attached to it. A null
                    // result fails the check below.
                    final View inflate = LayoutInflater.from((viewGroup == null) ? null : viewGroup.getContext()).inflate(R.layout.search_tablet_article, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue((Object)inflate, "view");
                    final ArticleSimilarViewHolder articleSimilarViewHolder = new ArticleSimilarViewHolder(inflate);
                    return (ArticleViewHolder3<?>)articleSimilarViewHolder;
                }
                final ArticleTextPreviewHolder.ArticleTextPreviewFactory factory = ArticleTextPreviewHolder.INSTANCE_FACTORY;
                final View inflate2 = LayoutInflater.from((viewGroup == null) ? null : viewGroup.getContext()).inflate(R.layout.search_phone_article, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue((Object)inflate2, "view");
                return (ArticleViewHolder3<?>)new ArticleTextPreviewHolder(inflate2);
            }
            case 1: {
                return (ArticleViewHolder3<?>)SectionHeaderViewHolder.factory.createViewHolder(viewGroup);
            }
        }
        return articleViewHolder3;
    }
}

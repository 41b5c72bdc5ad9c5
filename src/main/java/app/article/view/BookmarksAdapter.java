/*
 * Creates the view holders for the bookmarks list. It inflates bookmark-specific layouts for a few
 * view types and hands every other type to FeedViewHolderFactory. Type 1 becomes a section header,
 * type 8 an ArticleBookmarkViewHolder, and type 104 an ImageContainerHolder. Types 2, 101 to 103,
 * 105 and 106 become a ClickableHolder. The two article holders run prepareArticleLayout before
 * they are returned.
 */
package app.article.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import articlepreview.ClickableHolder;
import articlepreview.ImageContainerHolder;
import app.feed2.ArticleItem;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarksAdapter extends FeedViewHolderFactory
{
    @Override
    public final ArticleViewHolder3<?> createViewHolder(final ViewGroup viewGroup, final int n) {
        if (n == 1) {
            return SectionHeaderViewHolder.factory.createViewHolder(viewGroup);
        }
        if (n == 8) {
            final ArticleBookmarkViewHolder.ArticleBookmarkFactory factory = ArticleBookmarkViewHolder.FACTORY;
            final View inflate = LayoutInflater.from((viewGroup == null) ? null : viewGroup.getContext()).inflate(R.layout.article_flow_bookmarks_page_set_item_view, viewGroup, false);
            // Fails at once with an exception naming "view" if inflation gave null, before any
            // holder is built around it.
            Intrinsics.checkNotNullExpressionValue((Object)inflate, "view");
            return (ArticleViewHolder3<?>)new ArticleBookmarkViewHolder(inflate);
        }
        switch (n) {
            default: {
                return super.createViewHolder(viewGroup, n);
            }
            case 104: {
                final ImageContainerHolder.ImageContainerHolderCreator creator = ImageContainerHolder.Companion;
                final View inflate2 = LayoutInflater.from((viewGroup == null) ? null : viewGroup.getContext()).inflate(R.layout.article_native_bookmarks_one_image_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue((Object)inflate2, "view");
                final ArticleViewHolder3<ArticleItem> holder = new ImageContainerHolder(inflate2);
                // Unlike the type-8 path, both article holders call prepareArticleLayout right
                // after construction, before any bind.
                holder.prepareArticleLayout();
                return holder;
            }
            case 2:
            case 101:
            case 102:
            case 103:
            case 105:
            case 106: {
                final ClickableHolder.ClickableHolderCreator creator2 = ClickableHolder.Companion;
                final View inflate3 = LayoutInflater.from((viewGroup == null) ? null : viewGroup.getContext()).inflate(R.layout.article_native_bookmarks_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue((Object)inflate3, "view");
                final ArticleViewHolder3<ArticleItem> holder2 = new ClickableHolder(inflate3);
                holder2.prepareArticleLayout();
                return holder2;
            }
        }
    }
}

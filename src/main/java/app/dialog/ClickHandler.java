/*
 * Routes one View click to one of five branches, picked by kind and fed by three untyped arguments
 * whose types change from branch to branch. Each branch casts its arguments first, so a kind
 * paired with the wrong arguments fails with ClassCastException only at click time. Most branches
 * hand the click on to a listener, model or menu action supplied through those arguments.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.analytics2.AnalyticsTracker;
import app.article.view.ArticleViewHolder;
import app.article.view.OwnerViewHolder;
import app.common.TrackedPage;
import app.discussion.Bookmark;
import app.discussion.Comment;
import app.discussion.IssueClip;
import app.drm.ArticleJson;
import app.feed2.ArticleItem;
import app.filter2.FilterStateSource;
import app.fragments.DefaultMenuItem;
import app.issue2.Article;
import app.navigation.Navigator;
import app.popup.filter.AnchoredFilterBase;
import app.popup.filter.RegionFilterAnchor;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.MenuItem;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import articles.events.HomeFeedListener;

import java.util.Objects;

// Click listener that runs one of several handlers, chosen by kind.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 through 3 each have their own case, and any other value
     * runs the owner-menu branch.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public ClickHandler(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TrackedPage caption = (TrackedPage) arg1;
                Context context = (Context) arg2;
                AnalyticsTracker.Tab pageName = (AnalyticsTracker.Tab) arg3;
                jp.i_2.f(caption, "this$0");
                jp.i_2.f(pageName, "$trackingPageName");
                jp.i_2.e(context, "context");
                new Bundle();
                throw null;
            }
            case 1: {
                DefaultMenuItem option = (DefaultMenuItem) arg1;
                RouterFragment gallery = (RouterFragment) arg2;
                MenuItem menuItem = (MenuItem) arg3;
                jp.i_2.f(menuItem, "$menuItem");
                // Runs the menu item's action with the fragment, the value of g_2.a(), false, and
                // the item's URL.
                option.action.invoke(gallery, androidx.recyclerview.widget.g_2.a(), Boolean.FALSE, menuItem.getUrl());
                break;
            }
            case 2: {
                RegionsInfo context = (RegionsInfo) arg1;
                FilterStateSource pageName = (FilterStateSource) arg2;
                NewspaperFilter regionsInfo = (NewspaperFilter) arg3;
                int item = PublicationsToolbar.DEFAULT_FLAGS;
                jp.i_2.f(pageName, "$model");
                jp.i_2.f(regionsInfo, "$filter");
                // When no regions info is available, the click does nothing.
                if (context != null) {
                    MutableLiveData<AnchoredFilterBase> loadState = pageName.getLoadState();
                    jp.i_2.e(view, "view");
                    // Posting the anchor and then null means active observers get the filter
                    // request once, while an observer that attaches later sees null instead of a
                    // stale request. setValue notifies synchronously and must run on the main
                    // thread, where view clicks arrive.
                    loadState.setValue(new RegionFilterAnchor(regionsInfo, context, view));
                    pageName.getLoadState().setValue(null);
                    break;
                }
                break;
            }
            case 3: {
                ArticleViewHolder caption = (ArticleViewHolder) arg1;
                HomeFeedListener context = (HomeFeedListener) arg2;
                Comment pageName = (Comment) arg3;
                ArticleViewHolder.Companion companion = ArticleViewHolder.Companion;
                jp.i_2.f(caption, "this$0");
                jp.i_2.f(context, "$listener");
                // Without full access to the holder's service, the listener is asked to refresh
                // instead. With access, a holder with no item, or an item with no article, ignores
                // the click.
                if (!ArticleJson.hasFullAccess(caption.service)) {
                    context.onRefresh();
                    break;
                }
                ArticleItem item = caption.item;
                if (item == null) {
                    break;
                }
                Article article = item.article;
                if (article == null) {
                    break;
                }
                context.onArticleAction(article, pageName);
                break;
            }
            default: {
                OwnerViewHolder caption = (OwnerViewHolder) arg1;
                HomeFeedListener context = (HomeFeedListener) arg2;
                Bookmark pageName = (Bookmark) arg3;
                int item = OwnerViewHolder.VIEW_TYPE;
                // Fails with NullPointerException on a missing holder before its fields are read.
                // The clip pairs the bookmark with the holder's service, and the context menu
                // button is passed along with it.
                Objects.requireNonNull(caption);
                context.onSectionMenu(new IssueClip(pageName, caption.service), caption.contextMenuButton);
            }
        }
    }
}

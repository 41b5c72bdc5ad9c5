/*
 * One click listener class serves three click sites, chosen by the type code given at
 * construction. Type 0 sends a banner action from a HubBannerAdapter. Type 1 publishes a
 * BookCategoryFilterAnchor through a FilterStateSource. Any other value reports a section header's
 * entry type to a home feed listener. The target, payload and extra objects are cast separately in
 * each case, so a caller must pair each type with objects of the matching classes, or the click
 * throws ClassCastException.
 */
package app.catalog.ui;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import java.util.List;

import articles.events.ArticleOptionsListener;
import articles.events.HomeFeedListener;
import app.feed2.TypedItem;
import app.filter2.FilterStateSource;
import app.popup.filter.BookCategoryFilterAnchor;
import app.article.view.SectionHeaderViewHolder;

// Shared click handler; the type selects which action runs.
public final class MultiClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public MultiClickListener(Object target, Object payload, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void onClick(final View view) {
        switch (this.type) {
            case 0:
                HubBannerAdapter adapter = (HubBannerAdapter) target;
                HubItem.BrazeBanner banner = (HubItem.BrazeBanner) payload;
                String actionLink = (String) extra;

                // Read at click time; a null listener makes the click do nothing.
                HubBannerAdapter.BannerListener listener = adapter.listener;
                if (listener != null) {
                    listener.onBannerAction(banner.getId(), actionLink);
                }
                break;
            case 1:
                FilterStateSource model = (FilterStateSource) target;
                NewspaperFilter currentFilter = (NewspaperFilter) payload;
                List categories = (List) extra;
                final int flags = PublicationsToolbar.DEFAULT_FLAGS;

                // The anchor holds the clicked view, the current filter and the category list.
                // Setting the value and then null right after leaves null as the stored state, so
                // the anchor only reaches whoever is notified by the first set.
                model.getLoadState().setValue(new BookCategoryFilterAnchor(currentFilter, categories, view));
                model.getLoadState().setValue(null);
                break;

            default:
                HomeFeedListener feedListener = (HomeFeedListener) target;
                TypedItem.EntryType type = (TypedItem.EntryType) payload;
                SectionHeaderViewHolder holder = (SectionHeaderViewHolder) extra;
                SectionHeaderViewHolder.Creator creator = SectionHeaderViewHolder.factory;

                ((ArticleOptionsListener) feedListener).onArticleDated(type, holder.labelView, null, null);
                break;
        }
    }
}

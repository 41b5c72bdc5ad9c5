/*
 * Maps feed view type codes to row holders for the home feed, and subclasses intercept some codes
 * before falling back here. Each recognised code inflates or builds its own view: section headers,
 * an ad slot, publications, downloads, and the no-bookmarks and empty-feed placeholders, which are
 * sized from the parent's measured height. Codes not handled here go to the base factory, and code
 * -2 also has its row stretched to part of the screen height. The ad factory comes from the app
 * component at construction and must exist before an ad row is created.
 */
package app.home.feed;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.view.AdWrapper;

import app.article.view.ArticleViewHolder3;
import app.article.view.FeedViewHolderFactory;
import app.article.view.PreviewTextHolder;
import app.article.view.SectionHeaderViewHolder;
import app.di5.AppComponentImpl;
import app.di5.AppInitializer;
import app.di5.ComponentHolder;
import app.display.AppUtils;
import app.flow.ReaderModule;
import app.util.PublicationsHomeViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ui.ad.AdViewFactory;

public abstract class HomeFeedAdapter extends FeedViewHolderFactory {
    /**
     * Stays null if the app component was not ready when this adapter was built.
     */
    public AdViewFactory advertisementViewBuilder;
    /**
     * Receives clicks from publication rows; it may be null, and then those clicks are ignored.
     */
    public OnViewClickListener listener;

    public interface OnViewClickListener {
        void onViewClicked(View view);
    }

    public HomeFeedAdapter() {
        // Taking the ad factory here means an adapter built before the component exists never gets
        // one, and a later ad row will then throw.
        ComponentHolder holder = AppInitializer.companion.getComponent();
        if (holder != null) {
            this.advertisementViewBuilder = ((AppComponentImpl) holder).adViewFactory();
        }
    }

    @Override
    public ArticleViewHolder3<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ArticleViewHolder3 holder;
        // Type -2 uses the base holder but makes it 60 percent of the real screen height: a screen
        // 2000 pixels tall gives a row 1200 pixels tall.
        if (viewType != -2) {
            if (viewType != 1) {
                if (viewType != 18) {
                    if (viewType != 26) {
                        if (viewType != 15) {
                            if (viewType != 16) {
                                switch (viewType) {
                                    case 1002:
                                        final Context context = parent.getContext();
                                        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                                        DownloadedView downloadedView = new DownloadedView(context);
                                        holder = new DownloadedViewHolder(downloadedView);
                                        break;
                                    case 1003:
                                        NoBookmarksViewHolder.Companion companion = NoBookmarksViewHolder.FACTORY;
                                        View inflate = ReaderModule.inflate2(parent, R.layout.no_bookmarks, parent, false);
                                        // Marks the inflated view with true under the
                                        // home_feed_show_placeholder key.
                                        inflate.setTag(R.string.home_feed_show_placeholder, Boolean.valueOf(true));
                                        int measuredHeight = parent.getMeasuredHeight() - inflate.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                                        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                                        // The height is the parent's measured height less the side
                                        // padding, less two toolbar heights, then halved. With a
                                        // parent of 1800, a padding of 32 and a toolbar of 112,
                                        // that is (1768 - 224) / 2 = 772.
                                        layoutParams.height = (int) ((((float) measuredHeight) - (inflate.getResources().getDimension(R.dimen.toolbar_height) * 2.0f)) / 2.0f);
                                        inflate.setLayoutParams(layoutParams);
                                        holder = new NoBookmarksViewHolder(inflate);
                                        break;
                                    case 1004:
                                        EmptyFeedViewHolder.Companion companion1 = EmptyFeedViewHolder.FACTORY;
                                        View inflate2 = ReaderModule.inflate2(parent, R.layout.empty_feed, parent, false);
                                        // Marks the view the same way as the no-bookmarks
                                        // placeholder and uses the same height formula, so a
                                        // parent not yet measured gives a small or negative
                                        // height.
                                        inflate2.setTag(R.string.home_feed_show_placeholder, Boolean.valueOf(true));
                                        int measuredHeight2 = parent.getMeasuredHeight() - inflate2.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                                        ViewGroup.LayoutParams layoutParams2 = inflate2.getLayoutParams();
                                        layoutParams2.height = (int) ((((float) measuredHeight2) - (inflate2.getResources().getDimension(R.dimen.toolbar_height) * 2.0f)) / 2.0f);
                                        inflate2.setLayoutParams(layoutParams2);
                                        holder = new EmptyFeedViewHolder(inflate2);
                                        break;
                                    default:
                                        // Any code from 1000 upward without a case here falls
                                        // through to the base factory.
                                        holder = super.createViewHolder(parent, viewType);
                                        break;
                                }
                            } else {
                                final Context context2 = parent.getContext();
                                Intrinsics.checkNotNullExpressionValue(context2, "parent.context");
                                PublicationsHomeView publicationsHomeView = new PublicationsHomeView(context2, (AttributeSet) null);
                                publicationsHomeView.setListener(new PublicationsHomeView.Listener() {
                                    @Override
                                    public final void onItemClick(View view) {
                                        // The listener is read at click time, not when the row is
                                        // built, so one set after creation still receives clicks.
                                        OnViewClickListener clickListener = HomeFeedAdapter.this.listener;
                                        if (clickListener != null) {
                                            clickListener.onViewClicked(view);
                                        }
                                    }

                                    @Override
                                    public final void onItemAction(View view) {
                                    }
                                });
                                holder = new PublicationsHomeViewHolder(publicationsHomeView);
                            }
                        } else {
                            PreviewTextHolder.Companion companion2 = PreviewTextHolder.Companion;
                            View inflate3 = ReaderModule.inflate2(parent, R.layout.section_header, parent, false);
                            Intrinsics.checkNotNullExpressionValue(inflate3, "view");
                            // Type 15 reuses the section header layout but wraps it in a text
                            // preview holder instead of a section header holder.
                            holder = new PreviewTextHolder(inflate3);
                        }
                    } else {
                        AdViewFactory adViewFactory = this.advertisementViewBuilder;
                        // Ad rows require the factory; if it is missing, creating one throws an
                        // uninitialized property error instead of returning a holder.
                        if (adViewFactory != null) {
                            Context context3 = parent.getContext();
                            Intrinsics.checkNotNullExpressionValue(context3, "parent.context");
                            AdWrapper adWrapper = new AdWrapper(context3);
                            holder = new AdvertisementViewHolder(adWrapper, adViewFactory);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("advertisementViewBuilder");
                            throw null;
                        }
                    }
                } else {
                    RssSectionHeaderViewHolder.Companion companion4 = RssSectionHeaderViewHolder.FACTORY;
                    View inflate4 = ReaderModule.inflate2(parent, R.layout.rss_section_header, parent, false);
                    Intrinsics.checkNotNullExpressionValue(inflate4, "view");
                    holder = new RssSectionHeaderViewHolder(inflate4);
                }
            } else {
                // Type 1 uses the shared section header factory, whereas type 18 inflates the RSS
                // header layout.
                holder = SectionHeaderViewHolder.factory.createViewHolder(parent);
            }
        } else {
            ArticleViewHolder3 viewHolder = super.createViewHolder(parent, viewType);
            // Uses the real screen size, not the parent's, so the height does not follow the
            // parent's size.
            Point realScreenSize = AppUtils.getRealScreenSize(parent.getContext());
            ViewGroup.LayoutParams layoutParams3 = viewHolder.itemView.getLayoutParams();
            layoutParams3.height = (int) (((double) realScreenSize.y) * 0.6d);
            holder = viewHolder;
        }
        return holder;
    }
}

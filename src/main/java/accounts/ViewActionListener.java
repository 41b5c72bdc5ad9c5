/*
 * Click listener for several unrelated views, chosen by kind, with two captured objects cast in
 * each branch. Branches can open the image gallery, an external link, the dashboard or a home feed
 * section. Others expand a comment, request location permission, look up a newspaper from a search
 * suggestion or toggle a service's opt-out switch. Kind 0 runs after the switch, kinds 1 to 6 have
 * their own cases, and every other value takes the default search branch.
 */
package accounts;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.analytics2.AnalyticsTracker;
import app.article.view.InterestsViewHolder;
import app.catalog.Newspaper;
import app.collections2.CommentThreadAdapter;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import articles.events.HomeFeedListener;
import app.catalog.ui.HubBannerAdapter;
import app.issue2.ArticleImage;
import app.issue2.RelatedLink;
import app.issue2.Tag;
import app.navigation.Navigator;
import search2.SearchAdapter2;
import search2.SourceItem;
import app.fragments.NavBarTabs;

import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ViewActionListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ViewActionListener(Object object, Object object2, int kind) {
        this.kind = kind;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                SourceItem sourceItem = (SourceItem) first;
                Newspaper newspaper = (Newspaper) second;
                // Suggestions are hidden before the lookup; the newspaper is then found by its cid
                // in the catalog, and the result is delivered on the main thread to
                // CallbackConsumer kind 17 with the adapter.
                sourceItem.adapter.searchView.showSuggestions(false);
                SearchAdapter2 adapter = sourceItem.adapter;
                Objects.requireNonNull(adapter);
                PressReaderApp.getInstance().getCatalog().observeFind(newspaper.cid).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackConsumer(adapter, newspaper, 17));
                return;
            } case 6: {
                CommentThreadAdapter.CommentHolder commentHolder = (CommentThreadAdapter.CommentHolder) first;
                String string2 = (String) second;
                // 8 is View.GONE, so the "more" link leaves the layout and the full text, parsed
                // from HTML, is shown instead.
                commentHolder.textMore.setVisibility(8);
                commentHolder.text.setText(Html.fromHtml(string2));
                return;
            } case 5: {
                InterestsViewHolder interestsViewHolder = (InterestsViewHolder) first;
                Tag tag = (Tag) second;
                jp.i_2.f(interestsViewHolder, "$this_apply");
                jp.i_2.f(tag, "$tag");
                HomeFeedListener homeFeedListener = interestsViewHolder.listener;
                // Without a listener the tag click does nothing.
                if (homeFeedListener == null) return;
                homeFeedListener.onSectionSelected(new HomeFeedSection(tag));
                return;
            } case 4: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) first;
                ArticleImage article2 = (ArticleImage) second;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_TINT;
                articleDetailsView.openImageGallery(article2);
                return;
            } case 3: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) first;
                RelatedLink relatedLink = (RelatedLink) second;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_TINT;
                Objects.requireNonNull(articleDetailsView);
                String string3 = relatedLink.href;
                // The related link's href is opened in an external web viewer using the details
                // view's context.
                articleDetailsView.pageController.launchExternalWebViewer(articleDetailsView.getContext(), string3);
                return;
            } case 2: {
                View view2 = (ViewGroup) first;
                HubBannerAdapter hubBannerAdapter = (HubBannerAdapter) second;
                jp.i_2.f(view2, "$parent");
                jp.i_2.f(hubBannerAdapter, "this$0");
                // Permission is requested only when an activity can be found for the parent's
                // context, but the proceed action is tracked either way.
                Activity activity = Navigator.lookup.getActivity(view2.getContext());
                if (activity != null) {
                    AppUtils.requestPermissions(activity, "android.permission.ACCESS_FINE_LOCATION");
                }
                hubBannerAdapter.presenter.trackScreenAction(AnalyticsTracker.ScreenName.HotSpotServices, AnalyticsTracker.DialogAction.Proceed, AnalyticsTracker.Tab.Publications);
                return;
            } case 1: {
                NavBarTabs navBarTabs = (NavBarTabs) first;
                RouterFragment routerFragment = (RouterFragment) second;
                jp.i_2.f(navBarTabs, "this$0");
                // The dashboard is opened in the captured router fragment.
                navBarTabs.navigation.openDashboard(routerFragment);
                return;
            } case 0:
        }
        AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) first;
        SwitchCompat switchCompat = (SwitchCompat) second;
        // The fragment must have a service at this point; the toggle below reads it without a
        // check.
        Service service = accountDetailsFragment.service;
        // The opt-out flag is flipped first and the switch shows the inverse, so checked means not
        // opted out; reachability is checked afresh after the change.
        service.setOptedOut(!service.optedOut);
        switchCompat.setChecked(accountDetailsFragment.service.optedOut ^ true);
        PressReaderApp.getInstance().getSearch().forceRefresh();
    }
}

/*
 * One View click listener stands behind fifteen different actions. kind picks the branch, and
 * target and argument hold the two objects that branch casts and uses. Most branches forward the
 * click to a listener or callback held by the target and do nothing when that listener is null.
 * Others call navigation, view-model or view methods directly. Kinds 0 to 13 each have a branch,
 * and every other value runs the calendar branch. Casts happen only on click, so a pair that does
 * not match kind throws ClassCastException then.
 */
package app.observers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.issue2.ArticleImage;
import app.issue2.EmptyArticle;
import app.image.BundleOptionsBinder;
import app.catalog.Language;
import app.catalog.Newspaper;
import app.collections2.BookmarkCollectionsAdapter;
import app.di3.PressReaderApp;
import app.download.NewspaperCardItem;
import app.filter.FilterAdapter;
import app.filter.FilterItem;
import app.catalog5.Interest;
import app.catalog.ui.LanguageAdapter;
import app.navigation.Navigator;
import oem.OemDialogController;
import app.fragments2.OemOrderFragment;
import app.publications2.InterestImageLoader;
import app.fragments.NavBarTabs;
import app.fragments.TabNavigationMenu;
import app.thumbnail.ThumbnailViewHolder;

import about.AboutFragment;
import about.Event;

import com.appboy.ui.inappmessage.InteractionDispatcher;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.view.CalendarView;

import articles.events.HomeFeedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import mylibrary.IssueViewModel;

public final class ViewClickHandler implements View.OnClickListener {
    // Selects which of the shared click actions this handler performs.
    public final int kind;
    /**
     * The main object for the branch: a fragment, adapter, controller, view, menu, binder or view
     * holder, depending on kind.
     */
    public final Object target;
    /**
     * The second value for the branch, such as the clicked item, a dialog, a product, a language,
     * a URL or a calendar view type.
     */
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                    Newspaper item = (Newspaper) argument;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    // Opens the item's issue by cid and issue date through the fragment's page
                    // controller, routed with the fragment's dialog router.
                    fragment.getPageController().openIssueForDate(fragment.getDialogRouter(), item.cid, item.issueDate);
                    return;
                }
            case 1:
                {
                    FilterAdapter adapter = (FilterAdapter) target;
                    FilterItem item = (FilterItem) argument;
                    // The click passes through two listeners. The adapter's listener is cast to
                    // InteractionDispatcher, and its target is taken as a FilterButtonsView. That
                    // view's own listener then receives the item and the clicked view. If either
                    // listener is null the click ends quietly; a listener of another type throws.
                    FilterAdapter.FilterListener listener = adapter.listener;
                    if (listener != null) {
                        FilterButtonsView filterButtons = (FilterButtonsView) ((InteractionDispatcher) listener).target;
                        Intrinsics.checkNotNullParameter(filterButtons, "this$0");
                        FilterButtonsView.FilterButtonsListener filterListener = filterButtons.listener;
                        if (filterListener != null) {
                            Intrinsics.checkNotNullExpressionValue(item, "item");
                            Intrinsics.checkNotNullExpressionValue(view, "itemView");
                            filterListener.onFilterClicked(item, view);
                        }
                    }
                    return;
                }
            case 2:
                {
                    OemDialogController controller = (OemDialogController) target;
                    Dialog dialog = (Dialog) argument;
                    Intrinsics.checkNotNullParameter(controller, "this$0");
                    Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    // The confirm callback runs before the dialog closes. With no listener, the
                    // click still dismisses the dialog.
                    OemDialogController.OemDialogListener listener = controller.listener;
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    OemOrderFragment orderFragment = (OemOrderFragment) target;
                    IssueViewModel viewModel = (IssueViewModel) argument;
                    OemOrderFragment.Companion companion = OemOrderFragment.companion;
                    Intrinsics.checkNotNullParameter(orderFragment, "this$0");
                    Intrinsics.checkNotNullParameter(viewModel, "$vm");
                    Navigator navigator = PressReaderApp.getInstance().getNavigator();
                    RouterFragment fragment = Navigator.getCurrentFragment(orderFragment.getActivity());
                    String title = viewModel.getNewspaper().title;
                    String publicationCid = orderFragment.publicationCid;
                    // The issue date is sent as a four-digit year, two-digit month and two-digit
                    // day with no separators. Locale.US keeps the digits ASCII whatever the device
                    // locale is.
                    DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    Date issueDate = orderFragment.issueDate;
                    // issueDate is late-initialised on the fragment, so a click before it is set
                    // throws.
                    if (issueDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                        throw null;
                    }
                    String dateText = format.format(issueDate);
                    // The name of the returned service is passed on; when no service is returned,
                    // null is passed instead.
                    Service service = androidx.recyclerview.widget.g_2.a();
                    navigator.openIssueDetails(fragment, title, publicationCid, dateText, service != null ? service.getName() : null);
                    return;
                }
            case 4:
                {
                    TabNavigationMenu menu = (TabNavigationMenu) target;
                    RouterFragment fragment = (RouterFragment) argument;
                    Intrinsics.checkNotNullParameter(menu, "this$0");
                    // Kinds 4 and 5 do no lookups of their own. They hand the given fragment to
                    // the menu's or tabs' navigation object, as home or as the dashboard.
                    menu.navigation.onHomeOpened(fragment);
                    return;
                }
            case 5:
                {
                    NavBarTabs tabs = (NavBarTabs) target;
                    RouterFragment fragment = (RouterFragment) argument;
                    Intrinsics.checkNotNullParameter(tabs, "this$0");
                    tabs.navigation.openDashboard(fragment);
                    return;
                }
            case 6:
                {
                    BundleOptionsBinder binder = (BundleOptionsBinder) target;
                    IapProduct product = (IapProduct) argument;
                    Intrinsics.checkNotNullParameter(binder, "this$0");
                    Intrinsics.checkNotNullParameter(product, "$iapProduct");
                    // The product is forwarded only when the binder has a listener; otherwise the
                    // click has no effect.
                    BundleOptionsBinder.BundleActions listener = binder.listener;
                    if (listener != null) {
                        listener.onProductClicked(product);
                    }
                    return;
                }
            case 7:
                {
                    NewspaperCardItem card = (NewspaperCardItem) target;
                    // Here the target is the card model and the argument is the thumbnail view,
                    // the reverse of most branches. The card rebinds into the clicked view using
                    // the thumbnail's context and true.
                    View thumbnail = (OrderThumbnailView) argument;
                    Intrinsics.checkNotNullParameter(card, "$model");
                    Intrinsics.checkNotNullParameter(thumbnail, "this$0");
                    Context context = thumbnail.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    card.bindView(context, view, true);
                    return;
                }
            case 8:
                {
                    LanguageAdapter adapter = (LanguageAdapter) target;
                    Language language = (Language) argument;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(language, "$theLanguage");
                    // The selected language is reported together with the adapter's current filter
                    // value.
                    LanguageAdapter.LanguageSelectListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onLanguageSelected(language, adapter.filter);
                    }
                    return;
                }
            case 9:
                {
                    InterestImageLoader loader = (InterestImageLoader) target;
                    Interest interest = (Interest) argument;
                    Intrinsics.checkNotNullParameter(loader, "this$0");
                    Intrinsics.checkNotNullParameter(interest, "$interest");
                    // As in the other listener branches, a missing callback makes the click do
                    // nothing.
                    InterestImageLoader.Callback callback = loader.callback;
                    if (callback != null) {
                        callback.onSelected(interest);
                    }
                    return;
                }
            case 10:
                {
                    ArticleDetailsView detailsView = (ArticleDetailsView) target;
                    ArticleImage article = (ArticleImage) argument;
                    ColorDrawable defaultTint = ArticleDetailsView.DEFAULT_TINT;
                    Objects.requireNonNull(detailsView);
                    // The article is cast to EmptyArticle to read its source, so other ArticleImage
                    // types throw here.
                    detailsView.openLink(((EmptyArticle) article).source);
                    return;
                }
            case 11:
                {
                    NewspaperListView.ThumbnailAdapter adapter = (NewspaperListView.ThumbnailAdapter) target;
                    RecyclerView.ViewHolder holder = (ThumbnailViewHolder) argument;
                    NewspaperInfo info = new NewspaperInfo();
                    // The newspaper is read at the holder's adapter position at click time, not
                    // the position it was bound at. If the holder is no longer bound, that
                    // position is RecyclerView.NO_POSITION (-1), and get throws.
                    Newspaper newspaper = adapter.items.get(holder.getAdapterPosition());
                    // Only the cid and issue date are copied into the NewspaperInfo. That info
                    // goes to the outer view's page provider, and nothing happens when that
                    // provider is null.
                    info.name = newspaper.cid;
                    info.date = newspaper.issueDate;
                    HomeFeedListener listener = adapter.outer.pageProvider;
                    if (listener != null) {
                        listener.onNewspaperSelected(info);
                    }
                    return;
                }
            case 12:
                {
                    BookmarkCollectionsAdapter.CollectionViewHolder holder = (BookmarkCollectionsAdapter.CollectionViewHolder) target;
                    Collection collection = (Collection) argument;
                    int defaultValue = BookmarkCollectionsAdapter.CollectionViewHolder.DEFAULT_VALUE;
                    holder.onCollectionClick(collection);
                    return;
                }
            case 13:
                {
                    AboutFragment fragment = (AboutFragment) target;
                    String url = (String) argument;
                    AboutFragment.Companion companion = AboutFragment.Companion;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The URL is wrapped in an OnUrlItemClicked event and set as the about view
                    // model's action.
                    fragment.getAboutViewModel().setAction(new Event.OnUrlItemClicked(url));
                    return;
                }
            default:
                {
                    CalendarView calendar = (CalendarView) target;
                    CalendarView.ViewType viewType = (CalendarView.ViewType) argument;
                    int defaultState = CalendarView.DEFAULT_STATE;
                    Intrinsics.checkNotNullParameter(calendar, "this$0");
                    Intrinsics.checkNotNullParameter(viewType, "$viewType");
                    // The calendar always moves to the given view type with -1, whatever view was
                    // clicked.
                    calendar.navigate(viewType, -1);
                    return;
                }
        }
    }

    public ViewClickHandler(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}

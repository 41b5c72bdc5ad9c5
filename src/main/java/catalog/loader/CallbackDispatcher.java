/*
 * Routes many unrelated callback interfaces through one object that holds a target, an argument
 * and a kind. Each interface method casts target and argument to the types it expects. Only apply
 * and onSelected branch on kind; every other method ignores it. The creator must pair each kind
 * with objects of the matching types, because a mismatch appears only as a ClassCastException when
 * the callback fires. The callbacks cover download progress sent to messengers, Rx mapping steps,
 * billing product lookups, page-selection menus, popup menu choices and a catalog-load completion
 * check.
 */
package catalog.loader;

import android.app.Dialog;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.evsanor.ledevoirandroid.R;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;

import app.talverex.ArticleMenuPopup;
import app.authorization.ui.AuthorizationAction;
import app.authorization.ui.AuthorizationFragment;
import app.authorization.ui.DialogClickListener;
import app.authorization.ui.DialogDismissClick;
import app.books3.LicensedBook;
import bus.EventBus;
import app.catalog.Newspaper;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog5.Publication;
import app.collections2.CommentThreadAdapter;
import app.connection.DialogController;
import app.connection.NetworkUtils;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.dialog.DismissListener;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.event.CatalogItems;
import app.event.ResponseMapper;
import app.filter.LayoutMode;
import app.filter2.CatalogViewModel;
import app.fragments2.LibrarySeeAllFragment;
import app.gallery.GalleryAdapter;
import app.issue.BookLicenseController;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.newspapers.query.NewspaperQueries;
import app.purchase.SubscriptionRepository;
import app.reader.views.ThemedPopupWindow;
import app.settings2.ReaderSettings;
import app.ui.menu.LightMenuAdapter;
import app.ui.menu.MenuItem;
import app.ui.menu.MenuItemAction;

import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.reactivex.internal.operators.single.SingleMap;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import io.reactivex.Completable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.SingleEmitter;
import kotlin.Unit;
import timber.log.Timber;

public final class CallbackDispatcher
        implements Function,
        SynchronizationGuard.CriticalSection,
        MenuItem.SelectionListener,
        DialogController.CancelCallback,
        Issue.ProgressListener,
        ProductDetailsResponseListener,
        BiConsumer,
        ArticleImages.OnImageClickListener,
        PagesView.OnSelectionListener {

    /**
     * Chooses the branch in apply and onSelected and is fixed at construction; the other callbacks
     * never read it.
     */
    public final int kind;
    /**
     * Main receiver of each callback, cast per method, e.g. a DownloadService in onProgress or a
     * CreatePageSetContextView in onSelectionChanged.
     */
    public final Object target;
    /**
     * Second captured value, also cast per method, e.g. the Issue in onProgress or the product map
     * in onProductDetailsResponse.
     */
    public final Object argument;

    public CallbackDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Refreshes the progress notification and shows the downloaded-issue notice once the issue has
     * a thumbnail. It posts a library change when the issue is fully downloaded, then sends
     * progress i to every registered messenger.
     */
    @Override
    public final void onProgress(int i) {
        DownloadService setProgress = (DownloadService) target;
        Issue it = (Issue) argument;
        setProgress.progressNotifier.updateProgressNotification(setProgress.getBaseContext());
        if (it.hasThumbnail()) {
            setProgress.progressNotifier.showIssueDownloaded(setProgress.getBaseContext(), it);
        }
        if (it.isFullyDownloaded()) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
        }
        // Holding the clients lock keeps the list stable while it is walked by index, against any
        // code that locks the same list.
        synchronized (setProgress.clients) {
            int i2 = 0;
            while (i2 < setProgress.clients.size()) {
                Messenger messenger = setProgress.clients.get(i2);
                try {
                    // Message code 5 carries the issue timestamp, cast to int, as arg1 and the
                    // progress value as arg2.
                    messenger.send(Message.obtain(null, 5, (int) it.timestamp, i));
                    i2++;
                } catch (RemoteException e) {
                    // clients that can no longer be reached are dropped
                    Timber.e(e);
                    // i2 is not advanced after a removal, so the next messenger moves into the
                    // same index and none is skipped; e.g. with three clients and a failure at
                    // index 1, the third client is sent to next at index 1.
                    setProgress.clients.remove(i2);
                }
            }
        }
    }

    /**
     * Returns one of four Rx mapping results chosen by kind; kind 3 and any other unlisted value
     * use the publication-search branch.
     */
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                String str = (String) target;
                AccountMigrationState migrationState = (AccountMigrationState) argument;
                CatalogSource catalogSource = (CatalogSource) obj;

                Intrinsics.checkNotNullParameter(str, "$fromString");
                Intrinsics.checkNotNullParameter(migrationState, "this$0");
                Intrinsics.checkNotNullParameter(catalogSource, "it");
                // Loads the catalog for the captured string into the migration's target service;
                // getTarget throws if that target was never set.
                Completable loadCatalog = catalogSource.loadCatalog(str, migrationState.getTarget());
                Objects.requireNonNull(loadCatalog);
                // onErrorComplete turns a failed load into plain completion, so one failing source
                // does not pass its error downstream.
                return loadCatalog.onErrorComplete();
            }
            case 1: {
                SubscriptionRepository repository = (SubscriptionRepository) target;
                Service service = (Service) argument;
                TrialEligibilityResponse eligibilityResponse = (TrialEligibilityResponse) obj;

                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(eligibilityResponse, "response");
                // The promo code is passed only when the response says the user is eligible; e.g.
                // eligible=false calls fetchSubscriptions(service, null).
                return repository.fetchSubscriptions(service, eligibilityResponse.eligible ? eligibilityResponse.promoCode : null);
            }
            case 2: {
                BookLicenseController controller = (BookLicenseController) target;
                LicensedBook item = (LicensedBook) argument;
                Unit unit1 = (Unit) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(item, "$myLibraryBookItem");
                Intrinsics.checkNotNullParameter(unit1, "it");

                // The incoming Unit only triggers the step: the licensed book's book is requested
                // for opening with false, and the resulting Single is mapped through MAP_FAVORITE.
                Single subscription = controller.getBookForOpening(item.book, false);
                ResponseMapper mapper = ResponseMapper.MAP_FAVORITE;
                return new SingleMap<>(subscription, mapper);
            }
            default: {
                // target is the list of newspapers already held, which stays at the front of the
                // result.
                List list = (List) target;
                PublicationsSearchViewModel searchViewModel = (PublicationsSearchViewModel) argument;
                Iterable iterable = (List) obj;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                Intrinsics.checkNotNullParameter(iterable, "publications");

                // resolve the publications to newspapers, skipping those that are not found
                ArrayList arrayList = new ArrayList<>();
                for (Publication publication : (Iterable<Publication>) iterable) {
                    // Each publication is looked up by its cid through the view model's lazily
                    // obtained NewspaperQueries.
                    Newspaper findNewspaper = ((NewspaperQueries) searchViewModel.servicesLazy.getValue()).findByCid(null, publication.cid);
                    if (findNewspaper != null) {
                        arrayList.add(findNewspaper);
                    }
                }
                // Drops found newspapers that the given list already contains, compared with
                // equals; e.g. a given list [A, B] and found [B, C] yield [A, B, C].
                ArrayList arrayList2 = new ArrayList<>();
                for (Object obj2 : arrayList) {
                    if (!list.contains((Newspaper) obj2)) {
                        arrayList2.add(obj2);
                    }
                }
                // the given items first, then the newly found ones
                ArrayList arrayList3 = new ArrayList<>();
                arrayList3.addAll(list);
                arrayList3.addAll(arrayList2);
                EmptyList emptyList = EmptyList.INSTANCE;
                // Wraps the merged list as a Success flagged false under the view model's current
                // filter, with empty lists and nulls for the other fields.
                return new PublicationsSearchResult(searchViewModel.currentFilter, new Resource.Success(arrayList3, false), emptyList,
                        emptyList, emptyList, null, null);
            }
        }
    }

    /**
     * Records one dropped-log event with reason INVALID_PAYLOD for each map entry, passing the
     * entry's Integer value and its String key. Every value must be an Integer and every key a
     * String, or the cast throws. An empty map records nothing, and the result is always null.
     */
    public final Object execute() {
        q5.j_2 uploader = (q5.j_2) target;
        Map map = (Map) argument;
        Objects.requireNonNull(uploader);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            uploader.i.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }

    /**
     * Pushes the new page selection into the context view, then updates the label, recomputes
     * which menu items are enabled, and gives the selection to the actions of the menu items in
     * argument.
     */
    @Override
    public final void onSelectionChanged(Set set) {
        ((CreatePageSetContextView) target).setSelectedPages(set);
        // The label depends on the count: 0 shows select_page, 1 shows page_selected, and a larger
        // count is formatted in, e.g. 3 pages gives pages_selected with "3".
        if (set.isEmpty()) {
            ((CreatePageSetContextView) target).selectionLabel.setText(R.string.select_page);
        } else if (set.size() == 1) {
            ((CreatePageSetContextView) target).selectionLabel.setText(R.string.page_selected);
        } else {
            ((CreatePageSetContextView) target).selectionLabel.setText(PressReaderApp.getInstance().applicationContext.getString(R.string.pages_selected, String.valueOf(set.size())));
        }
        LightMenuAdapter lightMenuAdapter = ((CreatePageSetContextView) target).menuAdapter;
        // Items are enabled only while the selection is non-empty, and checkable items also need a
        // network connection; e.g. two pages selected while offline enable only the non-checkable
        // items.
        boolean z = !set.isEmpty();
        for (MenuItem menuItem2 : lightMenuAdapter.items) {
            menuItem2.enabled = z && (!menuItem2.checkable || NetworkUtils.isConnected());
        }
        // Makes the adapter redraw the rows whose enabled flags just changed.
        lightMenuAdapter.notifyDataSetChanged();
        // Each action gets the same set instance passed in; items without an action are skipped.
        for (MenuItem menuItem2 : (List<MenuItem>) argument) {
            MenuItemAction menuItemAction = menuItem2.action;
            if (menuItemAction != null) {
                menuItemAction.selectedIds = set;
            }
        }
    }

    /**
     * Switches the authorization view model to a recovery action for the captured user name.
     */
    @Override
    public final void onCancel() {
        AuthorizationFragment fragment = (AuthorizationFragment) target;
        String str = (String) argument;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$userName");
        fragment.getViewModel().setAction(new AuthorizationAction.RecoveryAction(str));
    }

    /**
     * A null image is ignored. Otherwise a dialog opens with an ArticleGallery showing every image
     * in argument, starting at the clicked one.
     */
    @Override
    public final void onImageClick(ArticleImage article) {
        CommentThreadAdapter.CommentHolder commentHolder = (CommentThreadAdapter.CommentHolder) target;
        List<ArticleImage> list = (List<ArticleImage>) argument;

        Objects.requireNonNull(commentHolder);
        if (article != null) {
            Dialog dialog = new Dialog(commentHolder.itemView.getContext(), 16973830);
            ArticleGallery articleGallery = new ArticleGallery(commentHolder.itemView.getContext(), null);
            dialog.setContentView(articleGallery);
            dialog.setOnDismissListener(new DismissListener(articleGallery, 1));
            articleGallery.setAdapter(new GalleryAdapter(articleGallery, list, null));
            // The start page is the position of the clicked image in the list, found with indexOf
            // and therefore with equals.
            articleGallery.setCurrentItem(list.indexOf(article));
            dialog.show();
        }
    }

    /**
     * Ignores the billing result, stores each returned product in the captured map keyed by
     * product id, then completes the Single with that map. A later product with the same id
     * replaces an earlier one, and an empty list emits the map unchanged.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult f_2, List list) {
        SingleEmitter emitter = (SingleEmitter) target;
        Map map = (Map) argument;

        Intrinsics.checkNotNullParameter(emitter, "$it");
        Intrinsics.checkNotNullParameter(map, "$skuInfoList");
        Intrinsics.checkNotNullParameter(f_2, "<anonymous parameter 0>");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ProductDetails product = (ProductDetails) it.next();
            String str = product.getProductId();
            Intrinsics.checkNotNullExpressionValue(str, "product.productId");
            map.put(str, product);
        }

        SingleEmitter callback = emitter;
        callback.onSuccess(map);
    }

    /**
     * Handles a popup menu choice by kind: kinds 1, 5 and 6 have their own branches, and every
     * other kind opens an article. The selected index i is never read.
     */
    @Override
    public final void onSelected(int i) {
        int position = 1;
        switch (kind) {
            case 1: {
                NewspaperView newspaperView = (NewspaperView) target;
                ThemedPopupWindow readerModePopup = (ThemedPopupWindow) argument;

                // The reader-mode popup is dismissed before smart zoom is toggled.
                newspaperView.dismissActionPopup(readerModePopup);
                ReaderSettings readerSettings = newspaperView.appPreferences;
                // Stores the inverse of the current value, e.g. true becomes false; apply writes
                // it in the background.
                boolean z = !readerSettings.isSmartZoom();
                readerSettings.prefs.edit().putBoolean("smart_zoom", z).apply();
                // The current render view, if there is one, is invalidated so it redraws with the
                // new zoom setting.
                View currentRenderView = newspaperView.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                }
                break;
            }
            case 5: {
                ThemedPopupWindow themedPopupWindow = (ThemedPopupWindow) target;
                LibrarySeeAllFragment librarySeeAllFragment = (LibrarySeeAllFragment) argument;

                Intrinsics.checkNotNullParameter(librarySeeAllFragment, "this$0");

                // The popup closes first, and the clean-up dialog is built only while the fragment
                // is attached to an activity.
                themedPopupWindow.dismiss();
                FragmentActivity activity = librarySeeAllFragment.getActivity();
                if (activity != null) {
                    AlertDialog.Builder builder = new Builder(activity,
                            R.style.Theme_Pressreader_Dark_Dialog_Alert);
                    builder.setTitle(R.string.pref_cleanup);
                    androidx.appcompat.widget.AutoCleanUpPeriods cleanupOptions = new androidx.appcompat.widget.AutoCleanUpPeriods();
                    CharSequence[] labels = (CharSequence[]) cleanupOptions.labels;
                    // The current auto-cleanup value from the server config, compared against each
                    // period value below.
                    int current = PressReaderApp.getInstance().getServerConfig().getAutoCleanup();
                    int[] values = cleanupOptions.periods;

                    // preselect the entry of the current value
                    int selected = 0;
                    for (int value : values) {
                        if (value == current) {
                            selected = position;
                            break;
                        }
                        position++;
                    }

                    // Choices go to a DialogClickListener built with the options and kind 6;
                    // cancel uses the shared dismiss handler.
                    builder.setSingleChoiceItems(labels, selected, new DialogClickListener(cleanupOptions, 6));
                    builder.setNegativeButton(R.string.btn_cancel, DialogDismissClick.DISMISS_TYPE_3);
                    builder.show();
                }
                break;
            }
            case 6: {
                PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) target;
                NewspaperFilter newspaperFilter = (NewspaperFilter) argument;

                Intrinsics.checkNotNullParameter(publicationsListToolbar, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                // Closes the toolbar's pending popup if one is open, then switches to grid,
                // rebuilds the menu items for the filter and tells the listener, if one is set.
                ThemedPopupWindow themedPopupWindow2 = publicationsListToolbar.pendingState;
                if (themedPopupWindow2 != null) {
                    themedPopupWindow2.dismiss();
                }
                // One assignment both stores Grid in viewMode and keeps it in a local for the
                // listener call.
                LayoutMode layoutMode = publicationsListToolbar.viewMode = LayoutMode.Grid;
                publicationsListToolbar.buildMenuItems(newspaperFilter);
                PublicationsListToolbar.Listener listener = publicationsListToolbar.getDetailsListener();
                if (listener != null) {
                    listener.onViewModeChanged(layoutMode);
                }
                break;
            }
            default: {
                // Closes the article popup, then asks its presenter to open the captured article,
                // anchored at the popup's anchor view.
                ArticleMenuPopup articleMenuPopup = (ArticleMenuPopup) target;
                Article article = (Article) argument;
                articleMenuPopup.dismiss();
                articleMenuPopup.presenter.onArticleView(article, articleMenuPopup.anchorView);
                break;
            }
        }
    }

    /**
     * Runs when a catalog load finishes. Only when the emitted items belong to the captured
     * updater does it clear the loading flag and show the empty state. Null items with a non-null
     * updater change nothing, and the throwable is never read.
     */
    public final void accept(Object obj, Object obj2) {
        CatalogUpdater catalogUpdater = (CatalogUpdater) target;
        CatalogViewModel catalogViewModel = (CatalogViewModel) argument;
        CatalogItems catalogItems = (CatalogItems) obj;
        Throwable th = (Throwable) obj2;

        Intrinsics.checkNotNullParameter(catalogViewModel, "this$0");
        if (Intrinsics.areEqual(catalogItems != null ? catalogItems.catalog : null, catalogUpdater)) {
            catalogViewModel.isLoading.setValue(Boolean.FALSE);
            catalogViewModel.showEmptyState();
        }
    }
}

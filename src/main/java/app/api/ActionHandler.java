/*
 * Holds a target, an argument and a kind. Each interface method except subscribe switches on kind
 * and throws IllegalStateException for a kind it doesn't handle; subscribe ignores kind. Objects
 * made with the two-argument constructor get kind -1, so subscribe is the only method they can
 * use: it asks the argument's billing client for the in-app product details of the SKU list in
 * target. The other cases serve feed building, masthead display, unsubscribing and library
 * editing.
 */
package app.api;

import android.widget.TextView;

import androidx.activity.k_2;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.billing.PurchaseManager;
import app.article.parser.ArticleParser;
import app.catalog.Newspaper;
import app.connection.DialogController;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.fragments2.LibrarySeeAllFragment;
import app.issue2.Article;
import app.observers.SubscriptionsFragment;
import app.reader.views.ThemedPopupWindow;
import app.subscription2.IxnoTorSubscription;
import app.ui.menu.MenuItem;
import app.publications.ui.PublicationDetailsFragment;
import app.publications2.MastheadUtils;
import catalog.loader.CallbackDispatcher;
import homefeed.BookmarksFeedProvider;
import homefeed.FeedProvider;
import homefeed.FlowPreloadTask;
import io.reactivex.Observable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import timber.log.Timber;

/**
 * Small steps of unrelated request chains under one class; kind selects the step. The two-value
 * form queries the in-app product details of a list of SKUs.
 */
public final class ActionHandler implements Function, Consumer, SingleOnSubscribe, DialogController.CancelCallback,
        MenuItem.SelectionListener {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ActionHandler(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    /**
     * Kind -1 matches no case, so on objects made here every method other than subscribe throws.
     */
    public ActionHandler(List skuList, PurchaseManager purchaseManager) {
        this(skuList, purchaseManager, -1);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (kind) {
            case 1: {
                // As the category feed: offline the items pass on as they are, online the cover
                // images are picked and preloaded first.
                BookmarksFeedProvider provider = (BookmarksFeedProvider) argument;
                List<FeedItem> items = (List<FeedItem>) obj;
                // Offline, the list is wrapped unchanged and no io work runs; online, the preload
                // task runs as a callable on the io scheduler, so the step returns an Observable
                // either way.
                if (!NetworkUtils.isConnected()) {
                    return Observable.just(items);
                }
                return new ObservableFromCallable<>(new FlowPreloadTask((List) target, provider, items)).subscribeOn(Schedulers.io());
            }
            case 2: {
                // The related articles fetched by id go into the media lists of the articles that
                // name them, as the home feed's related stories
                // (MultiplexFunction 15) do.
                JsonElement articles = ((JsonElement) obj).getAsJsonObject().get("Articles");
                List<FeedItem> items = (List<FeedItem>) argument;
                // When Articles is present but not an array, the items pass on unchanged; when the
                // key is missing, get returns null and the isJsonArray call throws.
                if (!articles.isJsonArray()) {
                    return items;
                }
                HashMap<String, Article> related = new HashMap<>();
                for (JsonElement element : articles.getAsJsonArray()) {
                    // A related article that fails to parse is logged and skipped; if an Id
                    // appears twice, the later article replaces the earlier one in the map.
                    try {
                        related.put(element.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(element.getAsJsonObject()));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                for (FeedItem item : items) {
                    if (item instanceof ArticleItem) {
                        Article article = ((ArticleItem) item).article;
                        // Articles without a media list are left alone, and ids with no fetched
                        // article are skipped; for example, refs a, b and c with only a and c
                        // fetched add two media in ref order, each tagged with its own ref's
                        // section.
                        if (article.mediaList != null) {
                            for (app.issue2.FeedItem ref : (List<app.issue2.FeedItem>) article.feedItems) {
                                Article media = related.get(ref.id);
                                if (media != null) {
                                    media.setHomeFeedSection(ref.section);
                                    article.mediaList.add(media);
                                }
                            }
                        }
                    }
                }
                return items;
            }
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 7: {
                // The masthead image's address has loaded: the image replaces the title.
                TextView masthead = ((PublicationDetailsFragment) target).getMastheadText();
                // The masthead view may be gone by the time the address loads; the address is then
                // dropped.
                if (masthead != null) {
                    MastheadUtils.setMastheadImage(masthead, (String) obj, ((Newspaper) argument).title);
                }
                return;
            }
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 3: {
                // The unsubscribe confirmed on the subscriptions screen, once online: the
                // subscription is dropped and not made again (BundleViewModel shows the loading and
                // the retry dialog).
                SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                IxnoTorSubscription item = (IxnoTorSubscription) argument;
                // The service is looked up by the subscription's service name only when the
                // unsubscribe is confirmed.
                Service service = PressReaderApp.getInstance().getRouter().getService(item.serviceName);
                fragment.viewModel.refreshSubscriptions(item.cid, service, false);
                return;
            }
            default:
                throw new IllegalStateException("No callback of kind " + kind);
        }
    }

    @Override
    public final void onSelected(int position) {
        switch (kind) {
            case 6: {
                // The library menu's edit item: the menu closes and the list enters edit mode.
                ThemedPopupWindow popupWindow = (ThemedPopupWindow) target;
                LibrarySeeAllFragment fragment = (LibrarySeeAllFragment) argument;
                // The popup is dismissed before edit mode is switched on.
                popupWindow.dismiss();
                fragment.getViewModel().setEditMode(true);
                return;
            }
            default:
                throw new IllegalStateException("No listener of kind " + kind);
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // Ignores kind; target must be the SKU list and argument the purchase manager, the order
        // the two-argument constructor uses.
        PurchaseManager purchaseManager = (PurchaseManager) argument;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(purchaseManager.buildProductParams((List<String>) target, "inapp"))
                .build();
        // Nothing is emitted here; the emitter goes, with a fresh map, to the dispatcher that
        // receives the billing client's async answer.
        purchaseManager.billingClient.queryProductDetailsAsync(params, new CallbackDispatcher(emitter, new HashMap(), 4));
    }
}

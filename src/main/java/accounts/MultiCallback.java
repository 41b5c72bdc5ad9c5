/*
 * Implements three callback shapes in one class, each driven by kind and the three captured
 * objects. As a Consumer it reacts to values or errors from reactive streams. It can show an
 * account popup after an error, retry device authorisation, rebind a bookmarks footer, load
 * services for a list of ids, append a page of search results or rebind a library item. As a
 * function it turns a cursor of dropped-event counts into client metrics with a time window and a
 * cache size. As a SingleOnSubscribe it starts a billing query and hands the emitter to a callback
 * that completes the Single later.
 */
package accounts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.evsanor.ledevoirandroid.R;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.logging.Logging;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import app.article.view.ArticleViewHolder3;
import app.auth.DeviceAuthorizer;
import app.auth.ServiceUpdateTask;
import app.billing.PurchaseManager;
import app.catalog.CatalogFilters;
import app.connection.Resource;
import app.event.ItemOpenedEvent;
import app.download.LibraryItemPresenter;
import app.download.NewspaperCardItem;
import catalog.loader.CallbackDispatcher;
import app.fragments2.MyLibraryFragment;
import app.oauth.AuthMethod;
import search2.SearchArticleParams;
import app.catalog2.SearchViewModel;
import app.subscription.ServiceFilterAction;
import app.subscription.ServiceListRepository;
import app.ixnotor.sync.SyncItemCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/**
 * Shared callback whose behaviour is selected by {@link #kind}; the captured values are held in
 * {@link #first}, {@link #second} and {@link #third}.
 */
public final class MultiCallback implements Consumer, r5.u_2.a_2, SingleOnSubscribe {
    /**
     * The captured values; their types depend on kind and on which interface method is called, and
     * each branch casts them without checking.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MultiCallback(Object object, Object object2, Object object3, int kind) {
        this.kind = kind;
        this.first = object;
        this.second = object2;
        this.third = object3;
    }

    @Override
    public void accept(Object object) {
        // Kind 0 falls through the empty case 0 label to the error popup code after the switch;
        // any kind not listed takes the default branch.
        switch (kind) {
            default: {
                MyLibraryListItemView myLibraryListItemView = (MyLibraryListItemView) first;
                NewspaperCardItem newspaperCardItem = (NewspaperCardItem) second;
                LibraryItemPresenter libraryItemPresenter = (LibraryItemPresenter) third;
                ItemOpenedEvent.Action action = (ItemOpenedEvent.Action) object;
                int audioListenStateFinished = MyLibraryListItemView.DEFAULT_STATE;
                jp.i_2.f(myLibraryListItemView, "this$0");
                jp.i_2.f(newspaperCardItem, "$model");
                jp.i_2.f(libraryItemPresenter, "$vm");
                // The model is bound first, then the listen button is found in the item view and
                // updated with the presenter's newspaper.
                myLibraryListItemView.bindItem(newspaperCardItem);
                View findViewById = myLibraryListItemView.findViewById(R.id.item_listen);
                jp.i_2.e(findViewById, "findViewById(R.id.item_listen)");
                myLibraryListItemView.updateListenButton((ImageButton) findViewById, libraryItemPresenter.getNewspaper());
                return;
            } case 4: {
                SearchViewModel searchViewModel = (SearchViewModel) first;
                Resource.Loading loading = (Resource.Loading) second;
                List list = (List) third;
                List list2 = (List) object;
                jp.i_2.f(searchViewModel, "this$0");
                // The new page is merged only when the check against the captured Loading value
                // passes; otherwise the callback returns without touching the live data.
                if (jp.i_2.a(searchViewModel.articlesLiveData.getValue(), loading)) {
                    ArrayList arrayList = new ArrayList<>();
                    // A fresh list is built from the earlier items plus the view model's overflow
                    // items, and appendFullRows then adds the new articles to it.
                    arrayList.addAll(list);
                    arrayList.addAll(searchViewModel.overflowItems);
                    jp.i_2.e(list2, "newArticles");
                    searchViewModel.appendFullRows(arrayList, list2);
                    MutableLiveData articlesLiveData = searchViewModel.articlesLiveData;
                    // The result receives the size of the earlier list only, not of the merged
                    // one: for example 20 earlier items and 5 new articles still pass 20.
                    int size = list.size();
                    SearchArticleParams searchArticleParams = searchViewModel.filter;
                    if (searchArticleParams == null) {
                        jp.i_2.n("searchArticleParams");
                        throw null;
                    }
                    String text = searchArticleParams.params.getText();
                    jp.i_2.e(text, "searchArticleParams.params.text");
                    ArticlesSearchResult result = new ArticlesSearchResult(arrayList, size, text);
                    articlesLiveData.setValue(new Resource.Success<>(result, false));
                    return;
                }
            } return;
            case 3: {
                ServiceListRepository serviceListRepository = (ServiceListRepository) first;
                Function1 function1 = (Function1) second;
                Service service = (Service) third;
                List list = (List)object;
                jp.i_2.f(serviceListRepository, "this$0");
                jp.i_2.f(function1, "$completion");
                jp.i_2.f(service, "$service");
                // An empty id list finishes at once with an empty success, which is stored and
                // also passed to the completion. Otherwise the repository is set to Loading before
                // the catalog load starts, and ServiceFilterAction gets the completion and the ids
                // to report the outcome.
                if (list.isEmpty()) {
                    Resource.Success success = new Resource.Success(EmptyList.INSTANCE, false);
                    serviceListRepository.services = success;
                    function1.invoke(success);
                    return;
                }
                serviceListRepository.services = new Resource.Loading(null, 3);
                // A fresh filter is narrowed to the captured service and to the received id list.
                NewspaperFilter newspaperFilter = CatalogFilters.createAllFilter();
                newspaperFilter.setService(service);
                newspaperFilter.cidList = list;
                serviceListRepository.contentLoader.load(newspaperFilter, new ServiceFilterAction(serviceListRepository, function1, list));
                return;
            } case 2: {
                RecyclerView recyclerView = (RecyclerView) first;
                MyLibraryFragment.MyLibraryAdapter myLibraryAdapter = (MyLibraryFragment.MyLibraryAdapter) second;
                MyLibraryFragment myLibraryFragment = (MyLibraryFragment) third;
                Pair pair = (Pair) object;
                int editionsHeaderPosition = MyLibraryFragment.DEFAULT_POSITION;
                jp.i_2.f(recyclerView, "$recycler_view");
                jp.i_2.f(myLibraryAdapter, "$this_apply");
                jp.i_2.f(myLibraryFragment, "this$0");
                // findViewHolderForAdapterPosition returns null when the bookmarks row has no
                // laid-out holder, so nothing is bound in that case.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(myLibraryAdapter.bookmarkPosition);
                if (viewHolder == null) return;
                // The footer is bound through the fragment's current adapter rather than the
                // captured one, and the callback stops if the fragment has none.
                MyLibraryFragment.MyLibraryAdapter myLibraryAdapter2 = myLibraryFragment.adapter;
                if (myLibraryAdapter2 == null) return;
                // The holder found at the bookmark position must be an ArticleViewHolder3, or the
                // cast throws.
                myLibraryAdapter2.bindBookmarksFooter((ArticleViewHolder3) viewHolder);
                return;
            } case 1: {
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) first;
                String string = (String) second;
                String string2 = (String) third;
                Throwable throwable = (Throwable) object;
                Objects.requireNonNull(deviceAuthorizer);
                // The error is passed on together with a new ServiceUpdateTask made from the two
                // captured strings.
                deviceAuthorizer.handleAuthFailure(throwable, new ServiceUpdateTask(deviceAuthorizer, string, string2, 0));
                return;
            } case 0:
        }
        AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) first;
        View view = (View) second;
        AuthMethod authMethod = (AuthMethod) third;
        Throwable throwable = (Throwable) object;
        int mode = AccountDetailsFragment.defaultMode;
        Objects.requireNonNull(accountDetailsFragment);
        // The error is logged, and the popup is still shown, but with no title and no url.
        Timber.e(throwable);
        accountDetailsFragment.showSocialPopup(view, authMethod, null, null);
    }

    @Override
    public Object apply(Object object) {
        r5.u_2 eventStore = (r5.u_2) first;
        Map map = (Map) second;
        ClientMetrics.Builder metricsBuilder = (ClientMetrics.Builder) third;
        Cursor cursor = (Cursor) object;
        Objects.requireNonNull(eventStore);
        // Each row is read as log source (column 0), numeric drop reason (column 1) and dropped
        // count (column 2). Rows with the same source append to one list, so the map ends with one
        // entry per source.
        while (cursor.moveToNext()) {
            String logSource = cursor.getString(0);
            int reasonNumber = cursor.getInt(1);
            LogEventDropped.Reason reason;
            // The reason number is compared with each known enum value in turn. A number that
            // matches none is kept as REASON_UNKNOWN and logged, instead of failing the whole
            // read.
            if (reasonNumber == LogEventDropped.Reason.REASON_UNKNOWN.getNumber()) {
                reason = LogEventDropped.Reason.REASON_UNKNOWN;
            } else if (reasonNumber == LogEventDropped.Reason.MESSAGE_TOO_OLD.getNumber()) {
                reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
            } else if (reasonNumber == LogEventDropped.Reason.CACHE_FULL.getNumber()) {
                reason = LogEventDropped.Reason.CACHE_FULL;
            } else if (reasonNumber == LogEventDropped.Reason.PAYLOAD_TOO_BIG.getNumber()) {
                reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
            } else if (reasonNumber == LogEventDropped.Reason.MAX_RETRIES_REACHED.getNumber()) {
                reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
            } else if (reasonNumber == LogEventDropped.Reason.INVALID_PAYLOD.getNumber()) {
                reason = LogEventDropped.Reason.INVALID_PAYLOD;
            } else if (reasonNumber == LogEventDropped.Reason.SERVER_ERROR.getNumber()) {
                reason = LogEventDropped.Reason.SERVER_ERROR;
            } else {
                reason = LogEventDropped.Reason.REASON_UNKNOWN;
                Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonNumber);
            }
            long droppedCount = cursor.getLong(2);
            if (!map.containsKey(logSource)) {
                map.put(logSource, new ArrayList<>());
            }
            List list = (List) map.get(logSource);
            LogEventDropped.Builder droppedBuilder = LogEventDropped.newBuilder();
            droppedBuilder.setReason(reason);
            droppedBuilder.setEventsDroppedCount(droppedCount);
            list.add(droppedBuilder.build());
        }
        // Every map entry becomes one LogSourceMetrics on the builder, including entries already
        // in the passed-in map before this call.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            LogSourceMetrics.Builder sourceBuilder = LogSourceMetrics.newBuilder();
            sourceBuilder.setLogSource((String) entry.getKey());
            sourceBuilder.setLogEventDroppedList((List) entry.getValue());
            LogSourceMetrics logSourceMetrics = sourceBuilder.build();
            metricsBuilder.addLogSourceMetrics(logSourceMetrics);
        }
        long time = eventStore.b.getTime();
        SQLiteDatabase database = eventStore.i();
        // The last-upload query runs inside a transaction that is ended in finally, so the
        // transaction is closed even when the query throws.
        database.beginTransaction();
        TimeWindow timeWindow;
        try {
            timeWindow = r5.u_2.L(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                    new String[0]), new r5.m_2(time));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        metricsBuilder.setWindow(timeWindow);
        GlobalMetrics.Builder globalBuilder = GlobalMetrics.newBuilder();
        StorageMetrics.Builder storageBuilder = StorageMetrics.newBuilder();
        long pageCount = eventStore.i().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long currentBytes = eventStore.i().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        long maxBytes = r5.e.a.b;
        StorageMetrics storageMetrics = storageBuilder.setCurrentCacheSizeBytes(currentBytes).setMaxCacheSizeBytes(maxBytes).build();
        metricsBuilder.setGlobalMetrics(globalBuilder.setStorageMetrics(storageMetrics).build());
        metricsBuilder.setAppNamespace(eventStore.e.get());
        return metricsBuilder.build();
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Kind 2 falls through the empty case 2 label to the subscription details query; every
        // other kind queries purchase history.
        switch (kind) {
            default: {
                PurchaseManager purchaseManager = (PurchaseManager) first;
                QueryPurchaseHistoryParams params = (QueryPurchaseHistoryParams) second;
                List list = (List) third;
                jp.i_2.f(purchaseManager, "this$0");
                jp.i_2.f(params, "$params");
                jp.i_2.f(list, "$inAppList");
                // subscribe itself emits nothing, so the Single completes only through the
                // callback handed the emitter and the in-app list.
                purchaseManager.billingClient.queryPurchaseHistoryAsync(params, new SyncItemCallback(purchaseManager, emitter, list));
                return;
            } case 2:
        }
        PurchaseManager purchaseManager = (PurchaseManager) first;
        List list = (List) third;
        Map map = (Map) second;
        jp.i_2.f(purchaseManager, "this$0");
        jp.i_2.f(list, "$skuList");
        jp.i_2.f(map, "$skuInfoList");
        // Product parameters are built for the "subs" type, and the details reply goes to
        // CallbackDispatcher kind 4 together with the emitter and the map to fill.
        List<QueryProductDetailsParams.Product> list2 = purchaseManager.buildProductParams(list, "subs");
        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(list2);
        QueryProductDetailsParams productParams = paramsBuilder.build();
        purchaseManager.billingClient.queryProductDetailsAsync(productParams, new CallbackDispatcher(emitter, map, 4));
    }

    /**
     * Fixes kind to 2 and stores the map in second and the list in third, the slots the kind-2
     * subscribe branch reads them from. The argument order differs from the storage order.
     */
    public MultiCallback(PurchaseManager purchaseManager, List list, Map map) {
        this.kind = 2;
        this.first = purchaseManager;
        this.third = list;
        this.second = map;
    }
}

/*
 * Bundles many unrelated callbacks into one class that implements a long list of listener, RxJava
 * and Play services task interfaces. The constructor stores an integer selector and one captured
 * object. Each callback casts that object to the type it expects and then calls into it. The
 * one-argument apply, test and onComplete switch on the selector, while the other callbacks ignore
 * it. The creator must pair the selector with a receiver of the matching type and register the
 * instance only through the matching interface; otherwise the casts throw ClassCastException.
 */
package app.dispatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import app.analytics.AnalyticsTracker;
import app.article.parser.ArticleParser;
import app.article.view.ArticleViewHelper;
import app.auth.DeviceAuthorizer;
import app.books.BookAccountManager;
import app.books2.BookSearchClient;
import app.books2.BookTokenProvider;
import app.books3.LicensedBook;
import bus.EventBus;
import app.callbacks.ClickDispatcher;
import app.callbacks.DialogClickDispatcher;
import app.catalog.ActionCallback;
import app.catalog.Category;
import app.catalog.CatalogImporter;
import app.catalog.Newspaper;
import app.catalog.ui2.IssueOrderViewModel;
import app.collections2.ArticleAdapter;
import app.connection.OrderHelper;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.drm.MoshiProvider;
import app.event.ArticleHolder;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.event.ServiceUserInfoChangedEvent;
import app.feed2.FeedItem;
import app.feed2.PaddingItem;
import app.issue.FilterListAdapter;
import app.issue.IssueOpener;
import app.issue.access.IssueAccessStatus;
import app.issue2.Article;
import app.issue2.IssuePage;
import app.issue2.PageRect;
import app.issue2.Tag;
import purchase.PurchaseSyncConfig;
import app.library.BooksViewModel;
import app.network.NetworkClient;
import app.pageslider.PagePdfRenderTask;
import app.payment.PaymentViewModel;
import app.purchase.IssuesRepository;
import app.push.PushMessageHandler;
import app.quasalio.DqActivationRequest;
import app.service.ServiceTracker;
import app.ui.menu.MenuItem;
import homefeed.BookmarksFeedProvider;
import homefeed.CollectionFeed;
import homefeed.PrependCollectionConsumer;
import homefeed.SimilarSource;
import homefeed.SocialProfileSource;
import articles.events.FontSettingsDialog;
import articles.events.FontSizeSeekListener;
import articles.events.HomeFeedListener;
import login.AuthFragment;
import login2.LoginFragment;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import jp.FeedItemParser;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;


import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import timber.log.Timber;

/**
 * Shared callback implementation; {@code $id} selects the behaviour and {@code f$0} holds the captured receiver.
 */
public final class TaskDispatcher implements Function, SynchronizationGuard.CriticalSection, r5.u_2.c_2, q9.a_2, com.google.android.gms.tasks.Continuation, com.google.android.gms.tasks.OnCompleteListener, BaseRenderView.RenderListener, Function3, BiConsumer, FilterListAdapter.OnFilterClickListener, OrderHelper.DismissListener, DeviceAuthorizer.ResultListener, Predicate, CopyArticleView.OnBackListener, MenuItem.ItemClickHandler, TagsPanel.TagListener, SingleOnSubscribe {
    /**
     * Chooses the branch in the methods that switch on it; the same number means different things
     * in different methods, for example 12 in apply and 12 in test.
     */
    public final int $id;
    /**
     * Holds the single captured receiver or argument; it is declared as Object and cast on every
     * use, so its runtime type must fit the branch that $id selects.
     */
    public final Object f$0;

    public TaskDispatcher(Object obj, int i) {
        this.$id = i;
        this.f$0 = obj;
    }

    /**
     * Acts as an RxJava mapping function. Each case turns the incoming value into the result the
     * chain expects, which may be a URL, a list or another Single to be flattened.
     */
    @Override
    public Object apply(Object obj) throws IOException {
        int i = this.$id;
        Object obj2 = this.f$0;
        int i2 = 0;
        int i3 = 1;
        switch (i) {
            case 0:
                String str = (String) obj2;
                KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) obj;
                jp.i_2.f(str, "$params");
                jp.i_2.f(kymAnalyticsConfig, "it");
                // Picks the separator so the parameters join the query correctly: a tracking URL
                // that already has a query gets "&", and one without gets "?".
                String str2 = StringsKt.contains(kymAnalyticsConfig.trackingUrl, '?', false) ? "&" : "?";
                return new URL(kymAnalyticsConfig.trackingUrl + str2 + str);
            case 1:
                CatalogUpdater catalogUpdater = (CatalogUpdater) obj2;
                List list = (List) obj;
                catalogUpdater.getClass();
                Single single;
                // With the custom catalog enabled, the XML loader runs on the io scheduler, and
                // CatalogImporter converts its result on the computation scheduler, filling the
                // maps and list created here; otherwise an empty list stands in.
                if (PressReaderApp.getInstance().getAppConfiguration().customCatalog.enabled) {
                    CustomCatalogXmlLoader customCatalogXmlLoader = new CustomCatalogXmlLoader(catalogUpdater);
                    LinkedList linkedList = new LinkedList();
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    Category category = new Category("custom_category_parent", "custom_category_parent");
                    single = new SingleMap(new SingleFromCallable(new com.appboy.i_2(customCatalogXmlLoader, 2)).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()), new CatalogImporter(hashMap, hashMap2, customCatalogXmlLoader, linkedList, category, hashMap3));
                } else {
                    single = Single.just(Collections.emptyList());
                }
                // Both branches end in the same ActionCallback, which gets the updater and the
                // incoming list; i2 is still 0 here and is passed as its third argument.
                return new SingleMap(single, new ActionCallback(catalogUpdater, list, i2));
            case 2:
                BookSearchClient bookSearchClient = (BookSearchClient) obj2;
                JsonElement jsonElement = (JsonElement) obj;
                jp.i_2.f(bookSearchClient, "this$0");
                jp.i_2.f(jsonElement, "result");
                return bookSearchClient.parseBookPagedResult(jsonElement);
            case 3:
                BookTokenProvider bookTokenProvider = (BookTokenProvider) obj2;
                JsonElement jsonElement2 = (JsonElement) obj;
                jp.i_2.f(bookTokenProvider, "this$0");
                jp.i_2.f(jsonElement2, "result");
                // Decodes the raw JSON text into BookRenewLicense through the shared Moshi
                // adapter; the JSON is re-serialised to a string first because the adapter reads
                // text.
                return (BookRenewLicense) MoshiProvider.moshi.adapter(BookRenewLicense.class).fromJson(jsonElement2.toString());
            case 4:
                Uri.Builder builder = (Uri.Builder) obj2;
                Throwable throwable = (Throwable) obj;
                Timber.Forest.d(throwable);
                // Logs the error and recovers by returning the URI built so far, so the chain
                // continues instead of failing.
                return builder.build();
            case 5:
                BooksViewModel booksViewModel = (BooksViewModel) obj2;
                List list2 = (List) obj;
                jp.i_2.f(booksViewModel, "this$0");
                jp.i_2.f(list2, "items");
                // While the list item size is unknown, derive it from an issue's page proportions.
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    Issue issue = (Issue) it.next();
                    // Fills any missing page proportions from the stored layout rectangle; issues
                    // that still have a zero dimension afterwards are left out of the height
                    // calculation.
                    if (issue.pageCount == 0 || issue.columnCount == 0) {
                        PageRect b = IssuePage.layoutRectFromCursor(issue);
                        if (b != null) {
                            issue.pageCount = b.width;
                            issue.columnCount = b.height;
                        }
                    }
                    if (!(issue.pageCount == 0 || issue.columnCount == 0)) {
                        // Recomputes the height only while one of the two sizes is still zero, so
                        // after a successful calculation later issues do not change it.
                        if (booksViewModel.listHeaderHeight == 0 || booksViewModel.listItemHeight == 0) {
                            int listHeaderHeight = booksViewModel.listHeaderHeight;
                            // Scales the header height by the page aspect, for example columnCount
                            // 300, pageCount 200 and a header of 100 give (300 / 200) * 100 = 150.
                            int listItemHeight = (int) (((float) issue.columnCount) / ((float) issue.pageCount) * ((float) listHeaderHeight));
                            booksViewModel.listItemHeight = listItemHeight;
                            double maxHeight = 0 * 0.5d;
                            double d = (double) listItemHeight;
                            if (d > maxHeight) {
                                booksViewModel.listHeaderHeight = (int) (maxHeight / d * listHeaderHeight);
                                booksViewModel.listItemHeight = (int) maxHeight;
                            }
                            // Persists the computed item height so later sessions can reuse it.
                            PressReaderApp.getInstance().getServerConfig().prefs.edit().putInt("publications_last_calculated_height", booksViewModel.listItemHeight).apply();
                        }
                    }
                }
                booksViewModel.pendingBooks.addAll(list2);
                HashSet hashSet = new HashSet();
                ArrayList arrayList2 = new ArrayList();
                // Keeps one issue per cid to count distinct titles; only the count matters,
                // because the list returned below is list2 itself, with duplicates intact.
                for (Object item : list2) {
                    if (hashSet.add(((Issue) item).getCid())) {
                        arrayList2.add(item);
                    }
                }
                // For a single title, prepend the catalog newspaper unless an issue at least as recent is already listed.
                if (arrayList2.size() == 1) {
                    Object found;
                    // Looks for the first issue that is not a LicensedBook, since only such an
                    // issue is looked up in the newspaper catalog.
                    Iterator it2 = list2.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            found = null;
                            break;
                        }
                        found = it2.next();
                        if (!((Issue) found instanceof LicensedBook)) {
                            break;
                        }
                    }
                    Issue issue3 = (Issue) found;
                    String cid;
                    Newspaper r;
                    if (issue3 != null && (cid = issue3.getCid()) != null) {
                        r = PressReaderApp.getInstance().getCatalog().findByCid((Service) null, cid);
                    } else {
                        r = null;
                    }
                    if (r != null) {
                        Object newer = null;
                        Iterator it3 = list2.iterator();
                        while (it3.hasNext()) {
                            Object next = it3.next();
                            // Compares millisecond timestamps, so an issue dated exactly at the
                            // catalog issue date also counts as new enough, and in that case the
                            // list is returned unchanged.
                            if (((Issue) next).getMetadata().getDate().getTime() >= r.issueDate.getTime()) {
                                newer = next;
                                break;
                            }
                        }
                        if (newer != null) {
                            return list2;
                        }
                        ArrayList arrayList3 = new ArrayList();
                        arrayList3.add(r);
                        arrayList3.addAll(list2);
                        // Returns a new list with the catalog newspaper first, followed by every
                        // original item in its original order.
                        return CollectionsKt.toList(arrayList3);
                    }
                }
                return list2;
            case 7:
                PageSliderController pageSliderController = (PageSliderController) obj2;
                IssuePage issuePage = (IssuePage) obj;
                // Wraps the page render in SingleCreate, so nothing renders until the returned
                // Single is subscribed, and each subscription renders again.
                return new SingleCreate(new PagePdfRenderTask(pageSliderController, issuePage, pageSliderController.pageFilter));
            case 8:
                BookmarksFeedProvider bookmarksFeedProvider = (BookmarksFeedProvider) obj2;
                Iterable<FeedItem> iterable = (List) obj;
                jp.i_2.f(bookmarksFeedProvider, "this$0");
                jp.i_2.f(iterable, "it");
                ArrayList arrayList4 = new ArrayList();
                for (FeedItem feedItem : iterable) {
                    // Drops items of view type 8 only when fullItems is set; otherwise every item
                    // passes through.
                    if (!(bookmarksFeedProvider.fullItems && feedItem.getViewType() == 8)) {
                        arrayList4.add(feedItem);
                    }
                }
                return arrayList4;
            case 9:
                FeedItemParser parser = (FeedItemParser) obj2;
                JsonArray jsonArray = (JsonArray) obj;
                // Copies the elements into a list first and then parses each one; the second list
                // is presized, although skipped items can leave it shorter.
                ArrayList arrayList5 = new ArrayList(jsonArray.size());
                for (JsonElement jsonElement4 : jsonArray) {
                    arrayList5.add(jsonElement4);
                }
                ArrayList arrayList6 = new ArrayList(jsonArray.size());
                Iterator it4 = arrayList5.iterator();
                while (it4.hasNext()) {
                    JsonObject asJsonObject2 = ((JsonElement) it4.next()).getAsJsonObject();
                    try {
                        FeedItem l = parser.parse(asJsonObject2, false);
                        if (l != null) {
                            arrayList6.add(l);
                        }
                    } catch (Throwable th) {
                        Timber.Forest logger = Timber.Forest;
                        logger.tag("DataProvider");
                        logger.w(th);
                    }
                }
                return arrayList6;
            case 10:
                CollectionFeed collectionFeed = (CollectionFeed) obj2;
                Object[] objArr = (Object[]) obj;
                collectionFeed.getClass();
                ArrayList arrayList7 = new ArrayList();
                // Each array element is one JSON response holding an Articles array; the articles
                // of all responses are concatenated in response order.
                int length = objArr.length;
                while (i2 < length) {
                    Iterator<JsonElement> it5 = ((JsonElement) objArr[i2]).getAsJsonObject().get("Articles").getAsJsonArray().iterator();
                    while (it5.hasNext()) {
                        JsonElement articleElement = it5.next();
                        try {
                            arrayList7.add(ArticleParser.parseArticle(articleElement.getAsJsonObject()));
                        } catch (RuntimeException e) {
                            Timber.e(e);
                            arrayList7.add(collectionFeed.source.createFallbackArticle(articleElement.getAsJsonObject().get("ArticleId").getAsString()));
                        }
                    }
                    i2++;
                }
                return arrayList7;
            case 11:
                SocialProfileSource socialProfileSource = (SocialProfileSource) obj2;
                JsonElement jsonElement5 = (JsonElement) obj;
                socialProfileSource.getClass();
                JsonObject asJsonObject3 = jsonElement5.getAsJsonObject();
                if (asJsonObject3.has("FeedItems")) {
                    JsonElement jsonElement6 = asJsonObject3.get("FeedItems");
                    if (jsonElement6.isJsonArray()) {
                        JsonArray asJsonArray = jsonElement6.getAsJsonArray();
                        // An empty page sets enabled and emits a lone padding item instead of an
                        // error, so the feed shows an end state.
                        if (asJsonArray.size() == 0) {
                            socialProfileSource.enabled = true;
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(new PaddingItem());
                            return Single.just(arrayList);
                        }
                        // Stores the paging token from the response for the next request; only a
                        // non-empty page updates it.
                        socialProfileSource.pageToken = asJsonObject3.get("Token").getAsString();
                        return socialProfileSource.parseItems(asJsonArray, new SocialProfileSource.ProfileParams(socialProfileSource));
                    }
                }
                // Reached when FeedItems is missing or not an array; the error is emitted through
                // the Single, not thrown.
                return Single.error(new IOException("Something went wrong"));
            case 12:
                SimilarSource similarSource = (SimilarSource) obj2;
                JsonElement jsonElement7 = (JsonElement) obj;
                similarSource.getClass();
                JsonObject asJsonObject4 = jsonElement7.getAsJsonObject();
                if (asJsonObject4.has("Items")) {
                    JsonElement jsonElement8 = asJsonObject4.get("Items");
                    if (jsonElement8.isJsonArray()) {
                        JsonArray asJsonArray2 = jsonElement8.getAsJsonArray();
                        if (asJsonArray2.size() == 0) {
                            similarSource.enabled = true;
                            ArrayList arrayList8 = new ArrayList();
                            arrayList8.add(new PaddingItem());
                            return Single.just(arrayList8);
                        }
                        // i3 starts at 1, so the prepend flag passed below is true only when
                        // offset is still 0, that is, for the first page.
                        if (similarSource.offset != 0) {
                            i3 = 0;
                        }
                        // Advances the offset by the page size plus one, for example from 0 with
                        // 20 items to 21, then with 20 more to 42.
                        similarSource.offset = asJsonArray2.size() + 1 + similarSource.offset;
                        return new SingleDoOnSuccess(similarSource.parseItems(asJsonArray2), new PrependCollectionConsumer(similarSource, i3 != 0));
                    }
                }
                return Single.error(new IOException("Something went wrong"));
            case 13:
                // Builds the adapter items from the list with an empty string and no third value.
                return ((ArticleAdapter) obj2).buildItems((List) obj, "", null);
            // Handles 6 and every id not listed above, so any unexpected id ends up with
            // ServiceTracker casts.
            default:
                ServiceTracker serviceTracker = (ServiceTracker) obj2;
                ServicePair servicePair = (ServicePair) obj;
                jp.i_2.f(serviceTracker, "this$0");
                jp.i_2.f(servicePair, "it");
                // Makes the added service the current one and returns it as the mapped value.
                return serviceTracker.currentService = servicePair.addedService;
        }
    }

    // Queries the issues available for the ordered title and date, or emits an empty status when offline.
    @Override
    public void subscribe(SingleEmitter emitter) {
        // Runs when the Single is subscribed and reads the order state at that moment, not when
        // the dispatcher was created.
        IssueOrderViewModel issueOrderViewModel = (IssueOrderViewModel) this.f$0;
        jp.i_2.f(issueOrderViewModel, "this$0");
        OrderHelper.OrderState orderState = issueOrderViewModel.orderModel.mResult;
        Service service = orderState.service;
        // A missing or offline service gives an empty, non-accessible status and makes no network
        // call.
        if (service == null || service.offline) {
            emitter.onSuccess(new IssueAccessStatus(false, new ArrayList()));
            return;
        }
        IssuesRepository issuesRepository = issueOrderViewModel.issueRepository;
        String str = orderState.cid;
        jp.i_2.e(str, "orderModel.mResult.cid");
        OrderHelper.OrderState orderState2 = issueOrderViewModel.orderModel.mResult;
        Date date = orderState2.issueInfo.getIssueDate();
        Service service2 = orderState2.service;
        jp.i_2.e(service2, "orderModel.mResult.service");
        issuesRepository.getClass();
        Single single;
        // Without an issue date no request can be built, so the status is empty as well.
        if (date == null) {
            single = Single.just(new IssueAccessStatus(false, new ArrayList()));
        } else {
            PurchaseSyncConfig dataSource = issuesRepository.dataSource;
            dataSource.getClass();
            StringBuilder requestBody = new StringBuilder();
            // The date is formatted with Locale.US so the digits stay ASCII whatever the device
            // locale, for example "2020-01-31" in the yyyy-MM-dd pattern.
            requestBody.append("<CID>" + str + "</CID><issueDate>" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + "</issueDate><emulate>1</emulate>");
            if (dataSource.enabled) {
                requestBody.append("<google-store>1</google-store>");
            }
            // Sends the advertising and vendor ids only when the service allows tracking.
            if (service2.isTrackingEnabled()) {
                requestBody.append("<advertising-id>" + dataSource.settings.advertisingId + "</advertising-id>");
                requestBody.append("<vendor-id>" + dataSource.settings.vendorId + "</vendor-id>");
                app.prefs.ForceUpdateIdsFlag idPreferences = new app.prefs.ForceUpdateIdsFlag(dataSource.context);
                // The force-update flag is cleared as soon as it is written into the body, before
                // the request is sent, so it goes out at most once even if the request then fails.
                if (idPreferences.isSet()) {
                    requestBody.append("<force-update-ids>1</force-update-ids>");
                    idPreferences.reset();
                }
            }
            String body = requestBody.toString();
            jp.i_2.e(body, "requestBody.toString()");
            // Sends the get-issues request to the service's server and maps the response through
            // EventDispatcher with id 4.
            single = new SingleMap(NetworkClient.sendRequest(dataSource.requestHelper, new DqActivationRequest(service2.getServerUrl(), "get-issues", body)), new EventDispatcher(issuesRepository, 4)).observeOn(Schedulers.io());
        }
        // Blocks the subscribing thread until the status arrives, so this Single must be
        // subscribed off the main thread; an error from blockingGet is thrown out of subscribe,
        // which RxJava's SingleCreate routes to onError.
        Object result = single.blockingGet();
        emitter.onSuccess(result);
    }

    /**
     * Called when device authorisation finishes; it closes the progress dialog and the login
     * screen whatever the outcome flag or service.
     */
    @Override
    public void onResult(boolean z, Service service) {
        LoginFragment loginFragment = (LoginFragment) this.f$0;
        jp.i_2.f(loginFragment, "this$0");
        loginFragment.hideProgressDialog();
        loginFragment.finish();
    }

    /**
     * Copies the outcome of one Play services task into a TaskCompletionSource, a result on
     * success and its exception otherwise; the continuation's own return value is always null.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        com.google.android.gms.tasks.TaskCompletionSource taskCompletionSource = (com.google.android.gms.tasks.TaskCompletionSource) this.f$0;
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult());
        } else {
            Exception k = task.getException();
            // Fails fast if a failed task carries no exception, rather than passing null to
            // setException.
            Objects.requireNonNull(k);
            taskCompletionSource.setException(k);
        }
        return null;
    }

    /**
     * Wires up the font size controls inside the given dialog view: the seek bar listener plus
     * increase and decrease buttons that act on the same seek bar.
     */
    @Override
    public void handleClick(View view) {
        FontSettingsDialog fontSettingsDialog = (FontSettingsDialog) this.f$0;
        jp.i_2.f(fontSettingsDialog, "this$0");
        SeekBar seekBar = (SeekBar) view.findViewById(com.evsanor.ledevoirandroid.R.id.am_font_current);
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(seekBar, fontSettingsDialog));
        view.findViewById(com.evsanor.ledevoirandroid.R.id.am_font_increase).setOnClickListener(new ClickDispatcher(seekBar, 18));
        view.findViewById(com.evsanor.ledevoirandroid.R.id.am_font_decrease).setOnClickListener(new DialogClickDispatcher(seekBar, 19));
        // The saved scale is an offset from the centre of the bar, for example a max of 8 gives
        // middle (8 + 1) / 2 = 4, and a scale of -2 puts the progress at 2.
        int middle = (seekBar.getMax() + 1) / 2;
        seekBar.setProgress(PressReaderApp.getInstance().getServerConfig().getTextViewScale() + middle);
    }

    /**
     * Turns a tapped tag into a home feed section and passes it to the captured listener.
     */
    @Override
    public void onTagSelected(Tag tag) {
        HomeFeedListener homeFeedListener = (HomeFeedListener) this.f$0;
        ArticleViewHelper articleViewHelper = ArticleViewHelper.INSTANCE;
        jp.i_2.f(homeFeedListener, "$listener");
        homeFeedListener.onSectionSelected(new HomeFeedSection(tag));
    }

    /**
     * Combines three JSON responses into a UserInfo, stores it on the captured service, and posts
     * ServiceUserInfoChangedEvent before returning it, so subscribers see the new info before the
     * chain continues.
     */
    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        Service service = (Service) this.f$0;
        UserInfo userInfo = new UserInfo(((JsonElement) obj).getAsJsonObject(), ((JsonElement) obj2).getAsJsonObject(), ((JsonElement) obj3).getAsJsonObject());
        service.userInfo = userInfo;
        EventBus.instance.post(new ServiceUserInfoChangedEvent(service));
        return userInfo;
    }

    /**
     * Acts as an RxJava filter; the selector picks the rule, and any id other than 12 and 17 uses
     * the current-service check.
     */
    @Override
    public boolean test(Object obj) {
        switch (this.$id) {
            case 12: {
                PaymentViewModel paymentViewModel = (PaymentViewModel) this.f$0;
                ServicePair servicePair = (ServicePair) obj;
                // Passes every added service while no service is selected yet, and otherwise only
                // one whose serviceId equals the selected one.
                return paymentViewModel.getIssuesResponse().service == null || jp.i_2.a(servicePair.addedService.serviceId, paymentViewModel.getIssuesResponse().service.serviceId);
            }
            case 17: {
                Article article = (Article) this.f$0;
                ArticleHolder articleHolder = (ArticleHolder) obj;
                // Compares by reference, so only holders of this very Article object pass, not
                // equal copies.
                return articleHolder.article == article;
            }
            default: {
                ServiceTracker serviceTracker = (ServiceTracker) this.f$0;
                ServiceFlag serviceFlag = (ServiceFlag) obj;
                return jp.i_2.a(serviceFlag.service, serviceTracker.currentService);
            }
        }
    }

    /**
     * Resumes opening the issue once the order dialog closes, passing on the dismissal flag with
     * the opener's saved activity, callback, cache flag and loader state.
     */
    @Override
    public void onDismissed(boolean z) {
        IssueOpener issueOpener = (IssueOpener) this.f$0;
        issueOpener.openOrDownload(issueOpener.activity, issueOpener.purchaseCallback, z, issueOpener.isFromCache, issueOpener.loader.state);
    }

    /**
     * Handles a completed Play services task; the selector picks the handler and every id other
     * than 4 goes to the push branch.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        switch (this.$id) {
            case 4:
                ra.e0_2.b((Intent) this.f$0);
                return;
            default:
                PushMessageHandler pushMessageHandler = (PushMessageHandler) this.f$0;
                jp.i_2.f(pushMessageHandler, "$service");
                jp.i_2.f(task, "it");
                // Forwards the push token only when the task succeeded and the token is non-empty;
                // failures and empty tokens are dropped without notice.
                if (task.isSuccessful()) {
                    CharSequence token = (CharSequence) task.getResult();
                    if (token != null && token.length() != 0) {
                        Object l = task.getResult();
                        jp.i_2.e(l, "it.result");
                        pushMessageHandler.onTokenRefreshed((String) l);
                    }
                }
                return;
        }
    }

    /**
     * Receives either a JSON result or an error; only a non-null result marks the manager
     * initialized and starts processing in the background.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        BookAccountManager bookAccountManager = (BookAccountManager) this.f$0;
        JsonElement jsonElement = (JsonElement) obj;
        Throwable th = (Throwable) obj2;
        jp.i_2.f(bookAccountManager, "this$0");
        if (jsonElement != null) {
            bookAccountManager.initialized = true;
            // Runs the processing on the io scheduler without keeping the subscription, so the
            // caller does not wait for it and cannot cancel it.
            Single.fromCallable(new com.appboy.k_2(bookAccountManager, jsonElement, 2)).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public void onRenderReady() {
        // Begins a reading-map session once the render view reports it is ready.
        NewspaperView newspaperView = (NewspaperView) this.f$0;
        newspaperView.startReadingMapSession();
    }

    /**
     * Runs inside a synchronization guard's critical section and returns null because the section
     * yields no value.
     */
    @Override
    public Object execute() {
        ((q5.j_2) this.f$0).i.resetClientMetrics();
        return null;
    }

    @Override
    public void h(Bundle bundle) {
        ((o9.a_2) this.f$0).a.h(bundle);
    }
}

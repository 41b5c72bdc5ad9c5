/*
 * Implements one RxJava Function and Consumer whose behaviour is chosen by an integer kind fixed
 * at construction, so a single class serves many small callbacks across catalog, billing, search,
 * comments and settings screens. The constructor stores a target and an argument taken at the call
 * site, and apply or accept later casts them, together with the emitted value, to the types that
 * kind expects. The kind must match both the objects given and whether the instance is used as a
 * mapper or a consumer; a mismatch shows up only as a ClassCastException when a value is emitted.
 * Most consumer kinds push their result into LiveData, the event bus, a view or a cache.
 */
package app.catalog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import app.dispatch.EventDispatcher;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileManager;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.Type;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.analytics.AnalyticsTracker;
import app.talverex.ArticlePresenter;
import app.fragments2.MyLibraryFragment;
import app.articles.ToggleSettingsFragment;
import app.auth.DeviceAuthorizer;
import app.library2.SubscriptionViewModel;
import app.billing2.PurchaseAcknowledgeAction;
import app.billing2.PurchaseFlowViewModel;
import app.billing2.PurchaseFlowState;
import bus.EventBus;
import mylibrary.IssueViewModel;
import app.display.IssueCalendar;
import app.campaigns.CampaignBannerHolder;
import app.catalog2.CatalogRepository;
import reading.viewmodel.CollectionViewModel;
import app.comments.handlers.CommentsThreadResultConsumer;
import app.connection.ErrorResult;
import app.connection.AuthState;
import app.connection.Resource;
import app.connection.SuccessResult;
import app.issue2.Article;
import app.connection.IssueInfo;
import app.di3.PressReaderApp;
import app.catalog.ui2.NewspaperItemState;
import app.catalog.ui2.IssueOrderViewModel;
import app.discussion.Campaign;
import app.discussion.CollectionList;
import app.discussion.Comment;
import app.discussion.AppConfig;
import app.dispatch.KymAnalyticsConfig;
import app.quasalio.DqError;
import app.quasalio.DqResponse;
import app.quasalio.QuasaLio;
import app.quasalio.DqSuccess;
import app.article.events.ArticleChangedEvent;
import app.event.UserStateChangedEvent;
import io.reactivex.internal.functions.Functions;
import app.download2.Issue;
import imagetransform.TopCropTransformation;
import app.calendar.CalendarPopup;
import app.newspapers.query.NewspaperQueries;
import app.json.JsonUtils;
import app.filter2.SearchViewModel2;
import app.filter2.PublicationViewModel;
import app.catalog2.NewspaperSearchViewModel;
import app.subscription2.IxnoTorSubscription;
import app.thumbnails.ThumbnailItem;
import app.base.BaseViewModel;
import app.xml.XmlNode;
import com.bumptech.glide.request.RequestOptions;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.collections.SetsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Shared callback that runs one of several mapping or consuming actions,
 * selected by {@code kind}, on a captured target and argument.
 */
public final class ActionCallback implements Function, Consumer {
    /**
     * Selects the branch in both apply and accept, and the same number means different work in
     * each: kind 0 posts a catalog event when mapping but sends a download analytics event when
     * consuming.
     */
    public final int kind;
    /**
     * First object stored at construction; its real type depends on kind and is cast inside each
     * branch, for example a Uri.Builder for mapping kind 1 or a view model for most consumer
     * kinds.
     */
    public final Object target;
    /**
     * Second stored object, taken from the constructor parameter named where and cast per kind in
     * the same way as target.
     */
    public final Object argument;

    /**
     * Parameter order is target, argument, then kind, so new ActionCallback(builder, matcher, 1)
     * builds the deep-link mapper used by apply.
     */
    public ActionCallback(Object target, Object where, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = where;
    }

    /**
     * Mapping side: kinds 0 and 1 transform the emitted value, and every other kind runs the
     * default branch, which turns a list of CIDs into a newspaper query.
     */
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0: {
                CatalogUpdater updater = (CatalogUpdater) target;
                List result = (List) argument;
                List catalogs = (List) obj;
                // Posts the loaded catalogs together with their updater before returning, so
                // subscribers see the event before downstream operators run; the value passed on
                // is the stored list, not the emitted catalogs.
                EventBus.DEFAULT.post(new CustomCatalogXmlLoader.CustomCatalogLoadedEvent(updater, catalogs));
                return result;
            }
            case 1: {
                Uri.Builder builder = (Uri.Builder) target;
                Matcher matcher = (Matcher) argument;
                JsonElement element = (JsonElement) obj;
                // A JSON null means the lookup returned nothing, and the builder is then built as
                // it already was, without the open path or a cid parameter.
                if (!element.isJsonNull()) {
                    builder.path("open");
                    // Expects an object with a string CID field; a missing CID throws a
                    // NullPointerException inside the stream.
                    builder.appendQueryParameter("cid", element.getAsJsonObject().get("CID").getAsString());
                    // Group 3 of the stored matcher is an optional date, added only when it is
                    // non-empty and all digits, so 12345 is appended while 12a or an empty group
                    // is dropped.
                    if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                        builder.appendQueryParameter("date", matcher.group(3));
                    }
                }
                return builder.build();
            }
            default: {
                Service service = (Service) target;
                CatalogRepository loader = (CatalogRepository) argument;
                List list = (List) obj;
                // An empty CID list skips the query entirely and yields a Single of an empty list.
                if (!list.isEmpty()) {
                    NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
                    // first configured section of the categories type decides the sort order
                    Section categoriesSection = null;
                    for (Section section : PubHubConfiguration.Companion.getPubHubConfiguration().getItems()) {
                        // The one-element set means only sections whose type is Categories are
                        // accepted, and the loop stops at the first match in configuration order.
                        if (SetsKt.setOf(Type.Categories).contains(section.getType())) {
                            categoriesSection = section;
                            break;
                        }
                    }
                    Sort sort;
                    NewspaperFilter.SortType sortType;
                    // Falls back to rating order when there is no categories section, the section
                    // has no sort, or its sort has no NewspaperFilter equivalent; the assignments
                    // inside the condition run left to right and stop at the first null.
                    if (categoriesSection == null || (sort = categoriesSection.getSort()) == null
                            || (sortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                        sortType = NewspaperFilter.SortType.Rate;
                    }
                    List services = Collections.singletonList(service);
                    // With FilterMode.All and empty search text, only the CID list and the single
                    // service narrow the query.
                    NewspaperFilter filter = new NewspaperFilter(mode, "", sortType);
                    filter.cidList = list;
                    filter.services = services;
                    // Requires the repository's catalog LiveData to already hold a
                    // NewspaperQueries instance; a null value throws here.
                    Single single = ((NewspaperQueries) loader.catalog.getValue()).observeNewspapers(filter);
                    EventDispatcher mapper = new EventDispatcher(filter, 9);
                    // Wraps the query in a SingleMap whose mapper is an EventDispatcher built from
                    // the same filter with kind 9, so the caller receives that mapper's output
                    // rather than the raw query result.
                    return new SingleMap<>(single, mapper);
                }
                return Single.just(EmptyList.INSTANCE);
            }
        }
    }

    /**
     * Consuming side: each kind performs one side effect with the stored pair and the emitted
     * value, and kinds without a branch return without acting.
     */
    @Override
    public void accept(Object obj) throws IOException {
        switch (kind) {
            case 0: {
                AnalyticsTracker handler = (AnalyticsTracker) target;
                Issue item = (Issue) argument;
                KymAnalyticsConfig status = (KymAnalyticsConfig) obj;
                // The download event is sent only when the KYM config enables download tracking.
                if (status.downloadTrackEnable) {
                    // Casts the tracker's data source to KymAnalyticsDataService, so this kind
                    // works only with trackers backed by that service; the payload is built from
                    // the stored issue under the name download.
                    KymAnalyticsDataService analytics = (KymAnalyticsDataService) handler.dataSource;
                    analytics.send(analytics.buildPayload("download", item));
                }
                return;
            }
            case 1: {
                CampaignBannerHolder holder = (CampaignBannerHolder) target;
                Campaign campaign = (Campaign) argument;
                AppConfig config = (AppConfig) obj;
                // Relative cover ids are prefixed with config.name, so id abc with name base/
                // becomes base/abc, while values already starting with http are left as they are;
                // because the campaign is changed in place, a later call sees the full value and
                // does not prefix it again.
                if (!campaign.coverFileId.startsWith("http")) {
                    campaign.coverFileId = config.name + campaign.coverFileId;
                }
                // Loads through the application context rather than the holder's own view,
                // applying a top-crop bitmap transform, into the holder's image view.
                Glide.with(PressReaderApp.getInstance().applicationContext).load(campaign.coverFileId)
                        .apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(holder.imageView);
                return;
            }
            case 2:
                ((ProfileManager.Cache) target).put((String) argument, (AnalyticProfile) obj);
                return;
            case 3: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                Service service = (Service) argument;
                return;
            }
            case 4: {
                Service service = (Service) target;
                SubscriptionViewModel viewModel = (SubscriptionViewModel) argument;
                List list = (List) obj;
                ArrayList matching = new ArrayList<>();
                // Keeps only subscriptions whose serviceName equals the stored service's name; the
                // null-tolerant areEqual means a null name on both sides also counts as a match.
                for (IxnoTorSubscription subscription : (List<IxnoTorSubscription>) list) {
                    if (Intrinsics.areEqual(service.getName(), subscription.serviceName)) {
                        matching.add(subscription);
                    }
                }
                // postValue lets this run on any thread; the filtered list replaces whatever the
                // subscriptions LiveData held before.
                viewModel.subscriptions.postValue(new Resource.Success<>(matching, false));
                return;
            }
            case 5: {
                JsonObject json = (JsonObject) target;
                app.issue2.Issue info = (app.issue2.Issue) argument;
                AppConfig config = (AppConfig) obj;
                // Each id is read under either capitalisation of its key, and the result is null
                // when neither key exists.
                String colorImageId = JsonUtils.getString(json, null, "ColorImageId", "colorImageId");
                String whiteImageId = JsonUtils.getString(json, null, "WhiteImageId", "whiteImageId");
                // A URL is built only for ids that are present, as config.name plus id plus
                // ?encoding=png, so id 42 with name base/ becomes base/42?encoding=png; an absent
                // id leaves the issue's existing URL unchanged.
                if (colorImageId != null) {
                    info.colorImageUrl = config.name + colorImageId + "?encoding=png";
                }
                if (whiteImageId != null) {
                    info.whiteImageUrl = config.name + whiteImageId + "?encoding=png";
                }
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                CollectionViewModel viewModel = (CollectionViewModel) target;
                String profileId = (String) argument;
                CollectionList collections = (CollectionList) obj;
                // Size is read once before the loop, which stays correct only because the loop
                // breaks right after removing, so no later index is read after the list shrinks.
                int size = collections.size();
                // drop the collection that is currently open
                for (int i = 0; i < size; i++) {
                    String id = collections.get(i).collectionId;
                    // When no collection is open, current is null and the comparison matches only
                    // a collection whose id is also null.
                    Collection current = viewModel.collection;
                    if (Intrinsics.areEqual(id, current != null ? current.collectionId : null)) {
                        collections.remove(i);
                        break;
                    }
                }
                // The stored profile id becomes the list's label before the list is posted to
                // itemState.
                collections.label = profileId;
                viewModel.itemState.postValue(new Resource.Success<>(collections, false));
                return;
            }
            case 8: {
                MyLibraryFragment fragment = (MyLibraryFragment) target;
                Article article = (Article) argument;
                // Rebind the article's row to its unchanged state, then tell the user the network
                // call failed.
                fragment.refreshArticle(article);
                Toast.makeText(fragment.requireContext(), com.evsanor.ledevoirandroid.R.string.error_network_error,
                        0).show();
                return;
            }
            case 9: {
                ToggleSettingsFragment fragment = (ToggleSettingsFragment) target;
                SwitchCompat switchView = (SwitchCompat) argument;
                Boolean checked = (Boolean) obj;
                // keeps the switch listener from reacting to this programmatic change
                fragment.updatingSwitch = true;
                switchView.setChecked(checked);
                // Cleared right after setChecked returns, because the change listener runs inside
                // setChecked, so only that nested call sees the flag set.
                fragment.updatingSwitch = false;
                return;
            }
            case 10: {
                CalendarView calendarView = (CalendarView) target;
                IssueViewModel viewModel = (IssueViewModel) argument;
                Resource resource = (Resource) obj;
                // Any resource other than Success leaves the calendar as it was.
                if (resource instanceof Resource.Success) {
                    Iterable issues = (Iterable) ((Resource.Success) resource).data;
                    // Pre-sizes the list to the source's size, or to 10 when the Iterable is not a
                    // Collection.
                    int capacity = CollectionsKt.collectionSizeOrDefault(issues, 10);
                    ArrayList list = new ArrayList<>(capacity);
                    for (Newspaper newspaper : (Iterable<Newspaper>) issues) {
                        list.add(new IssueDateInfo(newspaper));
                    }
                    // Each emitted newspaper becomes one IssueDateInfo, and the calendar is
                    // centred on the selected date from the view model's current result before it
                    // is redrawn.
                    calendarView.setData(viewModel.getResult().selectedDate.date, list, "", false);
                    calendarView.refresh();
                }
                return;
            }
            case 11: {
                PurchaseFlowViewModel viewModel = (PurchaseFlowViewModel) target;
                Purchase purchase = (Purchase) argument;
                DqResponse response = (DqResponse) obj;
                QuasaLio result = response.response;
                AuthState outcome;
                // An error response becomes an ErrorResult that carries the response's exception.
                if (result instanceof DqError) {
                    DqError error = (DqError) result;
                    Object cause = error != null ? error.exception : null;
                    outcome = new ErrorResult<>(cause);
                } else {
                    DqSuccess success = result instanceof DqSuccess ? (DqSuccess) result : null;
                    // looks up whether the receipt of the purchased product was processed
                    String processed = null;
                    if (success != null) {
                        XmlNode root = success.xml;
                        if (root != null) {
                            XmlNode receipts = root.child("receipts");
                            if (receipts != null) {
                                ArrayList<XmlNode> children = receipts.children;
                                if (children != null) {
                                    XmlNode receipt = null;
                                    for (XmlNode node : children) {
                                        // Picks the first receipt whose product-id equals the
                                        // purchase's first SKU; with no SKUs, firstOrNull gives
                                        // null and the comparison is against null.
                                        if (Intrinsics.areEqual(node.childText("product-id"),
                                                CollectionsKt.firstOrNull(purchase.getSkus()))) {
                                            receipt = node;
                                            break;
                                        }
                                    }
                                    if (receipt != null) {
                                        processed = receipt.childText("is-processed");
                                    }
                                }
                            }
                        }
                    }
                    // Only the exact text True counts as processed; other text, a missing receipt,
                    // a missing receipts node or a non-success response all give an ErrorResult
                    // with an empty Throwable.
                    if (Intrinsics.areEqual(processed, "True")) {
                        // On a processed receipt the user-state event is posted first, the
                        // response XML becomes the SuccessResult payload, and the purchase is
                        // acknowledged through a PurchaseAcknowledgeAction bound to this view
                        // model and purchase.
                        EventBus.DEFAULT.post(new UserStateChangedEvent());
                        QuasaLio current = response.response;
                        DqSuccess currentSuccess = current instanceof DqSuccess ? (DqSuccess) current : null;
                        Object payload = currentSuccess != null ? currentSuccess.xml : null;
                        outcome = new SuccessResult<>(payload);
                        viewModel.billingService.acknowledgePurchase(purchase, new PurchaseAcknowledgeAction(viewModel, purchase));
                    } else {
                        outcome = new ErrorResult<>(new Throwable());
                    }
                }
                // The outcome is merged into the current state, and the new state is set with
                // setValue rather than postValue.
                PurchaseFlowState state = PurchaseFlowState.withResult(viewModel.state.getValue(), outcome);
                viewModel.mutableState.setValue(state);
                return;
            }
            case 12: {
                CalendarPopup dialog = (CalendarPopup) target;
                IssueCalendar model = (IssueCalendar) argument;
                Resource resource = (Resource) obj;
                // Success fills the popup's calendar with the returned list around the model's
                // selected date and redraws it; an error is handed to the model, and any other
                // resource is ignored.
                if (resource instanceof Resource.Success) {
                    dialog.calendar.setData(model.selectedDate, (List) resource.getData(), "", false);
                    dialog.calendar.refresh();
                } else if (resource instanceof Resource.Error) {
                    model.handleError();
                }
                return;
            }
            case 13: {
                NewspaperSearchViewModel viewModel = (NewspaperSearchViewModel) target;
                Resource.Loading loading = (Resource.Loading) argument;
                // Acts only while the results still equal the loading value stored when the
                // request started, so a newer request's state is not overwritten by this failure.
                if (Intrinsics.areEqual(viewModel.resultsLiveData.getValue(), loading)) {
                    MutableLiveData liveData = viewModel.resultsLiveData;
                    Resource current = (Resource) liveData.getValue();
                    // Converts the current resource into an error resource with an empty message
                    // and posts it; a null current value posts null.
                    liveData.postValue(current != null ? Resource.error$default(current, "", true, null, false, 12, null) : null);
                }
                return;
            }
            case 14: {
                CatalogRepository loader = (CatalogRepository) target;
                Function1 completion = (Function1) argument;
                // The error state is stored on the repository first, and then that same value is
                // passed to the completion callback.
                completion.invoke(loader.catalogState = Resource.error$default(loader.catalogState, "", true, null, false, 12, null));
                return;
            }
            case 15: {
                PublicationViewModel viewModel = (PublicationViewModel) target;
                String cid = (String) argument;
                // The emitted value is ignored; any emission reloads the newspaper info for the
                // stored CID.
                viewModel.loadNewspaperInfo(cid);
                return;
            }
            case 16: {
                SearchViewModel2 viewModel = (SearchViewModel2) target;
                String query = (String) argument;
                BookPagedResult result = (BookPagedResult) obj;
                // Copies the query's characters into a new String before saving it as the last
                // books query.
                char[] chars = query.toCharArray();
                viewModel.lastBooksQuery = new String(chars);
                MutableLiveData results = viewModel.bookSearchState;
                Object value = null;
                // Builds a Success only when the state already holds a value, otherwise null is
                // posted; hasMore is true exactly when a continuation token is present.
                if ((Resource) results.getValue() != null) {
                    List items = result.getItems();
                    boolean hasMore = result.getContinuationToken() != null;
                    value = new Resource.Success<>(items, hasMore);
                }
                results.postValue(value);
                // The token is saved after posting, so the next page request starts from it, and a
                // null token matches the hasMore false that was just posted.
                viewModel.booksPageToken = result.getContinuationToken();
                return;
            }
            case 17: {
                Article article = (Article) target;
                ArticlePresenter handler = (ArticlePresenter) argument;
                // Posts an ArticleHolder event for the article before the network error toast, and
                // the toast is skipped when the presenter currently supplies no view.
                EventBus.DEFAULT.post(new app.event.ArticleHolder(article));
                View view = handler.articleViewProvider.invoke();
                if (view != null) {
                    Toast.makeText(view.getContext(), com.evsanor.ledevoirandroid.R.string.error_network_error,
                            0).show();
                }
                return;
            }
            case 18: {
                BaseCommentsThreadView view = (BaseCommentsThreadView) target;
                Comment comment = (Comment) argument;
                // Clears the comment input, then reloads the whole thread for the view's article
                // and delivers the result on the main thread; errors go to an empty consumer and
                // are dropped.
                view.addCommentView.resetComment(null);
                CompositeDisposable disposables = view.disposables;
                Service service = view.service;
                String articleId = view.article.getDisplayName();
                String commentId = comment.postId;
                Single single = view.repository.getCommentsThread(service, view.article)
                        .observeOn(AndroidSchedulers.mainThread());
                CommentsThreadResultConsumer onSuccess = new CommentsThreadResultConsumer(view, 0);
                Consumer onError = Functions.emptyConsumer();
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                single.subscribe(observer);
                // Adding the observer to the view's disposables lets the view cancel the reload
                // when it clears them.
                disposables.add(observer);
                return;
            }
            case 19: {
                BaseViewModel viewModel = (IssueOrderViewModel) target;
                String title = (String) argument;
                // Copies the current state with the stored title through the Kotlin copy$default
                // helper, whose trailing bit mask selects which of the listed arguments take
                // effect while the rest keep their values from the current state.
                NewspaperItemState state = NewspaperItemState.copy$default((NewspaperItemState) viewModel.state.getValue(), null, null, false, false,
                        "", title, null, null, null, null, false, false, false, false, false, null, null, false, false,
                        false, null, null, null, null, false, false, false, null, false, false, 1073741775);
                viewModel.mutableState.setValue(state);
                return;
            }
            default: {
                return;
            }
        }
    }
}

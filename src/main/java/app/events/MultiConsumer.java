/*
 * Handles one emitted value for many unrelated callers, with kind choosing the branch. Branches
 * include publishing a bundle screen's composite state, caching profiles, turning errors into
 * retry dialogs or error resources, and appending search or book pages. Others swap a rendered
 * page bitmap, show a calendar and load its dates, verify a purchase receipt before acknowledging
 * it, and show a comment thread. Each branch casts first, second and the emitted value to the
 * types its caller supplied. A mismatch throws ClassCastException, and an unknown kind does
 * nothing. Several branches store a new resource in the owner's field before invoking a
 * completion, so the callback sees the same value the owner keeps.
 */
package app.events;

import app.books.DefaultBooksRepository;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileManager;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.issue2.IssuePage;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.catalog.ActionCallback;
import app.catalog.Newspaper;
import app.catalog.SearchItem;

import app.catalog2.FeaturedContentViewModel;
import app.catalog2.SearchViewModel;

import app.filter2.PublicationViewModel;
import app.filter2.RefreshIssuesAction;
import app.filter2.SearchResult;
import app.filter2.SearchViewModel2;

import app.connection.ErrorAction;
import app.connection.ErrorEvent;
import app.connection.ErrorResult;
import app.connection.Resource;
import app.connection.AuthState;
import app.connection.SuccessResult;

import app.event.NoOpEvent;

import bus.EventBus;

import app.payment.AcknowledgePurchaseAction;
import app.payment.PaymentViewModel;

import app.quasalio.DqError;
import app.quasalio.DqResponse;
import app.quasalio.QuasaLio;
import app.quasalio.DqSuccess;

import app.xml.XmlNode;

import app.library2.SubscriptionViewModel;
import app.subscription2.IxnoTorSubscription;
import app.catalog3.SubscriptionBundleManager;
import app.purchase.SubscriptionRepository;
import mylibrary.CalendarDateListener;
import mylibrary.IssueViewModel;
import app.discussion.Comment;
import app.discussion.CommentThread;
import app.collections2.CommentThreadAdapter;
import app.catalog.ui2.IssueOrderViewModel;
import app.catalog.ui2.NewspaperItemState;
import app.feed3.FeedLoadState;

import app.dispatch.TaskRunnable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

// Shared consumer whose body is selected by kind; first and second hold the captured values.
public final class MultiConsumer implements Consumer {
    /**
     * Fixed at construction. Values 0 to 15 select a branch, and any other value reaches the
     * default branch, which ignores the emission.
     */
    public final int kind;

    /**
     * Its type depends on kind; most branches use it as the owner whose state is changed.
     */
    public final Object first;

    public final Object second;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BundleViewModel bundleViewModel = (BundleViewModel) this.first;
                Service service = (Service) this.second;
                Resource<BundleViewModel.CompositeViewModel> resource = (Resource) obj;
                // A result for a service that is no longer current is dropped. This happens after
                // loadService switched services, or after reset() set currentService to null.
                // postValue may be called from any thread, and the value reaches observers on the
                // main thread.
                if (Objects.equals(bundleViewModel.currentService, service)) {
                    bundleViewModel.compositeState.postValue(resource);
                    return;
                }
                return;
            case 1:
                ProfileManager profileManager = (ProfileManager) this.first;
                String key = (String) this.second;
                List profiles = (List) obj;
                // The list replaces any list already cached under the same key.
                profileManager.issuesCache.put(key, profiles);
                return;
            case 2:
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.first;
                IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription) this.second;
                Throwable error = (Throwable) obj;
                subscriptionViewModel.isLoading.setValue(Boolean.FALSE);
                TaskRunnable taskRunnable = new TaskRunnable(subscriptionViewModel, ixnoTorSubscription, 7);
                // A ResponseException keeps its own message, and any other error gets a generic
                // connection text. A ResponseException with a null message falls back to the
                // server-error text below.
                String message = error instanceof ResponseException ? error.getMessage() : subscriptionViewModel.resourcesManager.getString(R.string.error_connection);
                // The Retry action runs a TaskRunnable built from the same view model and
                // subscription; Cancel has no runnable.
                subscriptionViewModel.serviceState.setValue(new ErrorEvent(subscriptionViewModel.resourcesManager.getString(R.string.error_dialog_title), message == null ? subscriptionViewModel.resourcesManager.getString(R.string.error_contacting_server) : message, new ErrorAction(subscriptionViewModel.resourcesManager.getString(R.string.btn_retry), taskRunnable), new ErrorAction(subscriptionViewModel.resourcesManager.getString(R.string.btn_cancel), (Runnable) null)));
                return;
            case 3:
                SubscriptionBundleManager subscriptionBundleManager = (SubscriptionBundleManager) this.first;
                Resource currentResource = (Resource) this.second;
                List interests = (List) obj;
                // The new list is published only if the subject still holds the resource captured
                // when this load began. If another value replaced it meanwhile, the late list is
                // discarded.
                if (Objects.equals(subscriptionBundleManager.interestsSubject.getValue(), currentResource)) {
                    subscriptionBundleManager.interestsSubject.onNext(new Resource.Success<>(interests, false));
                    return;
                }
                return;
            case 4:
                SubscriptionRepository subscriptionRepository = (SubscriptionRepository) this.first;
                Service failedService = (Service) this.second;
                // The emitted value is ignored; only the captured service's cache entry is
                // evicted.
                subscriptionRepository.cacheSource.evict(failedService);
                return;
            case 5:
                DefaultBooksRepository defaultBooksRepository = (DefaultBooksRepository) this.first;
                Function1 loadCompletion = (Function1) this.second;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                // The success is built from the previous state and the new page. It is stored in
                // the repository before the completion receives it.
                Resource<BookPagedResult> pagedResult = Resource.success$default(defaultBooksRepository.pagedResultState, bookPagedResult, false, 2, null);
                defaultBooksRepository.pagedResultState = pagedResult;
                loadCompletion.invoke(pagedResult);
                return;
            case 6:
                NewspaperOverlay newspaperOverlay = (NewspaperOverlay) this.first;
                WeakReference viewReference = (WeakReference) this.second;
                // The view is held weakly. If it has been collected, nothing is posted; otherwise
                // the work runs on the view's UI thread.
                View view = (View) viewReference.get();
                if (view != null) {
                    view.post(new TaskRunnable(newspaperOverlay, viewReference, 9));
                    return;
                }
                return;
            case 7:
                BaseRenderView.BitmapOverlay pageRenderTask = (BaseRenderView.BitmapOverlay) this.first;
                BaseRenderView.TileSet renderKey = (BaseRenderView.TileSet) this.second;
                Bitmap bitmap = (Bitmap) obj;
                if (renderKey != null) {
                    IssuePage issuePage = pageRenderTask.page;
                    // A bitmap is accepted only when a page is still set, its pageIndex equals the
                    // key's pageNumber and the bitmap is not null. A render finishing after the
                    // page changed is ignored.
                    if (issuePage != null && renderKey.pageNumber == issuePage.pageIndex && bitmap != null) {
                        Bitmap previousBitmap = pageRenderTask.bitmap;
                        pageRenderTask.bitmap = bitmap;
                        if (pageRenderTask.bitmap != null) {
                            // Maps page units to bitmap pixels: a page 1200 wide with a 600-pixel
                            // bitmap gives a scale of 2.0.
                            pageRenderTask.scale = (float) pageRenderTask.page.bounds.width / pageRenderTask.bitmap.getWidth();
                        } else {
                            pageRenderTask.scale = 1.0f;
                        }
                        // postInvalidate schedules a redraw from any thread.
                        pageRenderTask.view.postInvalidate();
                        if (previousBitmap != null) {
                            // The old bitmap is recycled only after the swap, so the view never
                            // holds a bitmap whose pixels were freed.
                            previousBitmap.recycle();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                IssueViewModel issueViewModel = (IssueViewModel) this.first;
                CalendarView calendarView = (CalendarView) this.second;
                Boolean visible = (Boolean) obj;
                // Dates load only when the calendar is being shown and the issue result has a date;
                // hiding it just changes visibility.
                if (visible.booleanValue() && issueViewModel.getResult().selectedDate != null && issueViewModel.getResult().selectedDate.date != null) {
                    Service issueService = issueViewModel.getResult().service;
                    String cid = issueViewModel.getResult().cid;
                    Pair pair = new Pair<>(issueService, cid);
                    Observable dates = issueViewModel.dateFilter.getOrCreateSubject(pair);
                    // The first page of the title's issues is loaded once the subject that shows
                    // them is taken; the calendar's listener loads the rest.
                    issueViewModel.dateFilter.loadFirstPageAndObserve(pair, null);
                    // Disposing the earlier date stream first leaves exactly one stream feeding
                    // the calendar.
                    Disposable loadSubscription = issueViewModel.loadSubscription;
                    if (loadSubscription != null) {
                        loadSubscription.dispose();
                        issueViewModel.loadSubscription = null;
                    }
                    issueViewModel.loadSubscription = dates.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(calendarView, issueViewModel, 10));
                    calendarView.setListener(new CalendarDateListener(issueViewModel, pair));
                }
                // 8 and 0 are View.GONE and View.VISIBLE.
                calendarView.setVisibility(!visible.booleanValue() ? 8 : 0);
                return;
            case 9:
                PaymentViewModel paymentViewModel = (PaymentViewModel) this.first;
                Purchase purchase = (Purchase) this.second;
                DqResponse dqResponse = (DqResponse) obj;
                MutableLiveData<AuthState> stateLiveData = paymentViewModel.stateLiveData;
                QuasaLio quasaLio = dqResponse.response;
                AuthState result;
                // A failed request becomes an error state carrying its exception.
                if (quasaLio instanceof DqError) {
                    result = new ErrorResult<>(((DqError) quasaLio).exception);
                } else {
                    DqSuccess dqSuccess = quasaLio instanceof DqSuccess ? (DqSuccess) quasaLio : null;
                    String processed = null;
                    if (dqSuccess != null && dqSuccess.xml != null) {
                        // The receipt is the first child of the receipts node whose product-id
                        // equals the purchase's first SKU.
                        XmlNode receipts = dqSuccess.xml.nodeNamed("receipts");
                        if (receipts != null && receipts.children != null) {
                            XmlNode receipt = null;
                            for (XmlNode node : receipts.children) {
                                if (Objects.equals(node.attr("product-id"), CollectionsKt.firstOrNull(purchase.getSkus()))) {
                                    receipt = node;
                                    break;
                                }
                            }
                            if (receipt != null) {
                                processed = receipt.attr("is-processed");
                            }
                        }
                    }
                    // Only the exact text "True" counts as processed. For example,
                    // is-processed="False", a missing attribute or no matching receipt gives an
                    // error state with a plain Throwable.
                    if (Objects.equals(processed, "True")) {
                        EventBus.bus.post(new NoOpEvent());
                        QuasaLio processedResult = dqResponse.response;
                        DqSuccess processedSuccess = processedResult instanceof DqSuccess ? (DqSuccess) processedResult : null;
                        SuccessResult successResult = new SuccessResult<>(processedSuccess != null ? processedSuccess.xml : null);
                        // The purchase is acknowledged only after the server reports the receipt
                        // as processed. At that point the bus event has been posted and the
                        // success wraps the response xml.
                        paymentViewModel.billingService.acknowledgePurchase(purchase, new AcknowledgePurchaseAction(paymentViewModel, purchase));
                        result = successResult;
                    } else {
                        result = new ErrorResult<>(new Throwable());
                    }
                }
                stateLiveData.setValue(result);
                return;
            case 10:
                FeaturedContentViewModel featuredContentViewModel = (FeaturedContentViewModel) this.first;
                Function1 featuredCompletion = (Function1) this.second;
                List featuredItems = (List) obj;
                // Same pattern as kind 5: the success is built from the previous content, stored,
                // then handed to the completion.
                Resource featured = Resource.success$default(featuredContentViewModel.featuredContent, featuredItems, false, 2, null);
                featuredContentViewModel.featuredContent = featured;
                featuredCompletion.invoke(featured);
                return;
            case 11:
                SearchViewModel searchViewModel = (SearchViewModel) this.first;
                Function1 completion = (Function1) this.second;
                Throwable searchError = (Throwable) obj;
                Resource<List<SearchItem>> publicationResults = searchViewModel.publicationResults;
                String searchMessage = searchError.getMessage();
                // A null error message becomes an empty string, and the error resource is built
                // from the previous results.
                Resource<List<SearchItem>> failedResults = Resource.error$default(publicationResults, searchMessage == null ? "" : searchMessage, false, null, false, 12, null);
                searchViewModel.publicationResults = failedResults;
                completion.invoke(failedResults);
                return;
            case 12:
                PublicationViewModel publicationViewModel = (PublicationViewModel) this.first;
                List latestIssues = (List) this.second;
                Pair editions = (Pair) obj;
                List supplements = (List) editions.getFirst();
                List regionalEditions = (List) editions.getSecond();
                // Both edition lists are posted before the bundles refresh starts, which receives
                // the captured latest issues.
                publicationViewModel.supplementsLiveData.postValue(supplements);
                publicationViewModel.regionalEditionsLiveData.postValue(regionalEditions);
                publicationViewModel.refreshBundles(new RefreshIssuesAction(publicationViewModel, latestIssues));
                return;
            case 13:
                app.filter2.SearchViewModel catalogSearchViewModel = (app.filter2.SearchViewModel) this.first;
                String query = (String) this.second;
                Throwable queryError = (Throwable) obj;
                MutableLiveData<Resource<SearchResult>> searchResults = catalogSearchViewModel.searchResults;
                String queryMessage = queryError.getMessage();
                if (queryMessage == null) {
                    queryMessage = "";
                }
                // A null message becomes an empty string. The failed query is kept as
                // pendingQuery.
                searchResults.setValue(new Resource.Error<>(queryMessage, true, null, 12));
                catalogSearchViewModel.pendingQuery = query;
                return;
            case 14:
                List previousItems = (List) this.first;
                SearchViewModel2 searchViewModel2 = (SearchViewModel2) this.second;
                BookPagedResult bookResult = (BookPagedResult) obj;
                // The new page is appended to the earlier items; with no earlier items, only the
                // new page is used. Example: 20 earlier items plus 10 new ones with a next cursor
                // give 30 items and a true flag.
                ArrayList items = new ArrayList();
                if (previousItems != null) {
                    items.addAll(previousItems);
                }
                items.addAll(bookResult.getItems());
                MutableLiveData bookSearchState = searchViewModel2.bookSearchState;
                Resource currentState = (Resource) bookSearchState.getValue();
                // If the state was cleared while the page loaded, it stays null rather than being
                // refilled. The page token below is updated either way, and a null cursor marks
                // the last page.
                if (currentState != null) {
                    bookSearchState.setValue(new Resource.Success<>(items, bookResult.nextCursor != null));
                } else {
                    bookSearchState.setValue(null);
                }
                searchViewModel2.booksPageToken = bookResult.nextCursor;
                return;
            case 15:
                CommentsThreadView commentsThreadView = (CommentsThreadView) this.first;
                Comment comment = (Comment) this.second;
                CommentThread commentThread = (CommentThread) obj;
                // Hides the progress message (8 is View.GONE). The thread is stored before the
                // adapter is built because the adapter reads it from the view.
                commentsThreadView.progressMessage.setVisibility(8);
                commentsThreadView.thread = commentThread;
                commentsThreadView.adapter = new CommentThreadAdapter(commentsThreadView.thread, commentsThreadView.handler, commentsThreadView.service);
                commentsThreadView.bindComment();
                // After binding, the add-comment view is reset with the captured comment and then
                // shown.
                commentsThreadView.addCommentView.resetComment(comment);
                commentsThreadView.showAddComment();
                return;
            default:
                return;
        }
    }

    /**
     * The argument order (first, second, kind) differs from the field order. For example,
     * BundleViewModel passes itself, the service and 0.
     */
    public MultiConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}

/*
 * Serves as one object that RxJava can use either as a Consumer or as a Function. The int chosen
 * at construction selects one case in accept and one in apply, and the same number names unrelated
 * work in the two methods. Target and context hold whatever a case captured, and each case casts
 * them to its own types, so a wrong pair fails with ClassCastException only when the callback
 * fires. Cases in accept work by side effects on views, view models, analytics or shared state.
 * Cases in apply turn the emitted value into a Single, an Observable or a search result for the
 * next step.
 */
package app.books;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.books2.BookTokenProvider;

import app.billing.PurchaseManager;

import com.appboy.models.cards.CaptionedImageCard;
import com.appboy.models.cards.Card;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.exception.PaidBookException;
import com.evsanor.pressreader.android.core.catalog.books.exception.RenewBookFailedException;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.share.ShareHelper;

import app.issue.BookLicenseController;

import app.article.view.ArticleViewHelper;

import accounts.AccountDetailsFragment;

import app.issue2.Article;

import io.reactivex.internal.operators.observable.ObservableFromCallable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleMap;

import jp.Intrinsics;

import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Newspaper;

import kotlin.NoWhenBranchMatchedException;

import app.analytics.AnalyticsTracker;

import app.library.purchase.PurchaseState;

import app.download2.Issue;

import homefeed.CategoryFeedProvider;
import app.feed2.PaddingItem;
import homefeed.HomeFeed;
import homefeed.ImagePreloadTask;
import homefeed.PreloadTask;

import app.dispatch.KymAnalyticsConfig;

import app.books3.LicensedBook;

import app.di3.PressReaderApp;

import app.catalog2.BrazeRepository;
import app.catalog2.CategoryState;
import app.catalog2.FeaturedContentViewModel;
import app.catalog2.NewspaperSearchViewModel;

import app.catalog.ui2.IssueOrderViewModel;

import app.ui2.TextInputUtils;

import app.api.ActionHandler;
import app.api.ImageUrls;

import app.filter2.PublicationsHubViewModel;
import app.filter2.SearchResult;
import app.filter2.SearchViewModel;

import app.collection.CollectionFragment;

import app.json.JsonUtils;

import app.connection.NetworkUtils;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.SwitchMapper;

import io.reactivex.Observable;
import io.reactivex.Single;


import app.feed3.FeedLoadState;

import app.discussion.Attachment;

import kotlin.Unit;

import kotlin.text.StringsKt;

import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import util.BundleUtils;

import app.fragments2.MoreFragment;
import app.fragments2.MyLibraryFragment;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Shared Rx callback: the branch index picks which consumer or mapper body runs
 * against the captured target and context.
 */
public final class ResponseHandler implements Function, Consumer {
    /**
     * This is read on every call. Apply handles 0 to 5 and 11, and sends every other value,
     * including 6 to 10, to its home-feed default. Accept handles 0 to 13 and sends anything else
     * to its page-set default.
     */
    public final int branch;
    /**
     * This is null when the two-argument constructor is used. Accept's case 3 and apply's case 11
     * are the only cases that never read it.
     */
    public final Object context;
    public final Object target;

    /**
     * The argument order is target, context, branch, which differs from the order in which the
     * fields are declared.
     */
    public ResponseHandler(Object obj, Object obj2, int i) {
        this.branch = i;
        this.target = obj;
        this.context = obj2;
    }

    public ResponseHandler(Object obj, int i) {
        this(obj, null, i);
    }

    @Override // zn.Consumer2
    public final void accept(Object obj) throws IOException {
        int i = this.branch;
        // This starts as View.GONE. Case 6 switches it to VISIBLE in edit mode, and case 11 uses
        // it as the hidden value for the attachment list.
        int visibility = 8;
        switch (i) {
            case 0: {
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                SettingsCheckBoxView settingsCheckBoxView = (SettingsCheckBoxView) this.context;
                Throwable e = (Throwable) obj;
                // On the error, newsConsent is inverted and the checkbox is set from the new
                // value, so the box and the field agree afterwards. The throwable is then logged,
                // and a long network-error toast is shown with the fragment's root view as
                // context.
                accountDetailsFragment.newsConsent = !accountDetailsFragment.newsConsent;
                settingsCheckBoxView.getCheckBox().setChecked(accountDetailsFragment.newsConsent);
                Logger.log(e);
                Toast.makeText(accountDetailsFragment.rootView.getContext(), PressReaderApp.getInstance().applicationContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                Issue issue = (Issue) this.target;
                AnalyticsTracker tracker = (AnalyticsTracker) this.context;
                KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) obj;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                // The tracker is null-checked but the issue is not. A null issue therefore skips
                // the event, as does readTrackEnable being false.
                if (kymAnalyticsConfig.readTrackEnable && issue != null) {
                    KymAnalyticsDataService kymAnalyticsDataService = (KymAnalyticsDataService) tracker.dataSource;
                    // The page number sent with the "read" event is taken from currentPageNumber as the
                    // code stands.
                    int page = issue.currentPageNumber;
                    Objects.requireNonNull(kymAnalyticsDataService);
                    // The payload is built for the "read" event first, and its pageNumber is then
                    // overwritten with a string before sending.
                    KymAnalyticsDataService.Payload buildPayload = kymAnalyticsDataService.buildPayload("read", issue);
                    buildPayload.pageNumber = String.valueOf(page);
                    kymAnalyticsDataService.send(buildPayload);
                }
                return;
            }
            case 2: {
                Activity activity = (Activity) this.target;
                JsonObject jsonObject = (JsonObject) this.context;
                String comment = (String) obj;
                // The shared text is the captured JSON's "text" field, a blank line, then the
                // emitted comment. For example, text "Hi" and comment "Yes" share "Hi\n\nYes". The
                // share is then tracked as a Comment content view with the comment as its value.
                ShareHelper.share(activity, null, null, JsonUtils.getString(jsonObject, "text") + "\n\n" + comment);
                PressReaderApp.getInstance().analyticsTracker.trackContentView(app.analytics2.AnalyticsTracker.ContentType.Comment, comment);
                return;
            }
            case 3: {
                // The emitted value is ignored entirely.
                return;
            }
            case 4: {
                CollectionFragment fragment = (CollectionFragment) this.target;
                Article article = (Article) this.context;
                Throwable e = (Throwable) obj;
                CollectionFragment.Companion companion = CollectionFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(article, "$article");
                // The article is refreshed before the short network-error toast is shown. The
                // throwable itself is not inspected.
                fragment.refreshArticle(article);
                Toast.makeText(fragment.requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                MoreFragment fragment = (MoreFragment) this.target;
                View view = (View) this.context;
                Service service = (Service) obj;
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                // The emitted Service is not read; any emission simply rebuilds the header on the
                // captured view.
                fragment.setupHeader(view);
                return;
            }
            case 6: {
                View toolbarActions = (ToolbarActionsView) this.target;
                View banner = (View) this.context;
                Boolean isEditMode = (Boolean) obj;
                int defaultPosition = MyLibraryFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(toolbarActions, "$toolbarActions");
                Intrinsics.checkNotNullParameter(banner, "$banner");
                Intrinsics.checkNotNullExpressionValue(isEditMode, "isEditMode");
                // In edit mode, the banner is pushed down by the toolbar height and the toolbar
                // actions are shown. Otherwise, the banner's top margin returns to 0 and the
                // actions become GONE.
                if (isEditMode.booleanValue()) {
                    TextInputUtils.setTopMargin(banner, banner.getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
                    visibility = 0;
                } else {
                    TextInputUtils.setTopMargin(banner, 0);
                }
                toolbarActions.setVisibility(visibility);
                return;
            }
            case 7: {
                CategoryState loader = (CategoryState) this.target;
                Function1 completion = (Function1) this.context;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(loader, "this$0");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                // The categories resource is replaced by an error resource derived from the
                // current one with an empty message. That same new value is stored on the loader
                // and passed to completion in one expression.
                completion.invoke(loader.categories = Resource.error$default(loader.categories, "", true, null, false, 12, null));
                return;
            }
            case 8: {
                FeaturedContentViewModel viewModel = (FeaturedContentViewModel) this.target;
                Function0 loadCompletion = (Function0) this.context;
                FeaturedContentRecommendedResponse featuredContentRecommendedResponse = (FeaturedContentRecommendedResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(loadCompletion, "$loadCompletion");
                // The new success resource is stored before loadCompletion is called, so the
                // callback reads the updated featuredPublications.
                viewModel.featuredPublications = Resource.success$default(viewModel.featuredPublications, featuredContentRecommendedResponse.getItems(), false, 2, null);
                loadCompletion.invoke();
                return;
            }
            case 9: {
                PublicationsHubViewModel viewModel = (PublicationsHubViewModel) this.target;
                String id = (String) this.context;
                Disposable authTask = (Disposable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(id, "$id");
                BrazeRepository brazeRepository = viewModel.brazeRepository;
                Objects.requireNonNull(brazeRepository);
                Object found = null;
                // The emitted Disposable is ignored. The work is a linear search of the cached
                // cards for one whose mId equals the captured id.
                Iterator<CaptionedImageCard> it = brazeRepository.cards.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (Intrinsics.areEqual(((CaptionedImageCard) next).mId, id)) {
                        found = next;
                        break;
                    }
                }
                Card card = (CaptionedImageCard) found;
                // If no card matches, nothing is logged. With duplicate ids, only the first match
                // in list order gets logClick.
                if (card != null) {
                    card.logClick();
                }
                return;
            }
            case 10: {
                SearchViewModel viewModel = (SearchViewModel) this.target;
                MutableLiveData latestIssuesLiveData = (MutableLiveData) this.context;
                Resource resultRes = (Resource) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(latestIssuesLiveData, "$latestIssuesLiveData");
                // Error resources are rebuilt with the localized connection-error message while
                // keeping their retryable flag, so any upstream error text is replaced.
                if (resultRes instanceof Resource.Error) {
                    resultRes = Resource.error$default(resultRes, viewModel.resourcesManager.getString(R.string.error_connection), ((Resource.Error) resultRes).retryable, null, false, 12, null);
                }
                Intrinsics.checkNotNullExpressionValue(resultRes, "resultRes");
                SearchResult searchResult = null;
                // searchResult stays null when the resource carries no data list or the view model
                // has no filter. The resource is then mapped with null.
                if ((List) resultRes.getData() != null) {
                    // A stale resource gets one Loader item appended after its hub items; a fresh
                    // one gets nothing appended.
                    List plus = CollectionsKt.plus(viewModel.toHubItems(resultRes), resultRes.stale ? BundleUtils.singletonList(new HubItemView.Loader()) : EmptyList.INSTANCE);
                    NewspaperFilter newspaperFilter = viewModel.filter;
                    if (newspaperFilter != null) {
                        searchResult = new SearchResult(newspaperFilter, plus, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, null, null, 480);
                    }
                }
                // The live data is set on every emission handled here, errors included.
                latestIssuesLiveData.setValue(resultRes.map(searchResult));
                return;
            }
            case 11: {
                AddCommentView commentView = (AddCommentView) this.target;
                Uri result = (Uri) this.context;
                JsonObject jsonObject = (JsonObject) obj;
                // Upload progress is hidden before the null check, so a null response also clears
                // the indicator but adds no attachment.
                commentView.uploadProgress.setVisibility(8);
                if (jsonObject != null) {
                    Attachment attachment = new Attachment(jsonObject, result);
                    commentView.attachments.add(attachment);
                    // Once the new attachment is in the list, the attachment list is made VISIBLE.
                    commentView.attachmentList.setVisibility(commentView.attachments.size() > 0 ? 0 : visibility);
                    // The preview is created for the attachment and list, attached to the view,
                    // and only then given the local Uri as its image.
                    ImageView createAttachmentPreview = commentView.createAttachmentPreview(attachment, commentView.attachmentList);
                    commentView.addAttachmentView(createAttachmentPreview);
                    createAttachmentPreview.setImageURI(result);
                }
                return;
            }
            case 12: {
                Newspaper newspaper = (Newspaper) this.target;
                TextView textView = (TextView) this.context;
                String iconUrl = (String) obj;
                ArticleViewHelper articleViewHelper = ArticleViewHelper.INSTANCE;
                Intrinsics.checkNotNullParameter(newspaper, "$newspaper");
                Intrinsics.checkNotNullParameter(textView, "$textView");
                // A null icon URL leaves the text view untouched; otherwise the icon is loaded
                // with the newspaper's title.
                if (iconUrl != null) {
                    ArticleViewHelper.INSTANCE.loadIcon(newspaper.title, iconUrl, textView);
                }
                return;
            }
            case 13: {
                IssueOrderViewModel viewModel = (IssueOrderViewModel) this.target;
                NewspaperFilter filter = (NewspaperFilter) this.context;
                List items = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "items");
                Service service = viewModel.orderModel.service;
                // This blocks the calling thread until the thumbnail URL Single emits. It uses the
                // order's service, or the default service when that is null. The result is stored
                // in searchQuery.
                Object blockingGet = ImageUrls.getThumbnailUrls(service == null ? viewModel.serviceManager.getDefaultService() : service).blockingGet();
                Intrinsics.checkNotNullExpressionValue(blockingGet, "getThumbnailUrl(service).blockingGet()");
                viewModel.searchQuery = (String) blockingGet;
                // The first item becomes currentNewspaper. An empty list sets it to null, and the
                // rest of the case is skipped.
                viewModel.orderModel.currentNewspaper = items.isEmpty() ? null : (Newspaper) items.get(0);
                FeedLoadState orderModel = viewModel.orderModel;
                Newspaper currentNewspaper = orderModel.currentNewspaper;
                if (currentNewspaper != null) {
                    // The emitted newspaper is selected first; a parent lookup below may replace
                    // that selection.
                    orderModel.mSelectedNewspaper = currentNewspaper;
                    // A date is selected only when the order has none yet and the newspaper
                    // carries an issue date.
                    if (orderModel.mResult.selectedDate == null && currentNewspaper.issueDate != null) {
                        viewModel.setSelectedDate(new IssueDateInfo(currentNewspaper));
                    }
                    // For a newspaper with a parent, the captured filter itself is changed to the
                    // parent's cid. The selection becomes the first newspaper that query returns,
                    // or null if none is returned.
                    if (viewModel.orderModel.currentNewspaper.hasParent()) {
                        filter.cid = viewModel.orderModel.currentNewspaper.parentCid;
                        List<Newspaper> newspapers = viewModel.newspaperAdapter.queryNewspapers(filter, null);
                        FeedLoadState parentOrderModel = viewModel.orderModel;
                        parentOrderModel.mSelectedNewspaper = newspapers.isEmpty() ? null : newspapers.get(0);
                    }
                    FeedLoadState updatedOrderModel = viewModel.orderModel;
                    // selectService receives currentNewspaper rather than mSelectedNewspaper,
                    // together with the order's service, pending issues and result.
                    OrderHelper.selectService(updatedOrderModel.currentNewspaper, updatedOrderModel.service, updatedOrderModel.pendingIssues, updatedOrderModel.mResult);
                }
                return;
            }
            default: {
                CreatePageSetContextView pageSetView = (CreatePageSetContextView) this.target;
                Set selectedPages = (Set) this.context;
                JsonElement jsonElement = (JsonElement) obj;
                float scale = CreatePageSetContextView.SCALE;
                Objects.requireNonNull(pageSetView);
                // This reads the "issue" string from the emitted JSON object. A non-object element
                // or a missing key throws before the page set is touched.
                String asString = jsonElement.getAsJsonObject().get("issue").getAsString();
                // Selected pages are applied before the issue loads. The page set is enabled only
                // if the network is connected at this moment.
                pageSetView.pageSet.setSelectedPages(selectedPages);
                pageSetView.pageSet.loadIssue(asString);
                pageSetView.pageSet.setEnabled(NetworkUtils.isConnected());
                return;
            }
        }
    }

    @Override // zn.Function
    public final Object apply(Object obj) {
        int i = this.branch;
        switch (i) {
            case 0: {
                DefaultBooksRepository repository = (DefaultBooksRepository) this.target;
                Book book = (Book) this.context;
                BookAccessStatus bookAccessStatus = (BookAccessStatus) obj;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(book, "$book");
                Intrinsics.checkNotNullParameter(bookAccessStatus, "bookAccessStatus");
                // Access is granted only when available is exactly Boolean.TRUE. Null or false
                // goes on to look up purchase products.
                if (Intrinsics.areEqual(bookAccessStatus.getAvailable(), Boolean.TRUE)) {
                    return Single.just(new PurchaseState.AccessStatusState(bookAccessStatus));
                }
                BookTokenProvider bookTokenProvider = repository.networkApi;
                String prn = book.prn;
                Objects.requireNonNull(bookTokenProvider);
                Single products;
                int missingPrn = 0;
                // A null or empty prn sets missingPrn to 1, and no request is made.
                if (prn == null || prn.length() == 0) {
                    missingPrn = 1;
                }
                if (missingPrn != 0) {
                    products = Single.just(EmptyList.INSTANCE);
                } else {
                    // As the repository's other book-access requests: the default service's
                    // access token is added to the address by RestRequest itself.
                    RestRequest restRequest = new RestRequest(bookTokenProvider.getAlternateUrl(), bookTokenProvider.serviceManager.getDefaultService(), "v1/purchase/products");
                    // The prn goes in as the query parameter of the products request. The response
                    // is converted by SwitchMapper before the final mapping.
                    restRequest.addQueryParameter("prn", prn);
                    products = new SingleMap<>(restRequest.get(), new SwitchMapper(bookTokenProvider, 5));
                }
                // Products are mapped with FIRST_AVAILABLE_BOOK.
                return new SingleMap<>(products, CatalogMapper.FIRST_AVAILABLE_BOOK);
            }
            case 1: {
                List skuList = (List) this.target;
                PurchaseManager purchaseManager = (PurchaseManager) this.context;
                Boolean ready = (Boolean) obj;
                Intrinsics.checkNotNullParameter(skuList, "$skuList");
                Intrinsics.checkNotNullParameter(purchaseManager, "this$0");
                Intrinsics.checkNotNullParameter(ready, "<anonymous parameter 0>");
                // The emitted Boolean is only null-checked. Each emission yields a new Single that
                // runs ActionHandler with the SKU list and purchase manager once it is subscribed.
                return new SingleCreate<>(new ActionHandler(skuList, purchaseManager));
            }
            case 2: {
                BookLicenseController controller = (BookLicenseController) this.target;
                LicensedBook bookItem = (LicensedBook) this.context;
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // Any error is answered by renewing the captured book's license. The error type is
                // not inspected, and bookItem is not null-checked.
                return controller.renewLicense(bookItem);
            }
            case 3: {
                BookLicenseController controller = (BookLicenseController) this.target;
                Book book = (Book) this.context;
                PurchaseState bookContentAvailability = (PurchaseState) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(bookContentAvailability, "bookContentAvailability");
                Single just;
                // AccessStatusState emits Unit, and PurchaseProductState starts a purchase of its
                // product. ReadyState becomes an error Single: RenewBookFailedException when the
                // book is found in the library, and PaidBookException otherwise.
                if (bookContentAvailability instanceof PurchaseState.AccessStatusState) {
                    just = Single.just(Unit.INSTANCE);
                } else if (bookContentAvailability instanceof PurchaseState.PurchaseProductState) {
                    just = controller.booksRepository.purchase(((PurchaseState.PurchaseProductState) bookContentAvailability).product);
                } else if (bookContentAvailability instanceof PurchaseState.ReadyState) {
                    if (controller.findLibraryItem(book) != null) {
                        just = Single.error(new RenewBookFailedException());
                    } else {
                        just = Single.error(new PaidBookException());
                    }
                } else {
                    // Any other PurchaseState subtype throws here instead of returning an error
                    // Single.
                    throw new NoWhenBranchMatchedException();
                }
                return just;
            }
            case 4: {
                NewspaperSearchViewModel viewModel = (NewspaperSearchViewModel) this.target;
                NewspaperFilter filter = (NewspaperFilter) this.context;
                List newspapers = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(newspapers, "newspapers");
                // searchHistory comes from queryCountries, instantResults from queryCategories,
                // and offlineResults from queryLanguages. Each is queried only when its view-model
                // flag is set, and is an empty list otherwise.
                List searchHistory = viewModel.showSearchHistory ? viewModel.getApi().queryCountries(filter) : EmptyList.INSTANCE;
                List instantResults = viewModel.instantSearch ? viewModel.getApi().queryCategories(filter, false, false) : EmptyList.INSTANCE;
                List offlineResults = viewModel.offlineMode ? viewModel.getApi().queryLanguages(filter) : EmptyList.INSTANCE;
                RegionsInfo regionsInfo = null;
                // Regions are considered only when includeFavorites is set and the filter has a
                // country.
                if (viewModel.includeFavorites && filter.country != null) {
                    List<Category> categories = PressReaderApp.getInstance().getCatalog().queryCategories(filter, true, false);
                    NewspaperFilter regionFilter;
                    // With exactly one category and no region chosen, a clone of the filter takes
                    // that category as its region, and categories are queried again with it. This
                    // way a lone category is opened rather than listed as a single choice.
                    if (categories.size() == 1 && filter.region == null) {
                        regionFilter = filter.clone();
                        regionFilter.region = categories.get(0);
                        categories = PressReaderApp.getInstance().getCatalog().queryCategories(regionFilter, true, false);
                    } else {
                        regionFilter = filter;
                    }
                    // A region list is offered only when more than one category remains; otherwise
                    // regionsInfo stays null.
                    if (categories.size() > 1) {
                        // Prefer the region's display name, then the country's name.
                        String title = "";
                        Category region = regionFilter.region;
                        String name;
                        if (region == null || (name = region.displayName) == null) {
                            Country country = regionFilter.country;
                            name = country != null ? country.name : null;
                            if (name != null) {
                                title = name;
                            }
                        } else {
                            title = name;
                        }
                        ArrayList<Region> regions = new ArrayList<>();
                        // Each region gets its own filter clone. The clone carries the category as
                        // region, its display name as title, the parent filter's title as
                        // titleCategory, and the path "region." plus the slug; for example, slug
                        // "west" gives "region.west".
                        for (Category category : categories) {
                            NewspaperFilter clone = regionFilter.clone();
                            clone.region = category;
                            clone.setTitle(category.displayName);
                            clone.titleCategory = regionFilter.title;
                            clone.setPath("region." + category.slug);
                            regions.add(new Region(category.displayName, category.depth, clone));
                        }
                        regionsInfo = new RegionsInfo(title, regions);
                    }
                }
                // A second category query, with its last flag true, runs only when the app-wide
                // feature flag is enabled.
                List instantResults2 = PressReaderApp.getInstance().getAppConfiguration().featureFlags.enabled ? viewModel.getApi().queryCategories(filter, false, true) : EmptyList.INSTANCE;
                ArrayList results = new ArrayList();
                // Results start with the emitted newspapers, sorted by the filter's sort and
                // hot-spot cid list. Featured documents are appended after them.
                results.addAll(CatalogFilters.sortPublications(newspapers, filter.sort, filter.featuredByHotSpotCidList));
                if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                    // historyStore is only null-checked here. The matching reads the static
                    // featuredDocuments instead.
                    Objects.requireNonNull(viewModel.historyStore);
                    String keyword = filter.filterKeyword;
                    Iterable documents;
                    // No keyword yields no documents. A keyword with no featured documents loaded
                    // leaves documents null, so nothing is added either.
                    if (keyword == null) {
                        documents = EmptyList.INSTANCE;
                    } else {
                        Iterable featured = FeaturedContentViewModel.featuredDocuments;
                        if (featured != null) {
                            ArrayList matches = new ArrayList();
                            for (Object item : featured) {
                                // Matching is a case-insensitive substring test on the title; for
                                // example, keyword "news" matches "Morning News".
                                if (StringsKt.contains(((Document) item).getTitle(), keyword, true)) {
                                    matches.add(item);
                                }
                            }
                            documents = matches;
                        } else {
                            documents = null;
                        }
                    }
                    if (documents != null) {
                        for (Iterator iterator = CollectionsKt.toList(documents).iterator(); iterator.hasNext();) {
                            Document document = (Document) iterator.next();
                            // Each match becomes a Newspaper and is appended in featured-document
                            // order.
                            results.add(Newspaper.fromDocument(document));
                        }
                    }
                }
                return new PublicationsSearchResult(filter, new Resource.Success(results, false), searchHistory, instantResults, offlineResults, regionsInfo, instantResults2);
            }
            case 11: {
                // A page of the category feed, paged by offset like SimilarSource's "Items": an
                // empty page ends the feed with one padding item.
                CategoryFeedProvider provider = (CategoryFeedProvider) this.target;
                // A non-object element throws from getAsJsonObject rather than reaching the
                // IOException path below.
                JsonObject response = ((JsonElement) obj).getAsJsonObject();
                if (response.has("Items") && response.get("Items").isJsonArray()) {
                    JsonArray items = response.get("Items").getAsJsonArray();
                    if (items.size() == 0) {
                        provider.enabled = true;
                        ArrayList padding = new ArrayList();
                        padding.add(new PaddingItem());
                        return Single.just(padding);
                    }
                    // The offset advances by the page's item count before parsing; for example, it
                    // moves from 40 to 60 for 20 items.
                    provider.offset += items.size();
                    return provider.parseItems(items);
                }
                // A missing or non-array "Items" becomes an error Single carrying an IOException.
                return Single.error(new IOException("Something went wrong"));
            }
            case 5: {
                CategoryFeedProvider provider = (CategoryFeedProvider) this.target;
                List sections = (List) this.context;
                List pages = (List) obj;
                Objects.requireNonNull(provider);
                Observable observable;
                // Connectivity is checked when apply runs, not at subscription. Offline, the pages
                // pass through unchanged. Online, PreloadTask runs on the io scheduler when
                // subscribed, and its result is emitted.
                if (!NetworkUtils.isConnected()) {
                    observable = Observable.just(pages);
                } else {
                    observable = new ObservableFromCallable<>(new PreloadTask(provider, sections, pages, 0)).subscribeOn(Schedulers.io());
                }
                return observable;
            }
            default: {
                HomeFeed homeFeed = (HomeFeed) this.target;
                List sections = (List) this.context;
                List pages = (List) obj;
                Objects.requireNonNull(homeFeed);
                Observable observable;
                // This has the same shape as case 5, but for the home feed: offline, the pages
                // pass through, and online, ImagePreloadTask runs on the io scheduler.
                if (!NetworkUtils.isConnected()) {
                    observable = Observable.just(pages);
                } else {
                    observable = new ObservableFromCallable<>(new ImagePreloadTask(homeFeed, sections, pages)).subscribeOn(Schedulers.io());
                }
                return observable;
            }
        }
    }
}

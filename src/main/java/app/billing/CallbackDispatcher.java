/*
 * Packs many small RxJava callbacks into one class, implementing both Function and Consumer, with
 * the body chosen by kind. apply builds the next Single or Observable in a chain for kinds 0, 1
 * and 2, and for any other kind. accept reacts to emitted values or errors for kinds 0 to 10 and
 * any other kind, updating the captured view models, views, subjects or loaders. The same kind
 * number selects unrelated code in apply and in accept, so each instance is meant for one role
 * only. The dispatcher holds no state of its own beyond the two captured objects, whose types
 * depend on kind and role.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedExpandedView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.PagesView;

import app.api.CollectionApi;
import app.api.ImageUrls;
import app.api.StaticTask;
import app.oblanex.AssetPackUtils;
import app.books3.LicensedBook;
import app.catalog.ActionCallback;
import app.catalog.Newspaper;
import app.catalog2.CategoryState;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog3.BundleLoadTask;
import app.catalog3.SubscriptionBundleManager;
import app.dispatch2.ValueFunctions;
import app.connection.Holder;
import app.connection.NetworkUtils;
import app.connection.Resource;
import app.connection.UrlBuilder;
import app.dates.DateFormats;
import app.di3.PressReaderApp;
import app.dialog.ServicePresenter;
import app.discussion.IssueClip;
import app.display.AppUtils;
import app.event.ServicePair;
import app.events.ResultConsumer;
import app.filter2.PublicationViewModel;
import app.filter2.PublicationsHubViewModel;
import app.fragments2.MoreFragment;
import app.issue.BookLicenseController;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.pages.PageSource;
import app.profile.model.Profile;
import app.publications.ui.PublicationsHubFragment;
import accounts.MultiCallback;
import app.resources.TranslationLanguages;
import app.thumbnails.PagesLoader;
import app.ui.ViewUpdater;
import util.BundleUtils;
import homefeed.SocialProfileSource;
import reading.viewmodel.CollectionViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.i_2;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.text.StringsKt;

public final class CallbackDispatcher implements Function, Consumer {
    // Selects which captured callback body runs.
    public final int kind;

    /**
     * Second captured value. Its real type is fixed by kind and role, and each branch casts it, so
     * a mismatched pairing fails with a ClassCastException when the callback runs, not when it is
     * built.
     */
    public final Object second;
    /**
     * First captured value. In most branches it is the owning object whose state the branch reads
     * or updates.
     */
    public final Object first;

    /**
     * Nothing is validated here. A kind with no matching case runs the default branch of whichever
     * method is called.
     */
    public CallbackDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Each branch returns a reactive source rather than a plain value, so this is meant for
     * flatMap-style operators where the returned source is subscribed in turn.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Returns a Single that wraps the SKU info map together with the manager and SKU list.
            // SingleCreate does no work until it is subscribed.
            case 0:
                PurchaseManager purchaseManager = (PurchaseManager) this.first;
                List<String> list = (List) this.second;
                Map map = (Map) obj;
                i_2.f(purchaseManager, "this$0");
                i_2.f(list, "$skuList");
                i_2.f(map, "skuInfoList");
                return new SingleCreate<>(new MultiCallback(purchaseManager, list, map));
            // Error fallback: obj is the failure. When a book is captured, the license renewal
            // Single replaces the error. When the book is null, the same throwable is emitted
            // again, so the chain still fails.
            case 1:
                LicensedBook licensedBook = (LicensedBook) this.first;
                BookLicenseController bookLicenseController = (BookLicenseController) this.second;
                Throwable th = (Throwable) obj;
                i_2.f(bookLicenseController, "this$0");
                i_2.f(th, "it");
                return licensedBook != null ? bookLicenseController.renewLicense(licensedBook) : Single.error(th);
            case 2:
                List<String> list2 = (List) this.second;
                CategoryState catalogLoader = (CategoryState) this.first;
                Boolean bool = (Boolean) obj;
                i_2.f(list2, "$emptyCatalogResponse");
                i_2.f(catalogLoader, "this$0");
                i_2.f(bool, "it");
                // A true flag short-circuits to the captured empty-catalog list paired with an
                // empty string. No network or cache access happens in that case.
                if (bool.booleanValue()) {
                    return Single.just(new Pair<>(list2, ""));
                }
                // The combined catalog request is subscribed on the Schedulers.io() scheduler, so the
                // work runs off the calling thread.
                return Single.zip(new SingleFromCallable<>(StaticTask.cachedNewspapers), ImageUrls.getImageUrls(catalogLoader.getService()), ValueFunctions.pairBuilder).subscribeOn(Schedulers.io());
            // Covers every kind other than 0, 1 and 2.
            default:
                SocialProfileSource socialProfileSource = (SocialProfileSource) this.first;
                List<String> list3 = (List) this.second;
                List list4 = (List) obj;
                Objects.requireNonNull(socialProfileSource);
                // Offline, the incoming list is emitted as is, so callers still get data; the
                // bundle load only runs when connected and delivers on the main thread.
                return !NetworkUtils.isConnected() ? Observable.just(list4) : new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new BundleLoadTask(socialProfileSource, list3, list4)).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Subscriber side. obj is the emitted value or error, and its type again depends on kind.
     */
    @Override
    public final void accept(Object obj) {
        String thumbnailUrl;
        String thumbnailUrl2;
        switch (this.kind) {
            // Error handler for a bundle load. The error is published only when the subject's
            // current value passes the check against the captured resource. Otherwise nothing
            // changes.
            case 0:
                SubscriptionBundleManager subscriptionBundleManager = (SubscriptionBundleManager) this.first;
                Resource resource = (Resource) this.second;
                Throwable th = (Throwable) obj;
                if (i_2.a(subscriptionBundleManager.bundlesSubject.getValue(), resource)) {
                    // The loaded flag is cleared before the error is pushed, so observers reacting
                    // to the error see it already false.
                    subscriptionBundleManager.bundlesLoaded = false;
                    BehaviorSubject<Resource<List<Bundle>>> behaviorSubject = subscriptionBundleManager.bundlesSubject;
                    i_2.e(th, "it");
                    behaviorSubject.onNext(BundleUtils.toErrorResource(th, subscriptionBundleManager.context));
                    return;
                }
                return;
            // Kind 1 deliberately ignores the value.
            case 1:
                return;
            // Profile loaded: the title state becomes a Success carrying the profile id. When
            // bookmarks are enabled, the user's collections are then fetched.
            case 2:
                CollectionViewModel collectionViewModel = (CollectionViewModel) this.first;
                Service service = (Service) this.second;
                Profile profile = (Profile) obj;
                i_2.f(collectionViewModel, "this$0");
                i_2.f(service, "$service");
                collectionViewModel.titleState.setValue(new Resource.Success(profile.profileId, false));
                if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.bookmarksEnabled) {
                    String profileId = profile.profileId;
                    i_2.e(profileId, "it.profileId");
                    // The fetch runs on the io scheduler and delivers on the main thread. Its JSON
                    // result is mapped before reaching the callbacks.
                    Single collectionsSingle = new SingleMap<>(CollectionApi.fetchUserCollections(service, profileId), CatalogMapper.JSON_ARRAY).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActionCallback(collectionViewModel, profileId, 7), new ResultConsumer(collectionViewModel, 22));
                    collectionsSingle.subscribe(observer);
                    // Registering the observer in the view model's disposables lets the fetch be
                    // disposed together with the view model.
                    collectionViewModel.disposables.add(observer);
                    return;
                }
                return;
            // The Service value is unused. Its arrival only triggers rebuilding the sign-in button
            // on the captured view.
            case 3:
                MoreFragment moreFragment = (MoreFragment) this.first;
                View view = (View) this.second;
                Service service2 = (Service) obj;
                int i = MoreFragment.DEFAULT_VALUE;
                i_2.f(moreFragment, "this$0");
                i_2.f(view, "$view");
                moreFragment.setupSignInButton(view);
                return;
            // Toggles between the placeholder and the list. The values 0 and 8 are View.VISIBLE
            // and View.GONE. On an empty list the adapter's items are left untouched.
            case 4:
                DownloadedExpandedView downloadedExpandedView = (DownloadedExpandedView) this.first;
                DownloadedView.DownloadedItemsAdapter downloadedItemsAdapter = (DownloadedView.DownloadedItemsAdapter) this.second;
                List list = (List) obj;
                i_2.f(downloadedExpandedView, "this$0");
                i_2.f(downloadedItemsAdapter, "$adapter");
                if (list.isEmpty()) {
                    downloadedExpandedView.findViewById(com.evsanor.ledevoirandroid.R.id.downloads_placeholder).setVisibility(0);
                    ((RecyclerView) downloadedExpandedView.findViewById(com.evsanor.ledevoirandroid.R.id.downloads_recycler_view)).setVisibility(8);
                    return;
                }
                // Items are replaced before the views are swapped, so the recycler becomes visible
                // already holding the new data.
                downloadedItemsAdapter.items = list;
                downloadedItemsAdapter.notifyDataSetChanged();
                downloadedExpandedView.findViewById(com.evsanor.ledevoirandroid.R.id.downloads_placeholder).setVisibility(8);
                ((RecyclerView) downloadedExpandedView.findViewById(com.evsanor.ledevoirandroid.R.id.downloads_recycler_view)).setVisibility(0);
                return;
            // The trial response is unused. Only a path equal to "premiumtrial-try", ignoring case
            // (for example "PremiumTrial-Try"), goes on. The other check can never fail for such a
            // path.
            case 5:
                String str = (String) this.first;
                PublicationsHubFragment publicationsHubFragment = (PublicationsHubFragment) this.second;
                TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) obj;
                PublicationsHubFragment.Companion companion = PublicationsHubFragment.companion;
                i_2.f(str, "$path");
                i_2.f(publicationsHubFragment, "this$0");
                if (!StringsKt.equals("premiumtrial-details", str, true) && StringsKt.equals("premiumtrial-try", str, true)) {
                    // Any earlier presenter is disposed and dropped first, so the fragment holds
                    // at most one started presenter at a time.
                    ServicePresenter servicePresenter = publicationsHubFragment.bannerController;
                    if (servicePresenter != null) {
                        servicePresenter.dispose();
                        publicationsHubFragment.bannerController = null;
                    }
                    ServicePresenter servicePresenter2 = new ServicePresenter(publicationsHubFragment.getActivity());
                    // A missing viewModel ends the call with an exception before the new presenter
                    // is started or stored.
                    if (publicationsHubFragment.viewModel == null) {
                        i_2.n("viewModel");
                        throw null;
                    }
                    servicePresenter2.start();
                    publicationsHubFragment.bannerController = servicePresenter2;
                    return;
                }
                return;
            // Search results are applied only when the live data's current value passes the check
            // against the captured Loading marker.
            case 6:
                PublicationsSearchViewModel publicationsSearchViewModel = (PublicationsSearchViewModel) this.first;
                Resource.Loading loading = (Resource.Loading) this.second;
                PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) obj;
                i_2.f(publicationsSearchViewModel, "this$0");
                if (i_2.a(publicationsSearchViewModel.resultsLiveData.getValue(), loading)) {
                    List list2 = (List) publicationsSearchResult.getNewspapers().getData();
                    // The second Success argument is true only when a full page arrived. For
                    // example, with pageSize 20, 20 newspapers give true, 13 give false, and null
                    // data gives false.
                    publicationsSearchViewModel.resultsLiveData.setValue(new Resource.Success(publicationsSearchResult, list2 != null && list2.size() == publicationsSearchViewModel.pageSize));
                    return;
                }
                return;
            // The ServicePair value is unused. The three calls run in this order each time a pair
            // arrives: prepare the request for the cid, observe downloads, then refresh
            // availability.
            case 7:
                PublicationViewModel publicationViewModel = (PublicationViewModel) this.first;
                String str2 = (String) this.second;
                ServicePair servicePair = (ServicePair) obj;
                i_2.f(publicationViewModel, "this$0");
                i_2.f(str2, "$cid");
                publicationViewModel.prepareRequest(str2);
                publicationViewModel.observeDownloads();
                publicationViewModel.updateAvailability();
                return;
            // Error handler for a subscription change. postValue is used, so this may run off the
            // main thread.
            case 8:
                PublicationViewModel publicationViewModel2 = (PublicationViewModel) this.first;
                Newspaper newspaper = (Newspaper) this.second;
                Throwable th2 = (Throwable) obj;
                i_2.f(publicationViewModel2, "this$0");
                i_2.f(newspaper, "$newspaper");
                MutableLiveData<FavoriteStatus> favoriteStatus = publicationViewModel2.favoriteStatus;
                boolean z = newspaper.favorite;
                String str3 = newspaper.title;
                // On failure the favourite status is reset to the paper's favorite flag and title,
                // with a null title becoming an empty string.
                favoriteStatus.postValue(new FavoriteStatus(z, str3 != null ? str3 : "", false));
                publicationViewModel2.subscriptionError.postValue(publicationViewModel2.resourcesManager.getString(com.evsanor.ledevoirandroid.R.string.error_contacting_server));
                return;
            // Opens a deep link with the captured URL and whatever Intent the holder carries, cast
            // without a null check.
            case 9:
                PublicationsHubViewModel publicationsHubViewModel = (PublicationsHubViewModel) this.first;
                String str4 = (String) this.second;
                Holder holder = (Holder) obj;
                i_2.f(publicationsHubViewModel, "this$0");
                i_2.f(str4, "$url");
                Intent intent = (Intent) holder.value;
                publicationsHubViewModel.sendAction(new PublicationsHubViewModel.UiAction.OpenDeepLink(str4, intent));
                return;
            // Applies a translated article. The shown article's language code is copied onto the
            // incoming one before it replaces the shown article.
            case 10:
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.first;
                TranslationLanguages.Language language = (TranslationLanguages.Language) this.second;
                Article article = (Article) obj;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_TINT;
                article.languageCode = articleDetailsView.article.languageCode;
                articleDetailsView.article = article;
                // Collects copies of the currently displayed flow images whose URL matches a
                // translated image. Each copy takes the caption and byline from the translation.
                ArrayList<ArticleImage> arrayList = new ArrayList<>();
                Iterator it2 = ((ArrayList) articleDetailsView.article.getImages()).iterator();
                while (it2.hasNext()) {
                    ArticleImage article2 = (ArticleImage) it2.next();
                    ArticleImage article22 = articleDetailsView.selectedImage;
                    // A translated image with the same id as the selected image refreshes the
                    // selected image's texts and redraws the header.
                    if (article22 != null && article2.id == article22.id) {
                        ArticleImage article23 = new ArticleImage(article22);
                        article23.caption = article2.caption;
                        article23.byline = article2.byline;
                        articleDetailsView.selectedImage = article23;
                        articleDetailsView.updateHeaderImage(articleDetailsView.getImageMaxWidth());
                    }
                    ArrayList arrayList2 = articleDetailsView.flowImageList;
                    if (arrayList2 != null) {
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            ArticleImage article24 = (ArticleImage) it3.next();
                            String url = article24.getUrl();
                            String url2 = article2.getUrl();
                            SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
                            // Match rule: both URLs are empty, or the flow URL is non-empty and
                            // equal ignoring case. For example, "A.jpg" matches "a.JPG", and ""
                            // does not match "x".
                            if (((!TextUtils.isEmpty(url) || !TextUtils.isEmpty(url2)) && (TextUtils.isEmpty(url) || !url.equalsIgnoreCase(url2))) ? false : true) {
                                ArticleImage article25 = new ArticleImage(article24);
                                article25.caption = article2.caption;
                                article25.byline = article2.byline;
                                arrayList.add(article25);
                            }
                        }
                    }
                }
                // Fallback when no URL matched. Without a flow list, or with a different count,
                // the translated images are used as they are. With equal counts, images are paired
                // by index, for example 3 and 3 give three flow copies holding translated texts.
                if (arrayList.isEmpty()) {
                    ArrayList arrayList3 = articleDetailsView.flowImageList;
                    if (arrayList3 == null || ((ArrayList) articleDetailsView.article.getImages()).size() != articleDetailsView.flowImageList.size()) {
                        arrayList.addAll(articleDetailsView.article.getImages());
                    } else {
                        for (int i3 = 0; i3 < ((ArrayList) articleDetailsView.article.getImages()).size(); i3++) {
                            ArticleImage article26 = (ArticleImage) ((ArrayList) articleDetailsView.article.getImages()).get(i3);
                            ArticleImage article27 = (ArticleImage) articleDetailsView.flowImageList.get(i3);
                            ArticleImage article28 = new ArticleImage(article27);
                            article28.copyTextsFrom(article26);
                            arrayList.add(article28);
                        }
                    }
                }
                // The collected list becomes the article's images. The flow list is cleared, so a
                // later translation skips URL matching and takes the fallback path.
                articleDetailsView.article.images = arrayList;
                articleDetailsView.imageList = (ArrayList) articleDetailsView.article.getImages();
                articleDetailsView.flowImageList = null;
                // Header, body, image strip and action buttons are rebound in this order, so all
                // of them reflect the replaced article.
                articleDetailsView.bindArticleHeader();
                articleDetailsView.bindBodyContent();
                articleDetailsView.articleImages.setImages(articleDetailsView.imageList, articleDetailsView.selectedImage, articleDetailsView.imageSource, articleDetailsView.getImageMaxWidth());
                articleDetailsView.updateActionButtons();
                ArticleImage article29 = articleDetailsView.selectedImage;
                // The selected image is put first in the collected list only after the image strip
                // has already been bound.
                if (article29 != null) {
                    arrayList.add(0, article29);
                }
                // The label names the target language in the device locale. For example, code "fr"
                // on an English device gives "French".
                String string = articleDetailsView.getContext().getString(com.evsanor.ledevoirandroid.R.string.translated_into, new Locale(language.code).getDisplayLanguage(Locale.getDefault()));
                ((TextView) articleDetailsView.findViewById(com.evsanor.ledevoirandroid.R.id.tv_translated_into)).setText(string);
                // The same success state is sent to the listener and cached under the article's
                // display name plus the language code.
                Resource.Success success = new Resource.Success(Boolean.TRUE, false);
                articleDetailsView.listener.onTranslationStateChanged(success, articleDetailsView.article);
                articleDetailsView.translationCache.put(new Pair<>(articleDetailsView.article.getDisplayName(), language.code), success);
                return;
            // Builds thumbnail URLs for every page of an issue from the issue JSON, then hands
            // them to the pages view.
            default:
                PagesLoader pagesLoader = (PagesLoader) this.first;
                String str5 = (String) this.second;
                JsonElement jsonElement2 = (JsonElement) obj;
                i_2.f(pagesLoader, "this$0");
                i_2.f(str5, "$issueId");
                i_2.e(jsonElement2, "jsonElement");
                JsonObject asJsonObject = jsonElement2.getAsJsonObject();
                int asInt = asJsonObject.get("Pages").getAsInt();
                // blockingGet waits on the calling thread for the thumbnail base URL. A missing
                // service or URL leaves it null, and then nothing is posted.
                Service currentService = androidx.recyclerview.widget.g_2.a();
                if (currentService == null || (thumbnailUrl2 = (String) ImageUrls.getThumbnailUrls(currentService).blockingGet()) == null) {
                    thumbnailUrl = null;
                } else {
                    thumbnailUrl = thumbnailUrl2;
                }
                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    ArrayList<String> arrayList4 = new ArrayList<>();
                    // Pages are numbered from 1 up to and including the "Pages" count. A count of
                    // 0 or less posts an empty list.
                    if (1 <= asInt) {
                        int i4 = 1;
                        while (true) {
                            UrlBuilder urlBuilder = pagesLoader.urlBuilder;
                            // The issue id is split into characters 0 to 4 and 4 to 12, so it must
                            // be at least 12 characters long. For example, "ABCD12345678" gives
                            // "ABCD" and "12345678".
                            String substring = str5.substring(0, 4);
                            i_2.e(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                            Integer pageNumber = i4;
                            String substring2 = str5.substring(4, 12);
                            i_2.e(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
                            // The requested width is 140 dp scaled by screen density and rounded
                            // by nearestWidthStep. For example, a density of 2 passes 280.
                            arrayList4.add(urlBuilder.buildUrl(thumbnailUrl, new UrlBuilder.Parameters(substring, pageNumber, null, substring2, asJsonObject.get("Layout").getAsJsonObject().get("LayoutVersion").getAsInt(), null, AssetPackUtils.nearestWidthStep((int) (140 * AppUtils.density)), null, null)));
                            if (i4 == asInt) {
                                break;
                            }
                            i4++;
                        }
                    }
                    // The page source is assumed to be a PagesView. The result is posted to it, so
                    // the view is updated on its own thread.
                    PageSource pageSource = pagesLoader.pageSource;
                    boolean asBoolean = jsonElement2.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
                    PageSource.Result result = new PageSource.Result(arrayList4, asBoolean);
                    PagesView pagesView = (PagesView) pageSource;
                    Objects.requireNonNull(pagesView);
                    pagesView.post(new ViewUpdater(pagesView, result, 9));
                    return;
                }
                return;
        }
    }

    /**
     * Convenience constructor for the catalog branch of apply. The list is the empty-catalog
     * response returned when the incoming flag is true.
     */
    public CallbackDispatcher(List<String> list, CategoryState catalogLoader) {
        this.kind = 2;
        this.second = list;
        this.first = catalogLoader;
    }
}

/*
 * Builds the publications hub screen. loadSections walks the sections of one of three
 * PubHubConfiguration layouts (OEM explorer, OEM home or default), turns each section into
 * HubItemView rows, adds banners and ads, and publishes a Resource on uiState. Loaders such as
 * filterLoader, paginator, categoryState, featuredRepository and booksRepository are given lambdas
 * or callback objects built from this view model; the lambdas call loadSections again, so the list
 * is rebuilt each time a source delivers. loadCategories posts filter data through actions, and
 * refreshServices reloads reachable services. processFilterArgs turns deep link bundle keys into
 * UiAction values, which go through actionChannel to actionFlow. onCleared disposes subscriptions
 * and resets every loader.
 */
package app.filter2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import accounts.RunnableDispatcher;
import app.ads.AdRepository;
import app.ads.AdUnit;
import app.ads.Placement;
import app.ads.Position;
import app.analytics2.CompositeAnalyticsTracker;
import app.api.CatalogApi;
import app.api.CatalogRequests;
import app.api.ResponseMapper2;
import app.api.LoadTask;
import app.api.MoshiFactory;
import app.api.SubscriptionStatus;
import app.auth.MultiplexedCallback;
import app.books.BookCatalog;
import app.books.ResponseHandler;
import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.Newspaper;
import app.catalog2.BrazeRepository;
import app.catalog2.CategoryState;
import app.catalog2.ContentLoader;
import app.catalog2.FeaturedContentViewModel;
import app.catalog2.LatestIssuesRepository;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.connection.ServiceReachability;
import app.connection.SubscriptionState;
import app.connection.SwitchMapper;
import app.context.ContextHolder;
import app.di3.PressReaderApp;
import app.dialog.EligibilityResult;
import app.events.EventSender;
import app.events.MultiConsumer;
import app.filter.FilterDataCache;
import app.filter.FilterItem;
import app.filter.FilterListBuilder;
import app.hotspot.HotspotManager;
import app.issue2.TaskCallback;
import app.newspapers.query.NewspaperQueries;
import app.payment.ActionConsumer;
import app.popup.filter.AnchoredFilterBase;
import app.session.DeepLinkHandler;
import app.session.DispatchRunnable;
import app.settings2.AppConfig;
import util.BundleUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.Mode;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.squareup.moshi.JsonAdapter;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableMergeArray;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import timber.log.Timber;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

public final class PublicationsHubViewModel extends ViewModel implements FilterSource {
   public String pendingCid;
   /**
    * Last non-empty Recommended row. loadSections keeps showing it while a reload returns no
    * items, and sets it to null only when the load reports an error, so a refresh does not blank
    * the row.
    */
   public HubItemView.FeaturedPublications featuredPublications;
   /**
    * When true, OEM builds use the OEM home layout even in explore mode. Both loadSections and
    * processFilterArgs read it to choose the PubHubConfiguration, so they always agree on the
    * layout.
    */
   public boolean forceHome;
   public boolean initialized;
   /**
    * loadCategories sets this to true when any linked service has featured content enabled or the
    * hotspot is active, and it is read when filter buttons are built. It is only ever set to true
    * in this class, never reset to false.
    */
   public boolean hasFeaturedContent;
   public final AppConfig appConfig;
   public final BookCatalog booksRepository;
   public final ResourceProvider resourcesManager;
   public final ContextHolder permissionHelperWrapper;
   public final BrazeRepository brazeRepository;
   public final DeepLinkHandler deepLinking;
   public final MutableLiveData<AnchoredFilterBase> loadState;
   /**
    * Filter data for the filter UI. loadCategories posts categories, countries, languages and
    * buttons here, and getFilterData exposes it as read-only LiveData.
    */
   public final MutableLiveData<FilterSource.FilterData> actions;
   /**
    * Unlimited channel created in the constructor. sendAction writes every UiAction into it, and
    * actionFlow reads from it.
    */
   public final Channel actionChannel;
   /**
    * Built with receiveAsFlow, so each action is received by one collector only and is not
    * replayed to a collector that starts later.
    */
   public final Flow<UiAction> actionFlow;
   public final ServiceReachability newspaperProvider;
   public final CategoryState categoryState;
   /**
    * Loads publication lists and caches them per NewspaperFilter. buildNewspaperItems reads that
    * cache directly, without starting a load.
    */
   public final ContentLoader filterLoader;
   public final FeaturedContentViewModel featuredRepository;
   public final CompositeAnalyticsTracker analytics;
   /**
    * Read once at construction from the app configuration. It is passed unchanged to every
    * publications row and grid.
    */
   public final boolean showLogos;
   public final PublishSubject<Integer> pageSignal;
   /**
    * Holds the NewspaperQueries instance, which is created on the first
    * getFilterRepositoryInstance call and shared after that.
    */
   public final Lazy filterRepositoryLazy;
   /**
    * Owns the subscriptions started by openDocument and refreshServices. onCleared clears it, so
    * any result still pending is dropped.
    */
   public final CompositeDisposable disposables;
   /**
    * Filter buttons for the CommonFilterButtons section. The value stays Idle until loadCategories
    * builds a non-empty list.
    */
   public Resource<List<FilterItem>> filterButtons;
   /**
    * Screen state, written once at the end of each loadSections run: Success with rows, Loading,
    * or Error with a message.
    */
   public final MutableStateFlow uiState;
   public final MutableLiveData<Boolean> loadingState;
   public final MutableLiveData<Boolean> bannerEnabled;
   /** Set once personalization has been reported; the event tells observers it completed. */
   public boolean personalizationCompleted;
   public final MutableLiveData<Boolean> personalizationCompletedEvent = new MutableLiveData<>();
   /**
    * refreshServices checks this before it starts and posts TRUE when a run begins.
    */
   public final MutableLiveData<Boolean> isRefreshing;
   /**
    * Countries for the current filter. loadCategories clears and refills the list on each call.
    */
   public final ArrayList recommendedFilters;
   /**
    * Languages for the current filter, cleared and refilled together with recommendedFilters.
    */
   public final ArrayList secondaryFilters;
   /**
    * Latest-issue loader. Its keys are (service, cid), (service, comma-joined cids) or (service,
    * section) pairs, and the issue count per key comes from the publications_latest_issues_count
    * resource.
    */
   public final LatestIssuesRepository paginator;
   /**
    * Braze banners, placed ahead of the other banners in the banner section. The list starts
    * empty.
    */
   public List<HubItem.BrazeBanner> brazeBanners;
   /**
    * True when onboarding is supported and explore mode is off. It is computed once in the
    * constructor and never changes.
    */
   public final boolean isOemExplorer;

   /**
    * Stores the injected repositories and creates the loaders. The PressReaderApp instance
    * supplies search, analytics and the logo setting, so the app must be initialized before this
    * runs.
    */
   public PublicationsHubViewModel(AppConfig appConfig, BookCatalog booksRepository, ResourceProvider resourcesManager, ContextHolder permissionHelperWrapper, BrazeRepository brazeRepository, DeepLinkHandler deepLinking) {
      super();
      this.appConfig = appConfig;
      this.booksRepository = booksRepository;
      this.resourcesManager = resourcesManager;
      this.permissionHelperWrapper = permissionHelperWrapper;
      this.brazeRepository = brazeRepository;
      this.deepLinking = deepLinking;
      this.loadState = new MutableLiveData<>();
      this.actions = new MutableLiveData<>();
      // A capacity of Integer.MAX_VALUE is Kotlin's unlimited channel. Sends therefore never
      // suspend, and BufferOverflow.SUSPEND never comes into play.
      Channel channel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
      this.actionChannel = channel;
      this.actionFlow = FlowKt.receiveAsFlow(channel);
      this.newspaperProvider = PressReaderApp.getInstance().getSearch();
      this.categoryState = new CategoryState();
      this.filterLoader = new ContentLoader();
      this.featuredRepository = new FeaturedContentViewModel();
      Objects.requireNonNull(PressReaderApp.getInstance());
      Objects.requireNonNull(PressReaderApp.getInstance());
      Objects.requireNonNull(PressReaderApp.getInstance());
      this.analytics = PressReaderApp.getInstance().analyticsTracker;
      this.showLogos = PressReaderApp.getInstance().getAppConfiguration().publications.showLogos;
      this.pageSignal = PublishSubject.create();
      this.filterRepositoryLazy = LazyKt.lazy(app.catalog2.ServiceProvider.INSTANCE);
      this.disposables = new CompositeDisposable();
      this.filterButtons = new Resource.Idle<>();
      // Starts as Loading, so the screen shows progress until the first loadSections run writes a
      // result.
      this.uiState = (MutableStateFlow) kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new Resource.Loading<>(null, 3));
      this.loadingState = new MutableLiveData<>();
      this.bannerEnabled = new MutableLiveData<>();
      this.isRefreshing = new MutableLiveData<>();
      this.recommendedFilters = new ArrayList<>();
      this.secondaryFilters = new ArrayList<>();
      // The per-key issue count comes from a resource, so it can vary by device configuration.
      this.paginator = new LatestIssuesRepository(resourcesManager.getInt(R.integer.publications_latest_issues_count), 2);
      this.brazeBanners = EmptyList.INSTANCE;
      // Combines two configuration flags once. Changes to appConfig after construction are not
      // reflected.
      this.isOemExplorer = appConfig.onboardingSettings.onboardingSupported && !appConfig.navigationOptions.exploreMode;
      // FilterDataCache is one shared instance for the process, so every newly built view model
      // replaces prefs with its own books repository.
      FilterDataCache.getInstance().prefs = booksRepository;
   }

   // Loads a document from the catalog and hands the result to the view model.
   public static final void openDocument(PublicationsHubViewModel viewModel, int documentId) {
      FeaturedContentViewModel featured = viewModel.featuredRepository;
      Service service = featured.getService();
      Single request;
      // Without a featured service no request is built, and the method returns without sending
      // anything.
      if (service != null) {
         Objects.requireNonNull(featured.api);
         RestRequest restRequest = new RestRequest(service, android.support.v4.media.a_2.c("catalog/v1/documents/", documentId));
         JsonAdapter adapter = MoshiFactory.moshi.adapter(Document.class);
         // The raw response is mapped through SwitchMapper, which is built with the Moshi Document
         // adapter, so the Single emits the parsed document.
         request = restRequest.execute().map(new SwitchMapper(adapter, 2));
      } else {
         request = null;
      }
      if (request != null) {
         // The result is observed on the main thread and sent as OpenDocument. A failure is only
         // logged through Timber, and no action is sent.
         Disposable disposable = request.observeOn(AndroidSchedulers.mainThread()).subscribe(document -> viewModel.sendAction(new UiAction.OpenDocument((Document) document)),
               error -> Timber.e((Throwable) error));
         // The subscription is kept in disposables, so onCleared cancels a request that is still
         // in flight.
         viewModel.disposables.add(disposable);
      }
   }

   /**
    * Scans the static featuredDocuments list with DocumentIdMatcher built for documentId and takes
    * the first match. A null list gives null matches, and an empty match list gives no document.
    * processFilterArgs calls this only when the bundle carries list_index, and it does so before
    * openDocument.
    */
   public static final void trackDocument(PublicationsHubViewModel viewModel, int documentId, String listIndex) {
      FeaturedContentViewModel featured = viewModel.featuredRepository;
      DocumentIdMatcher predicate = new DocumentIdMatcher(documentId);
      Objects.requireNonNull(featured);
      Iterable documents = FeaturedContentViewModel.featuredDocuments;
      ArrayList matches;
      if (documents != null) {
         matches = new ArrayList<>();
         for (Object document : documents) {
            if ((Boolean) predicate.invoke(document)) {
               matches.add(document);
            }
         }
      } else {
         matches = null;
      }
      if (matches != null) {
         Document document = (Document) CollectionsKt.firstOrNull(matches);
      }
   }

   /**
    * Limits the publications to the router's default service by wrapping it in a one-element list.
    * With no default service null is passed, and addPublications then adds no rows and builds no
    * load.
    */
   public static boolean addCurrentServicePublications(PublicationsHubViewModel viewModel, List list, NewspaperFilter filter, Section section) {
      Service service = viewModel.getCurrentService();
      return viewModel.addPublications(list, filter, section, service != null ? BundleUtils.listOf(service) : null);
   }

   /**
    * Called when the owning scope ends. CompositeDisposable.clear disposes the current
    * subscriptions but leaves the container usable, unlike dispose.
    */
   @Override
   public final void onCleared() {
      disposables.clear();
      filterLoader.clear();
      paginator.clearCache();
      CategoryState categories = categoryState;
      categories.disposables.clear();
      // Categories return to Idle and loaded is set to false, so a later categoryState.load starts
      // from scratch instead of reusing stale data.
      categories.categories = new Resource.Idle<>();
      categories.loaded = false;
      FeaturedContentViewModel featured = this.featuredRepository;
      featured.disposables.clear();
      featured.reset();
      booksRepository.clear();
   }

   /**
    * Collects the banners for the hub: Braze banners first, then those HubItem.Companion builds
    * from the location permission, the bannerEnabled flag, active books and the two eligibility
    * results. loadSections passes null for both eligibility results.
    */
   public final void addBannerSection(List<HubItemView<?>> list, EligibilityResult primaryEligibility, EligibilityResult secondaryEligibility) {
      ContextHolder permissionHelper = this.permissionHelperWrapper;
      Objects.requireNonNull(permissionHelper);
      boolean hasLocationPermission = app.display.AppUtils.isPermissionGranted(permissionHelper.context, "android.permission.ACCESS_FINE_LOCATION");
      Boolean bannerValue = bannerEnabled.getValue();
      // A bannerEnabled value that was never set counts as false.
      boolean bannersEnabled = bannerValue == null ? Boolean.FALSE : bannerValue;
      ArrayList banners = new ArrayList<>();
      if (!brazeBanners.isEmpty()) {
         banners.addAll(brazeBanners);
      }
      // The banner section is placed after the fourth hub item.
      if (4 < list.size()) {
         // Braze banners are also dropped when the list has four or fewer items, because only this
         // branch inserts the section. For example, a list of 5 items gets the section at index 4,
         // and a list of 4 items gets no section at all.
         banners.addAll(HubItem.Companion.buildBannerList(hasLocationPermission, bannersEnabled, booksRepository.getActiveBooks(), primaryEligibility, secondaryEligibility));
         // An empty banner list inserts nothing, so no empty section appears.
         if (!banners.isEmpty()) {
            list.add(4, new HubItemView.BannerSection(banners));
         }
      }
   }

   /**
    * Loads the publications of filter for the given services and appends an optional header plus a
    * grid or a row. It returns the isLoading result of the load, which loadSections uses to decide
    * whether to stop at this section. The filter's services are replaced in place, so callers must
    * not rely on their previous value.
    */
   public final boolean addPublications(List<HubItemView<?>> list, NewspaperFilter filter, Section section, List<Service> services) {
      Resource<List<Newspaper>> resource;
      if (services != null) {
         filter.services = services;
         // filterLoader calls this lambda when the load for the filter changes state, and it
         // reruns loadSections, so rows appear once the data arrives.
         resource = filterLoader.load(filter, state -> {
            loadSections();
            return Unit.INSTANCE;
         });
         // Rows come from filterLoader's cache. When the cache holds no data for this filter yet,
         // no header and no rows are added.
         List<HubItem.Newspaper> items = buildNewspaperItems(filter);
         boolean empty = items.isEmpty();
         if (!empty) {
            if (section.getShow_title()) {
               int columnCount = resourcesManager.getInt(R.integer.publications_column_count);
               // See all is offered only when there are more items than the column count plus one.
               // For example, with a column count of 3, 5 items show it and 4 items do not.
               boolean seeAll = section.getSeeAll() && items.size() > columnCount + 1;
               HubItem.NewspaperFilter headerFilter = new HubItem.NewspaperFilter(filter);
               String filterTitle = filter.title;
               String titleResKey = section.getTitle_res_key();
               String title = section.getTitle();
               // A non-empty title resource key takes precedence over the section title and is
               // resolved by resource name at runtime.
               if (titleResKey != null && titleResKey.length() > 0) {
                  // The PR.Android. prefix is stripped, so the key PR.Android.x looks up the
                  // string resource named x in the app package.
                  String resourceName = StringsKt.startsWith(titleResKey, "PR.Android.", false)
                        ? StringsKt.removePrefix(titleResKey, "PR.Android.") : titleResKey;
                  ResourceProvider resources = resourcesManager;
                  Objects.requireNonNull(resources);
                  int identifier = resources.context.getResources().getIdentifier(resourceName, "string", resources.context.getPackageName());
                  // getIdentifier returns 0 when no string of that name exists. In that case the
                  // filter's own title is used, not the section title.
                  if (identifier != 0) {
                     title = resourcesManager.getString(identifier);
                  } else {
                     title = filterTitle;
                  }
               } else if (title == null || title.length() <= 0) {
                  // Without a key, a missing or empty section title also falls back to the filter
                  // title, so the header always has some text.
                  title = filterTitle;
               }
               boolean isNew = section.getNew();
               boolean standout = section.getStandout();
               list.add(new HubItemView.PublicationsHeader(headerFilter, title, seeAll, isNew, standout));
            }
            // Grid mode produces a PublicationsGrid. Every other mode produces a
            // PublicationsSection over the same items.
            if (section.getMode() == Mode.Grid) {
               list.add(new HubItemView.PublicationsGrid(items, showLogos, filter));
            } else {
               list.add(new HubItemView.PublicationsSection(items, showLogos, filter));
            }
         }
      } else {
         resource = null;
      }
      return BundleUtils.isLoading(resource);
   }

   /**
    * Appends the latest issues of one cid for one service, keyed in paginator by the (service,
    * cid) pair. It returns false at once when service is null; otherwise it returns the isLoading
    * result of the issue state, which loadSections uses to stop.
    */
   public final boolean addLatestIssuesForCid(List<HubItemView<?>> list, String cid, Section section, Service service) {
      if (service == null) {
         return false;
      }
      Pair key = new Pair<>(service, cid);
      // paginator calls this lambda for this key when its state changes, and it reruns
      // loadSections.
      Resource<List<Newspaper>> resource = paginator.getIssuesState(key, state -> {
         loadSections();
         return Unit.INSTANCE;
      });
      List newspapers;
      // A missing state or missing data counts as an empty list, and then nothing is appended.
      if (resource == null || (newspapers = resource.getData()) == null) {
         newspapers = EmptyList.INSTANCE;
      }
      if (!newspapers.isEmpty()) {
         Newspaper first = (Newspaper) CollectionsKt.first(newspapers);
         // The filter behind the header is an all filter narrowed to this cid. It takes the first
         // issue's title when that title is not null.
         NewspaperFilter filter = CatalogFilters.createAllFilter();
         String firstTitle = first.title;
         if (firstTitle != null) {
            filter.title = firstTitle;
         }
         filter.cid = cid;
         if (section.getShow_title()) {
            boolean seeAll = section.getSeeAll();
            String fallback = "";
            // With seeAll the header carries the filter, and the See all link is shown only when
            // more than one issue was loaded. For example, a single issue gives a header without
            // See all.
            if (seeAll) {
               String headerTitle;
               HubItemView.PublicationsHeader header = new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(filter),
                     (headerTitle = first.title) == null ? "" : headerTitle, newspapers.size() != 1, section.getNew(), section.getStandout());
               list.add(header);
            } else {
               // Without seeAll, a plain text header shows the first issue's title, or an empty
               // string when the title is null.
               String headerTitle;
               list.add(new HubItemView.TextHeader(new HubItem.Text((headerTitle = first.title) != null ? headerTitle : fallback)));
            }
         }
         ArrayList<HubItem.Newspaper> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
         for (Newspaper newspaper : (List<Newspaper>) newspapers) {
            items.add(new HubItem.Newspaper(newspaper, !section.getShow_title(), true, true, false));
         }
         if (section.getMode() == Mode.Grid) {
            list.add(new HubItemView.PublicationsGrid(items, showLogos, filter));
         } else {
            list.add(new HubItemView.PublicationsSection(items, showLogos, filter));
         }
      }
      return BundleUtils.isLoading(resource);
   }

   /**
    * Loads the latest issues of several newspapers as one combined row. The paginator key joins
    * the CidExtractor value of each newspaper with commas, so the same set in the same order
    * reuses one cache entry. For example, A then B gives (service, "A,B"), while B then A is a
    * separate entry.
    */
   public final boolean addCombinedIssues(List<HubItemView<?>> list, List<? extends Newspaper> newspapers, Section section, Service service) {
      Pair key = new Pair<>(service, CollectionsKt.joinToString(newspapers, ",", "", "", -1, "...", CidExtractor.INSTANCE));
      Resource<List<Newspaper>> resource = paginator.getIssuesState(key, state -> {
         loadSections();
         return Unit.INSTANCE;
      });
      List loaded;
      if (resource == null || (loaded = resource.getData()) == null) {
         loaded = EmptyList.INSTANCE;
      }
      if (!loaded.isEmpty()) {
         NewspaperFilter filter = CatalogFilters.createAllFilter();
         // The See all filter lists every input cid, including those whose issues have not loaded.
         ArrayList<String> cids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
         Iterator<? extends Newspaper> iterator = newspapers.iterator();
         while (iterator.hasNext()) {
            cids.add(iterator.next().cid);
         }
         filter.cidList = cids;
         String title = section.getTitle();
         // A null section title falls back to the other_issues string. An empty title is kept as
         // it is.
         filter.title = title == null ? resourcesManager.getString(R.string.other_issues) : title;
         if (section.getShow_title()) {
            list.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(filter), filter.title,
                  section.getSeeAll(), section.getNew(), section.getStandout()));
         }
         ArrayList<HubItem.Newspaper> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loaded, 10));
         for (Newspaper newspaper : (List<Newspaper>) loaded) {
            items.add(new HubItem.Newspaper(newspaper, !section.getShow_title(), true, true, false));
         }
         if (section.getMode() == Mode.Grid) {
            list.add(new HubItemView.PublicationsGrid(items, showLogos, filter));
         } else {
            list.add(new HubItemView.PublicationsSection(items, showLogos, filter));
         }
      }
      return BundleUtils.isLoading(resource);
   }

   /**
    * Turns whatever filterLoader already holds for filter into newspaper tiles, without starting a
    * load. A missing state or missing data gives an empty list, and both logo flags follow
    * showLogos.
    */
   public final List<HubItem.Newspaper> buildNewspaperItems(NewspaperFilter filter) {
      Resource<List<Newspaper>> resource = filterLoader.cache.get(filter);
      List list;
      if (resource != null) {
         Iterable newspapers = resource.getData();
         if (newspapers != null) {
            ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
            list = items;
            for (Newspaper newspaper : (Iterable<Newspaper>) newspapers) {
               boolean logos = showLogos;
               items.add(new HubItem.Newspaper(newspaper, true, logos, logos, false));
            }
            return list;
         }
      }
      list = EmptyList.INSTANCE;
      return list;
   }

   /**
    * Requires both the notification manager's mirovikEnabled flag and an active current zone.
    * HotSpot sections and loadCategories use this check.
    */
   public final boolean isHotSpotEnabled() {
      HotspotManager hotspotManager = PressReaderApp.getInstance().getNotifications();
      return hotspotManager.mirovikEnabled && hotspotManager.currentZone.isActive();
   }

   /**
    * Rebuilds category, country, language and filter-button data and posts it to actions.
    * loadSections later reads categoryState and filterButtons. The method makes blocking catalog
    * calls on the calling thread. When refreshBooks is true, the buttons are built with that flag
    * and the books repository is cleared at the end.
    */
   public final void loadCategories(boolean refreshBooks) {
      Timber.Forest logger = Timber.Forest;
      logger.i("BOOK", "loadCategories");
      logger.i("PublicationsHubVM", "loadCategories 1");
      CategoryState categories = categoryState;
      if (categories.getService() != null) {
         // blockingGet holds the calling thread until the catalog key arrives, and an error is
         // thrown straight out of this method.
         categories.serviceKey = CatalogRequests.getCatalogKey(categories.getService()).blockingGet();
      }
      AppConfig appConfiguration = PressReaderApp.getInstance().getAppConfiguration();
      boolean oem = appConfiguration.appMode.oem;
      boolean allCids;
      if (oem && appConfiguration.navigationOptions.exploreMode) {
         Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_explorer().getItems());
         allCids = (section != null ? section.getCidFilter() : null) instanceof CidFilter.All;
      } else {
         allCids = false;
      }
      NewspaperFilter categoriesFilter = CatalogFilters.createAllFilter();
      List<Category> loadedCategories = PressReaderApp.getInstance().getCatalog().queryCategories(categoriesFilter, false, false);
      // An empty query result leaves the previous categories in place instead of replacing them
      // with nothing.
      if (!loadedCategories.isEmpty()) {
         categories.categories = new Resource.Success<>(loadedCategories, false);
      }
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 2");
      NewspaperFilter filter = CatalogFilters.createAllFilter();
      Service service = getCurrentService();
      // Only a document service narrows the country and language queries to itself. With any other
      // service the all filter stays unscoped.
      if (service != null && service.documentService) {
         filter.setService(service);
      }
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 3");
      recommendedFilters.clear();
      recommendedFilters.addAll(getFilterRepositoryInstance().queryCountries(filter));
      secondaryFilters.clear();
      secondaryFilters.addAll(getFilterRepositoryInstance().queryLanguages(filter));
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 4");
      // Any linked service with featured content enabled turns hasFeaturedContent on. When a
      // service has no cached subscription info, it is loaded through SubscriptionStatus.
      for (Service linkedService : PressReaderApp.getInstance().getRouter().getAllServices()) {
         SubscriptionState state = linkedService.getSubscriptionInfo();
         if (state == null) {
            state = SubscriptionStatus.loadSubscriptionStatus(linkedService);
         }
         if (state != null && state.featuredEnabled) {
            this.hasFeaturedContent = true;
         }
      }
      logger = Timber.Forest;
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 5");
      if (isHotSpotEnabled()) {
         this.hasFeaturedContent = true;
      }
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 6");
      FilterDataCache cache = FilterDataCache.getInstance();
      boolean featuredContent = this.hasFeaturedContent;
      ArrayList filterItems;
      // The shared cache is locked while it is read and filled, so concurrent callers with the
      // same filter see one build. The list is copied before the lock is released, so this caller
      // gets its own list.
      synchronized (cache.itemsByFilter) {
         List items = cache.itemsByFilter.get(filter);
         // An empty cached list is treated like a missing one and is rebuilt on each call.
         if (items == null || items.isEmpty()) {
            items = FilterListBuilder.buildFilters(featuredContent, filter, cache.accountProvider, refreshBooks);
            try {
               cache.itemsByFilter.put(filter, items);
            } catch (IllegalStateException e) {
               // If the cache rejects the entry, the entry is removed, but the freshly built list
               // is still used for this call.
               Timber.e(e);
               cache.itemsByFilter.remove(filter);
            }
         }
         filterItems = new ArrayList<>(items);
      }
      logger = Timber.Forest;
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 7");
      // An empty result leaves filterButtons unchanged, which is Idle on the first call.
      if (!filterItems.isEmpty()) {
         filterButtons = new Resource.Success<>(filterItems, false);
      }
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 8");
      List<Category> currentCategories = categoryState.categories.getData();
      List categoryList = currentCategories == null ? EmptyList.INSTANCE : currentCategories;
      // postValue hands the value to the main thread later, so this method may run off the main
      // thread. Categories fall back to an empty list when none are loaded.
      actions.postValue(new FilterSource.FilterData(categoryList, recommendedFilters, secondaryFilters, filterItems));
      logger.i("PublicationsHubVM", "loadCategories 9");
      if (refreshBooks) {
         booksRepository.clear();
      }
      logger.tag("PublicationsHubVM");
      logger.i("loadCategories 10");
   }

   /**
    * Reloads every reachable service together with DispatchRunnable, then runs RunnableDispatcher
    * once both have finished. isRefreshing is checked first, so a second call is skipped while the
    * first is running.
    */
   public final void refreshServices() {
      Object refreshing = isRefreshing.getValue();
      Boolean started = Boolean.TRUE;
      if (jp.i_2.a(refreshing, started)) {
         return;
      }
      // postValue updates isRefreshing on the main thread later, so a getValue right after this
      // line can still return the old value.
      isRefreshing.postValue(started);
      CompositeDisposable disposables = this.disposables;
      // Each reachable service is mapped through ServiceMapper, and fromObservable completes only
      // after every inner load has finished.
      Completable servicesLoad = Completable.fromObservable(Observable.fromIterable(PressReaderApp.getInstance().getSearch().filterReachable(false)).flatMap(new ServiceMapper(this, 1)));
      DispatchRunnable action = DispatchRunnable.INSTANCE;
      CompletableSource[] sources = {servicesLoad, Completable.fromAction(action)};
      // The service load and the dispatch action run together on the io scheduler. The completion
      // consumer is kept in disposables so that onCleared() can cancel it.
      Completable merged = Completable.mergeArray(sources).subscribeOn(Schedulers.io());
      // Errors are turned into completion, so a failed service load still reaches the completion
      // callback instead of leaving it unrun.
      Completable completable = merged.onErrorComplete();
      RunnableDispatcher onComplete = new RunnableDispatcher(this, 8);
      CallbackCompletableObserver observer = new CallbackCompletableObserver(onComplete);
      completable.subscribe(observer);
      disposables.add(observer);
   }

   // Reads the deep link arguments from the bundle and turns them into filter, search or order actions.
   public final void processFilterArgs(Bundle args, String magazinesTitle, String newspapersTitle) {
      // The coroutine body. It picks the layout, reads and removes each known bundle key, builds
      // filters in sequence order, and then sends one action per kept filter. Any exception is
      // caught and logged at debug level, which ends the rest of the processing; that includes
      // NumberFormatException from a non-numeric document_id.
      final class ProcessFilterArgsTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
         @Override
         public final Object invokeSuspend(Object result) {
            kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(result);
            try {
               PubHubConfiguration configuration;
               // Same layout choice as loadSections: OEM explore mode without forceHome uses the
               // explorer layout, every other OEM case uses the home layout, and non-OEM builds
               // use the default layout.
               if (appConfig.appMode.oem && appConfig.navigationOptions.exploreMode && !forceHome) {
                  configuration = PubHubConfiguration.Companion.getOem_explorer();
               } else if (appConfig.appMode.oem && (!appConfig.navigationOptions.exploreMode || forceHome)) {
                  configuration = PubHubConfiguration.Companion.getOem_home();
               } else {
                  configuration = PubHubConfiguration.Companion.getDefault();
               }
               // Each key is read through a chain of typed Bundle getters and then cast to the
               // expected type below. Any non-null value is removed from the bundle afterwards.
               KClass issueCidClass = Reflection.getOrCreateKotlinClass(String.class);
               Class<Integer> intClass = int.class;
               Object issueCidValue;
               if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  issueCidValue = Boxing.boxInt(args.getInt("issue_cid"));
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  issueCidValue = Boxing.boxLong(args.getLong("issue_cid"));
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  issueCidValue = Boxing.boxFloat(args.getFloat("issue_cid"));
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  issueCidValue = Boxing.boxDouble(args.getDouble("issue_cid"));
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  issueCidValue = args.getString("issue_cid");
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  issueCidValue = Boxing.boxBoolean(args.getBoolean("issue_cid"));
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  issueCidValue = args.getParcelable("issue_cid");
               } else if (jp.i_2.a(issueCidClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  issueCidValue = args.getStringArray("issue_cid");
               } else {
                  issueCidValue = args.get("issue_cid");
               }
               // Removing the key means a second pass over the same bundle finds no issue_cid and
               // does not repeat the action.
               if (issueCidValue != null) {
                  args.remove("issue_cid");
               }
               String issueCid = (String) issueCidValue;
               KClass countryClass = Reflection.getOrCreateKotlinClass(String.class);
               Object countryValue;
               if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  countryValue = Boxing.boxInt(args.getInt("countrycode"));
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  countryValue = Boxing.boxLong(args.getLong("countrycode"));
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  countryValue = Boxing.boxFloat(args.getFloat("countrycode"));
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  countryValue = Boxing.boxDouble(args.getDouble("countrycode"));
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  countryValue = args.getString("countrycode");
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  countryValue = Boxing.boxBoolean(args.getBoolean("countrycode"));
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  countryValue = args.getParcelable("countrycode");
               } else if (jp.i_2.a(countryClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  countryValue = args.getStringArray("countrycode");
               } else {
                  countryValue = args.get("countrycode");
               }
               if (countryValue != null) {
                  args.remove("countrycode");
               }
               String countryCode = (String) countryValue;
               KClass regionClass = Reflection.getOrCreateKotlinClass(String.class);
               Object regionValue;
               if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  regionValue = Boxing.boxInt(args.getInt("region"));
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  regionValue = Boxing.boxLong(args.getLong("region"));
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  regionValue = Boxing.boxFloat(args.getFloat("region"));
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  regionValue = Boxing.boxDouble(args.getDouble("region"));
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  regionValue = args.getString("region");
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  regionValue = Boxing.boxBoolean(args.getBoolean("region"));
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  regionValue = args.getParcelable("region");
               } else if (jp.i_2.a(regionClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  regionValue = args.getStringArray("region");
               } else {
                  regionValue = args.get("region");
               }
               if (regionValue != null) {
                  args.remove("region");
               }
               String region = (String) regionValue;
               KClass languageClass = Reflection.getOrCreateKotlinClass(String.class);
               Object languageValue;
               if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  languageValue = Boxing.boxInt(args.getInt("language_iso_code"));
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  languageValue = Boxing.boxLong(args.getLong("language_iso_code"));
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  languageValue = Boxing.boxFloat(args.getFloat("language_iso_code"));
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  languageValue = Boxing.boxDouble(args.getDouble("language_iso_code"));
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  languageValue = args.getString("language_iso_code");
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  languageValue = Boxing.boxBoolean(args.getBoolean("language_iso_code"));
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  languageValue = args.getParcelable("language_iso_code");
               } else if (jp.i_2.a(languageClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  languageValue = args.getStringArray("language_iso_code");
               } else {
                  languageValue = args.get("language_iso_code");
               }
               if (languageValue != null) {
                  args.remove("language_iso_code");
               }
               String languageCode = (String) languageValue;
               KClass categoryClass = Reflection.getOrCreateKotlinClass(String.class);
               Object categoryValue;
               if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  categoryValue = Boxing.boxInt(args.getInt("category"));
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  categoryValue = Boxing.boxLong(args.getLong("category"));
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  categoryValue = Boxing.boxFloat(args.getFloat("category"));
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  categoryValue = Boxing.boxDouble(args.getDouble("category"));
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  categoryValue = args.getString("category");
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  categoryValue = Boxing.boxBoolean(args.getBoolean("category"));
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  categoryValue = args.getParcelable("category");
               } else if (jp.i_2.a(categoryClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  categoryValue = args.getStringArray("category");
               } else {
                  categoryValue = args.get("category");
               }
               if (categoryValue != null) {
                  args.remove("category");
               }
               String categoryName = (String) categoryValue;
               KClass publicationTypeClass = Reflection.getOrCreateKotlinClass(String.class);
               Object publicationTypeValue;
               if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  publicationTypeValue = Boxing.boxInt(args.getInt("publication_type"));
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  publicationTypeValue = Boxing.boxLong(args.getLong("publication_type"));
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  publicationTypeValue = Boxing.boxFloat(args.getFloat("publication_type"));
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  publicationTypeValue = Boxing.boxDouble(args.getDouble("publication_type"));
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  publicationTypeValue = args.getString("publication_type");
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  publicationTypeValue = Boxing.boxBoolean(args.getBoolean("publication_type"));
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  publicationTypeValue = args.getParcelable("publication_type");
               } else if (jp.i_2.a(publicationTypeClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  publicationTypeValue = args.getStringArray("publication_type");
               } else {
                  publicationTypeValue = args.get("publication_type");
               }
               if (publicationTypeValue != null) {
                  args.remove("publication_type");
               }
               String publicationType = (String) publicationTypeValue;
               KClass searchTextClass = Reflection.getOrCreateKotlinClass(String.class);
               Object searchTextValue;
               if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  searchTextValue = Boxing.boxInt(args.getInt("search_text"));
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  searchTextValue = Boxing.boxLong(args.getLong("search_text"));
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  searchTextValue = Boxing.boxFloat(args.getFloat("search_text"));
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  searchTextValue = Boxing.boxDouble(args.getDouble("search_text"));
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  searchTextValue = args.getString("search_text");
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  searchTextValue = Boxing.boxBoolean(args.getBoolean("search_text"));
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  searchTextValue = args.getParcelable("search_text");
               } else if (jp.i_2.a(searchTextClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  searchTextValue = args.getStringArray("search_text");
               } else {
                  searchTextValue = args.get("search_text");
               }
               if (searchTextValue != null) {
                  args.remove("search_text");
               }
               String searchText = (String) searchTextValue;
               // The filter key is read as a Parcelable.
               KClass filterClass = Reflection.getOrCreateKotlinClass(Parcelable.class);
               Object filterValue;
               if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  filterValue = Boxing.boxInt(args.getInt("filter"));
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  filterValue = Boxing.boxLong(args.getLong("filter"));
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  filterValue = Boxing.boxFloat(args.getFloat("filter"));
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  filterValue = Boxing.boxDouble(args.getDouble("filter"));
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  filterValue = args.getString("filter");
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  filterValue = Boxing.boxBoolean(args.getBoolean("filter"));
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  filterValue = args.getParcelable("filter");
               } else if (jp.i_2.a(filterClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  filterValue = args.getStringArray("filter");
               } else {
                  filterValue = args.get("filter");
               }
               if (filterValue != null) {
                  args.remove("filter");
               }
               Parcelable parcelable = (Parcelable) filterValue;
               // Only a NewspaperFilter is kept. Any other Parcelable, or a missing value, becomes
               // null.
               NewspaperFilter argsFilter = parcelable instanceof NewspaperFilter ? (NewspaperFilter) parcelable : null;
               // sequence is read as a String array that names the order in which the filter keys
               // are applied.
               KClass sequenceClass = Reflection.getOrCreateKotlinClass(String[].class);
               Object sequenceValue;
               if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  sequenceValue = Boxing.boxInt(args.getInt("sequence"));
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  sequenceValue = Boxing.boxLong(args.getLong("sequence"));
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  sequenceValue = Boxing.boxFloat(args.getFloat("sequence"));
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  sequenceValue = Boxing.boxDouble(args.getDouble("sequence"));
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  sequenceValue = args.getString("sequence");
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  sequenceValue = Boxing.boxBoolean(args.getBoolean("sequence"));
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  sequenceValue = args.getParcelable("sequence");
               } else if (jp.i_2.a(sequenceClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  sequenceValue = args.getStringArray("sequence");
               } else {
                  sequenceValue = args.get("sequence");
               }
               if (sequenceValue != null) {
                  args.remove("sequence");
               }
               String[] sequence = (String[]) sequenceValue;
               KClass documentIdClass = Reflection.getOrCreateKotlinClass(String.class);
               Object documentIdValue;
               if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(intClass))) {
                  documentIdValue = Boxing.boxInt(args.getInt("document_id"));
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(long.class))) {
                  documentIdValue = Boxing.boxLong(args.getLong("document_id"));
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(float.class))) {
                  documentIdValue = Boxing.boxFloat(args.getFloat("document_id"));
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(double.class))) {
                  documentIdValue = Boxing.boxDouble(args.getDouble("document_id"));
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(String.class))) {
                  documentIdValue = args.getString("document_id");
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                  documentIdValue = Boxing.boxBoolean(args.getBoolean("document_id"));
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                  documentIdValue = args.getParcelable("document_id");
               } else if (jp.i_2.a(documentIdClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                  documentIdValue = args.getStringArray("document_id");
               } else {
                  documentIdValue = args.get("document_id");
               }
               if (documentIdValue != null) {
                  args.remove("document_id");
               }
               String documentId = (String) documentIdValue;
               ArrayList<NewspaperFilter> filters = new ArrayList<>();
               // Reachable services for the chained filters. An empty list also skips the
               // single-publication lookup below.
               List services = newspaperProvider.filterReachable(false);
               List<Newspaper> total;
               // When all reachable services together carry exactly one distinct cid, every
               // newspaper is fetched into total. That lets a lone publication be opened directly
               // when no filter results.
               if (!services.isEmpty() && getFilterRepositoryInstance().countDistinctCids(services) == 1) {
                  NewspaperFilter allFilter = CatalogFilters.createAllFilter();
                  Section section = CollectionsKt.firstOrNull(configuration.getItems());
                  Section firstSection = CollectionsKt.firstOrNull(configuration.getItems());
                  allFilter.setServices(services);
                  total = getFilterRepositoryInstance().getNewspapers(allFilter);
               } else {
                  total = null;
               }
               // A document link opens the document whatever else the bundle holds, and the filter
               // steps below still run afterwards. list_index is read and removed only in this
               // case.
               if (documentId != null) {
                  KClass listIndexClass = Reflection.getOrCreateKotlinClass(String.class);
                  Object listIndexValue;
                  if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(intClass))) {
                     listIndexValue = Boxing.boxInt(args.getInt("list_index"));
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(long.class))) {
                     listIndexValue = Boxing.boxLong(args.getLong("list_index"));
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(float.class))) {
                     listIndexValue = Boxing.boxFloat(args.getFloat("list_index"));
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(double.class))) {
                     listIndexValue = Boxing.boxDouble(args.getDouble("list_index"));
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(String.class))) {
                     listIndexValue = args.getString("list_index");
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
                     listIndexValue = Boxing.boxBoolean(args.getBoolean("list_index"));
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(Parcelable.class))) {
                     listIndexValue = args.getParcelable("list_index");
                  } else if (jp.i_2.a(listIndexClass, Reflection.getOrCreateKotlinClass(String[].class))) {
                     listIndexValue = args.getStringArray("list_index");
                  } else {
                     listIndexValue = args.get("list_index");
                  }
                  if (listIndexValue != null) {
                     args.remove("list_index");
                  }
                  String listIndex = (String) listIndexValue;
                  if (listIndex != null) {
                     // parseInt throws on a non-numeric id. The outer catch logs the exception and
                     // skips the rest, so the document is not opened.
                     trackDocument(PublicationsHubViewModel.this, Integer.parseInt(documentId), listIndex);
                  }
                  openDocument(PublicationsHubViewModel.this, Integer.parseInt(documentId));
               }
               // The filter chain runs only when at least one of the seven text keys is non-empty.
               if (!TextUtils.isEmpty(issueCid) || !TextUtils.isEmpty(countryCode) || !TextUtils.isEmpty(region)
                     || !TextUtils.isEmpty(languageCode) || !TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(categoryName)
                     || !TextUtils.isEmpty(publicationType)) {
                  // A missing or empty sequence falls back to the default key order listed here.
                  if (sequence == null || sequence.length == 0) {
                     sequence = new String[]{"issue_cid", "countrycode", "region", "language_iso_code", "category",
                           "publication_type", "search_text"};
                  }
                  // Each key narrows the filter built by the previous one.
                  Iterator keys = kotlin.jvm.internal.ArrayIteratorKt.iterator(sequence);
                  while (keys.hasNext()) {
                     String key = (String) keys.next();
                     NewspaperFilter newFilter;
                     // The first key starts from an all filter over the reachable services with
                     // the newspaper columns set. Later keys clone the last kept filter, so a
                     // rejected key leaves the chain where it was.
                     if (filters.isEmpty()) {
                        newFilter = CatalogFilters.createAllFilter();
                        newFilter.setServices(services);
                        newFilter.setColumns(NewspaperQueries.newspaperColumns);
                     } else {
                        newFilter = filters.get(filters.size() - 1).clone();
                     }
                     boolean matched;
                     // A string switch: the hash selects the case and each case checks equals, so
                     // a hash collision or an unknown key ends with matched false.
                     switch (key.hashCode()) {
                        case -1631575699:
                           // An unsupported publication_type such as comics leaves matched false,
                           // and the filter is not kept.
                           if (!key.equals("publication_type") || TextUtils.isEmpty(publicationType)) {
                              matched = false;
                              break;
                           }
                           // The comparison ignores case, so MAGAZINES and magazines both select
                           // the magazine type and the caller-supplied magazinesTitle.
                           if (StringsKt.equals(publicationType, "magazines", true)) {
                              newFilter.setType(Newspaper.PublicationType.Magazine);
                              newFilter.setTitle(magazinesTitle);
                              newFilter.setKey("magazines");
                           } else {
                              if (!StringsKt.equals(publicationType, "newspapers", true)) {
                                 matched = false;
                                 break;
                              }
                              newFilter.setType(Newspaper.PublicationType.Newspaper);
                              newFilter.setTitle(newspapersTitle);
                              newFilter.setKey("newspapers");
                           }
                           matched = true;
                           break;
                        case -1476113789:
                           if (!key.equals("countrycode")) {
                              matched = false;
                              break;
                           }
                           if (!TextUtils.isEmpty(countryCode)) {
                              String code;
                              if (countryCode != null) {
                                 // Two-ended scan: start moves forward past characters that the
                                 // check marks with isSpace, then end moves back past marked ones.
                                 // end++ turns the inclusive end into the exclusive bound that
                                 // subSequence takes.
                                 int end = countryCode.length() - 1;
                                 int start = 0;
                                 int startFound = 0;
                                 while (start <= end) {
                                    int isSpace;
                                    if (jp.i_2.h(countryCode.charAt(startFound == 0 ? start : end), 32) <= 0) {
                                       isSpace = 1;
                                    } else {
                                       isSpace = 0;
                                    }
                                    if (startFound == 0) {
                                       if (isSpace == 0) {
                                          startFound = 1;
                                          continue;
                                       }
                                       start++;
                                    } else {
                                       if (isSpace == 0) {
                                          break;
                                       }
                                       end--;
                                    }
                                 }
                                 end++;
                                 String trimmed = countryCode.subSequence(start, end).toString();
                                 if (trimmed != null) {
                                    // Locale.ROOT keeps lower-casing the same on every device, so
                                    // the device's language rules cannot change the code passed to
                                    // Country.fromCode.
                                    code = trimmed.toLowerCase(Locale.ROOT);
                                 } else {
                                    code = null;
                                 }
                              } else {
                                 code = null;
                              }
                              Country country = Country.fromCode(code);
                              if (country != null) {
                                 newFilter.setCountry(country);
                                 String name = country.getName();
                                 newFilter.setTitle(name);
                                 newFilter.setKey("country." + country.getCode());
                              }
                           }
                           // matched is also true when the cloned filter already had a country
                           // from an earlier step, even if this code matched nothing.
                           matched = newFilter.getCountry() != null;
                           break;
                        case -934795532:
                           {
                              if (!key.equals("region")) {
                                 matched = false;
                                 break;
                              }
                              // When the filter's subcategories hold a single entry, the search
                              // goes one level deeper into that entry's subcategories before
                              // matching.
                              List<Category> regions = getFilterRepositoryInstance().getSubcategories(newFilter);
                              if (regions.size() == 1) {
                                 NewspaperFilter regionFilter = newFilter.clone();
                                 regionFilter.setRegion(regions.get(0));
                                 regions = getFilterRepositoryInstance().getSubcategories(regionFilter);
                              }
                              for (Category candidate : regions) {
                                 // Matches the region argument against the name or the slug,
                                 // ignoring case. The first hit wins, and the loop stops.
                                 if (StringsKt.equals(region, candidate.getName(), true) || StringsKt.equals(region, candidate.getSlug(), true)) {
                                    newFilter.setRegion(candidate);
                                    newFilter.setTitle(candidate.getDisplayName());
                                    newFilter.setKey("region." + candidate.getSlug());
                                    break;
                                 }
                              }
                              matched = newFilter.getRegion() != null;
                              break;
                           }
                        case -539238044:
                           if (!key.equals("search_text")) {
                              matched = false;
                              break;
                           }
                           newFilter.setSearchText(searchText);
                           matched = !TextUtils.isEmpty(newFilter.getSearchText());
                           break;
                        case 50511102:
                           if (!key.equals("category")) {
                              matched = false;
                              break;
                           }
                           if (!TextUtils.isEmpty(categoryName)) {
                              // Categories are searched across the whole catalog, not within the
                              // filter built so far. The match is then applied to the cloned
                              // filter.
                              for (Category candidate : getFilterRepositoryInstance().getCategories(CatalogFilters.createAllFilter())) {
                                 if (!StringsKt.equals(categoryName, candidate.getName(), true) && !StringsKt.equals(categoryName, candidate.getSlug(), true)) {
                                    continue;
                                 }
                                 newFilter.setCategory(candidate);
                                 newFilter.setTitle(candidate.getDisplayName());
                                 newFilter.setKey("category." + candidate.getSlug());
                                 break;
                              }
                           }
                           matched = newFilter.getCategory() != null;
                           break;
                        case 185091160:
                           if (!key.equals("issue_cid")) {
                              matched = false;
                              break;
                           }
                           // matched is true only when issue_cid is non-empty. The cid travels on
                           // the filter to the OpenOrder step below.
                           newFilter.setIssueCid(issueCid);
                           matched = !TextUtils.isEmpty(newFilter.getIssueCid());
                           break;
                        case 1487026798:
                           if (!key.equals("language_iso_code")) {
                              matched = false;
                              break;
                           }
                           if (!TextUtils.isEmpty(languageCode)) {
                              String code;
                              if (languageCode != null) {
                                 int end = languageCode.length() - 1;
                                 int start = 0;
                                 int startFound = 0;
                                 while (start <= end) {
                                    int isSpace;
                                    if (jp.i_2.h(languageCode.charAt(startFound == 0 ? start : end), 32) <= 0) {
                                       isSpace = 1;
                                    } else {
                                       isSpace = 0;
                                    }
                                    if (startFound == 0) {
                                       if (isSpace == 0) {
                                          startFound = 1;
                                          continue;
                                       }
                                       start++;
                                    } else {
                                       if (isSpace == 0) {
                                          break;
                                       }
                                       end--;
                                    }
                                 }
                                 end++;
                                 // Unlike the country code, the language code is trimmed but not
                                 // lower-cased.
                                 code = languageCode.subSequence(start, end).toString();
                              } else {
                                 code = null;
                              }
                              // The language is built from the code alone, with an empty first
                              // argument. Its display name becomes the filter title, and its iso
                              // value becomes the key suffix.
                              Language language = new Language("", code);
                              newFilter.language = language;
                              String name = language.getDisplayName();
                              newFilter.setTitle(name);
                              newFilter.setKey("language." + language.getIso());
                           }
                           matched = newFilter.getLanguage() != null;
                           break;
                        default:
                           matched = false;
                           break;
                     }
                     // A filter is kept only if it matches at least one newspaper. For example,
                     // country ca with 12 titles is kept; a following category with 0 titles is
                     // dropped, and the chain stays at the country filter.
                     if (matched) {
                        Collection filtered = getFilterRepositoryInstance().getNewspapers(newFilter);
                        if (!filtered.isEmpty()) {
                           filters.add(newFilter);
                        }
                     }
                  }
               }
               // A NewspaperFilter passed directly replaces every chained filter and is kept only
               // when it matches some newspaper.
               if (argsFilter != null) {
                  filters.clear();
                  Collection filteredList = getFilterRepositoryInstance().getNewspapers(argsFilter);
                  if (!filteredList.isEmpty()) {
                     filters.add(argsFilter);
                  }
               }
               if (!filters.isEmpty()) {
                  // Each kept filter sends its own action in chain order. A chain of country then
                  // category therefore sends two OnFilterClicked actions, the broader one first.
                  for (NewspaperFilter selected : filters) {
                     String query = selected.getSearchText();
                     // Search text takes priority: a fresh all filter carrying only the text is
                     // sent, and the other criteria are dropped. Later filters are clones, so each
                     // filter after a search_text step carries the text too and also sends a
                     // search.
                     if (!TextUtils.isEmpty(query)) {
                        NewspaperFilter searchFilter = CatalogFilters.createAllFilter();
                        searchFilter.setSearchText(query);
                        sendAction(new UiAction.OnSearchClicked(searchFilter));
                        continue;
                     }
                     // Without an issue cid the filter is opened as a list. With one, OpenOrder is
                     // sent for that cid without a date.
                     if (TextUtils.isEmpty(selected.getIssueCid())) {
                        sendAction(new UiAction.OnFilterClicked(selected));
                        continue;
                     }
                     String selectedCid = selected.getIssueCid();
                     if (selectedCid != null) {
                        sendAction(new UiAction.OpenOrder(selected, selectedCid));
                     }
                  }
               } else if (total != null && total.size() == 1) {
                  // Reached only when no filter was kept. argsFilter here is either null or a
                  // filter that matched nothing, and the order opens for the lone publication's
                  // cid and issue date.
                  PublicationsHubViewModel viewModel = PublicationsHubViewModel.this;
                  String cid = total.get(0).getCid();
                  Date issueDate = total.get(0).issueDate;
                  viewModel.sendAction(new UiAction.OpenOrder(argsFilter, cid, issueDate));
               }
            } catch (Exception e) {
               Timber.Forest logger = Timber.Forest;
               logger.tag("PublicationsHubVM");
               logger.d(e);
            }
            return Unit.INSTANCE;
         }

         /**
          * Kotlin suspend lambda of arity 2. create builds a fresh instance for each start.
          */
         public ProcessFilterArgsTask(Continuation<? super ProcessFilterArgsTask> completion) {
            super(2, (Continuation) completion);
         }

         @Override
         public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new ProcessFilterArgsTask((Continuation) completion);
         }

         /**
          * Runs the body straight away. The body has no suspension points, so all the work
          * finishes within this call.
          */
         @Override
         public final Object invoke(Object scope, Object completion) {
            ProcessFilterArgsTask task = (ProcessFilterArgsTask) (Object) create((CoroutineScope) scope, (Continuation) completion);
            Unit unit = Unit.INSTANCE;
            task.invokeSuspend(unit);
            return unit;
         }
      }
      // Runs on the IO dispatcher inside viewModelScope, so catalog and bundle work stays off the
      // main thread.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProcessFilterArgsTask(null));
   }

   // Builds the hub items of the configured sections; stops at the first section that is still loading.
   public final void loadSections() {
      ArrayList<HubItemView<?>> list = new ArrayList<>();
      AppConfig appConfiguration = PressReaderApp.getInstance().getAppConfiguration();
      boolean oem = appConfiguration.appMode.oem;
      // Uses the same layout rule as processFilterArgs. forceHome moves an OEM explore build to
      // the home layout.
      Iterator<Section> iterator = (oem && appConfiguration.navigationOptions.exploreMode && !forceHome ? PubHubConfiguration.Companion.getOem_explorer()
            : oem && (!appConfiguration.navigationOptions.exploreMode || forceHome) ? PubHubConfiguration.Companion.getOem_home()
            : PubHubConfiguration.Companion.getDefault()).getItems().iterator();
      // loading becomes 1 only when a section stops the walk. It decides between Loading and Error
      // when no rows were built.
      int loading;
      while (true) {
         boolean hasNext = iterator.hasNext();
         String sectionText = null;
         if (!hasNext) {
            loading = 0;
            break;
         }
         Section section = iterator.next();
         Type type = section.getType();
         boolean sectionLoading;
         // Label flow: a plain break leaves the switch with the case's sectionLoading, and break
         // sectionHandled then skips the reset. break notLoading jumps to the reset to false, so
         // that section never stops the walk.
         sectionHandled: {
            notLoading: {
               switch (type) {
                  case All:
                     {
                        NewspaperFilter filter = CatalogFilters.createAllFilter();
                        filter.setSortType(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                        // All publications for the default service, ordered by the section's sort.
                        sectionLoading = addCurrentServicePublications(this, list, filter, section);
                        break;
                     }
                  case Recommended:
                     {
                        Service service = getCurrentService();
                        Resource<List<Newspaper>> resource;
                        // Recommended uses Featured mode with FeaturedOrder sort on the default
                        // service, titled with the recommended string.
                        if (service != null) {
                           NewspaperFilter.FilterMode filterType = NewspaperFilter.FilterMode.Featured;
                           String title = PressReaderApp.getInstance().applicationContext.getString(R.string.recommended);
                           NewspaperFilter.SortType sortType = NewspaperFilter.SortType.FeaturedOrder;
                           NewspaperFilter filter = new NewspaperFilter(filterType, title, sortType);
                           filter.setService(service);
                           resource = filterLoader.load(filter, new FilterReloadCallback(this));
                           List<HubItem.Newspaper> items = buildNewspaperItems(filter);
                           // A non-empty result replaces featuredPublications. An empty result
                           // keeps the previous row unless the load reports an error.
                           if (!items.isEmpty()) {
                              this.featuredPublications = new HubItemView.FeaturedPublications(items, showLogos, filter);
                           } else if (BundleUtils.isError(resource)) {
                              this.featuredPublications = null;
                           }
                           HubItemView.FeaturedPublications featured = this.featuredPublications;
                           if (featured != null) {
                              if (section.getShow_title()) {
                                 HubItem.NewspaperFilter headerFilter = new HubItem.NewspaperFilter(filter);
                                 String filterTitle = filter.title;
                                 boolean seeAll = section.getSeeAll();
                                 boolean isNew = section.getNew();
                                 boolean standout = section.getStandout();
                                 list.add(new HubItemView.PublicationsHeader(headerFilter, filterTitle, seeAll, isNew,
                                       standout));
                              }
                              list.add(featured);
                           }
                        } else {
                           resource = null;
                        }
                        // The walk stops here only while the load is running and no row exists
                        // yet. Once a row exists, this section never holds up later ones.
                        if (BundleUtils.isLoading(resource) && this.featuredPublications == null) {
                           sectionLoading = true;
                           break;
                        }
                        break notLoading;
                     }
                  case HotSpot:
                     {
                        Service service = getCurrentService();
                        // HotSpot shows for a document service or an active hotspot. Document
                        // services use the documents title with an empty subtitle; hotspots use
                        // featured_by with the hotspot name.
                        if (service != null && (isHotSpotEnabled() || service.documentService)) {
                           String hotSpotName;
                           Pair header;
                           if (service.documentService) {
                              hotSpotName = resourcesManager.getString(R.string.documents);
                              String documentsTitle = resourcesManager.getString(R.string.documents);
                              header = new Pair<>(documentsTitle, "");
                           } else {
                              hotSpotName = featuredRepository.hotSpotName;
                              String featuredByTitle = resourcesManager.getString(R.string.featured_by);
                              String name = featuredRepository.hotSpotName;
                              header = new Pair<>(featuredByTitle, name);
                           }
                           List<FeaturedContent> currentContent = featuredRepository.featuredContent.getData();
                           List cids;
                           if (currentContent != null) {
                              List publications = CollectionsKt.filterIsInstance(currentContent, FeaturedContent.FeaturedContentPublication.class);
                              ArrayList cidList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(publications, 10));
                              cids = cidList;
                              for (FeaturedContent.FeaturedContentPublication publication : (List<FeaturedContent.FeaturedContentPublication>) publications) {
                                 // A publication without a cid adds an empty string, so the cid
                                 // list keeps one entry per publication, in feed order.
                                 String cid = publication.getData().getCid();
                                 if (cid == null) {
                                    cid = "";
                                 }
                                 cidList.add(cid);
                              }
                           } else {
                              cids = EmptyList.INSTANCE;
                           }
                           NewspaperFilter filter = CatalogFilters.createAllFilter();
                           filter.mode = NewspaperFilter.FilterMode.FeaturedByHotSpot;
                           filter.setSortType(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
                           filter.title = hotSpotName;
                           filter.featuredByHotSpotCidList = cids;
                           FeaturedContentViewModel publicationsRepository = this.featuredRepository;
                           RefreshNoArgAction publicationsCallback = new RefreshNoArgAction(this);
                           Objects.requireNonNull(publicationsRepository);
                           Resource<List<FeaturedContent.FeaturedContentPublication>> publicationsState = publicationsRepository.featuredPublications;
                           Objects.requireNonNull(publicationsState);
                           // Each feed is requested only from Idle and is marked Loading before
                           // subscribing. Repeated loadSections passes triggered by callbacks
                           // therefore do not start duplicate requests.
                           if (publicationsState instanceof Resource.Idle) {
                              publicationsRepository.featuredPublications = Resource.loading$default(publicationsRepository.featuredPublications, null, false, 3, null);
                              CompositeDisposable publicationsDisposables = publicationsRepository.disposables;
                              CatalogApi api = publicationsRepository.api;
                              // Asks for at most 100 featured items through the limit query
                              // parameter.
                              Integer limit = 100;
                              Objects.requireNonNull(api);
                              RestRequest request = new RestRequest(service, "catalog/v1/featured");
                              if (limit != null) {
                                 limit.intValue();
                                 request.addQueryParameter("limit", limit.toString());
                              }
                              JsonAdapter adapter = MoshiFactory.moshi.adapter(FeaturedContentRecommendedResponse.class);
                              Single response = request.execute();
                              SwitchMapper parser = new SwitchMapper(adapter, 2);
                              // The response is parsed on the computation scheduler, flat-mapped
                              // through SwitchMapper built with the service, and observed on the
                              // main thread.
                              Single parsed = new SingleMap<>(response, parser).subscribeOn(Schedulers.computation());
                              SwitchMapper serviceMapper = new SwitchMapper(service, 9);
                              Single observed = new SingleFlatMap(parsed, serviceMapper).observeOn(AndroidSchedulers.mainThread());
                              ResponseHandler onSuccess = new ResponseHandler(publicationsRepository, publicationsCallback, 8);
                              ActionConsumer onError = new ActionConsumer(publicationsRepository, 2);
                              ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                              observed.subscribe(observer);
                              publicationsDisposables.add(observer);
                           }
                           FeaturedContentViewModel contentRepository = this.featuredRepository;
                           RefreshOnEmitted contentCallback = new RefreshOnEmitted(this);
                           Objects.requireNonNull(contentRepository);
                           Resource<List<FeaturedContent>> contentState = contentRepository.featuredContent;
                           Objects.requireNonNull(contentState);
                           if (contentState instanceof Resource.Idle) {
                              contentRepository.featuredContent = Resource.loading$default(contentRepository.featuredContent, null, false, 3, null);
                              CompositeDisposable contentDisposables = contentRepository.disposables;
                              Service contentService = contentRepository.getService();
                              Single source;
                              // Without a service, the content load fails at once with an
                              // IOException, which goes to the error consumer.
                              if (contentService == null) {
                                 source = Single.error(new IOException("Something went wrong"));
                              } else {
                                 LoadTask task = new LoadTask(contentRepository, contentService, 1);
                                 source = new SingleFromCallable<>(task);
                              }
                              Single subscribed = source.subscribeOn(Schedulers.io());
                              // The string that LoadTask produces is parsed as a
                              // FeaturedContentHotSpotResponse, and ResponseMapper2.FEATURED_PDFS
                              // then maps it.
                              io.reactivex.functions.Function<Object, Object> mapper = json -> MoshiFactory.moshi.adapter(com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse.class).fromJson((String) json);
                              SingleMap mapped = new SingleMap<>(subscribed, mapper);
                              ResponseMapper2 contentMapper = ResponseMapper2.FEATURED_PDFS;
                              Single observed = new SingleMap<>(mapped, contentMapper).observeOn(AndroidSchedulers.mainThread());
                              MultiConsumer onSuccess = new MultiConsumer(contentRepository, contentCallback, 10);
                              MultiplexedCallback onError = new MultiplexedCallback(contentRepository, contentCallback, 6);
                              ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                              observed.subscribe(observer);
                              contentDisposables.add(observer);
                           }
                           Iterable content = this.featuredRepository.featuredContent.getData();
                           List contentItems;
                           if (content != null) {
                              ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(content, 10));
                              contentItems = items;
                              for (FeaturedContent item : (Iterable<FeaturedContent>) content) {
                                 items.add(new HubItem.FeaturedContent(item));
                              }
                           } else {
                              contentItems = EmptyList.INSTANCE;
                           }
                           // The header appears while content loads or when items exist, so a
                           // loaded but empty feed hides the whole section. While loading, a
                           // single empty placeholder stands in for the row.
                           if (BundleUtils.isLoading(this.featuredRepository.featuredContent) || !contentItems.isEmpty()) {
                              HubItem.NewspaperFilter headerFilter = new HubItem.NewspaperFilter(filter);
                              String headerTitle = (String) header.getFirst();
                              String headerSubtitle = (String) header.getSecond();
                              list.add(new HubItemView.FeaturedPublicationsHeader(headerFilter, headerTitle, headerSubtitle, true));
                              if (BundleUtils.isLoading(this.featuredRepository.featuredContent)) {
                                 FeaturedContent.FeaturedContentEmpty empty = new FeaturedContent.FeaturedContentEmpty();
                                 List placeholders = BundleUtils.listOf(new HubItem.FeaturedContent(empty));
                                 list.add(new HubItemView.FeaturedContentRow(placeholders, showLogos, filter));
                              } else {
                                 list.add(new HubItemView.FeaturedContentRow(contentItems, showLogos, filter));
                              }
                           }
                        }
                        // HotSpot never stops the walk, even while both feeds are loading.
                        break notLoading;
                     }
                  case CommonFilterButtons:
                     {
                        // The buttons come from loadCategories. This section stops the walk while
                        // filterButtons is loading.
                        List<FilterItem> items = filterButtons.getData();
                        if (items != null && !items.isEmpty()) {
                           ArrayList<HubItem.Filter> filterItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                           for (FilterItem item : items) {
                              filterItems.add(new HubItem.Filter(item));
                           }
                           list.add(new HubItemView.Filters(filterItems));
                        }
                        sectionLoading = BundleUtils.isLoading(filterButtons);
                        break;
                     }
                  case Categories:
                     {
                        // The categories are read before categoryState.load is called, so this
                        // pass uses the data held at that moment.
                        List<Category> categories = categoryState.categories.getData();
                        categoryState.load(new FilterReloadCallback(this));
                        sectionLoading = categoryState.categories instanceof Resource.Loading;
                        if (categories != null && !categories.isEmpty()) {
                           NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                           SubConfig subConfig = section.getSubConfig();
                           Sort subSort;
                           NewspaperFilter.SortType publicationsSortType;
                           // The publications in each category use the sub-config sort when one is
                           // present. Otherwise they use the section sort, which also orders the
                           // categories.
                           if (subConfig == null || (subSort = subConfig.getSort()) == null
                                 || (publicationsSortType = PubHubConfigurationKt.toNewspaperFilterSortType(subSort)) == null) {
                              publicationsSortType = sortType;
                           }
                           for (Category category : CatalogFilters.sortCategories(categories, sortType)) {
                              // A Cid filter limits the section to the category whose id equals
                              // that cid, and every other category is skipped.
                              if (section.getCidFilter() instanceof CidFilter.Cid) {
                                 CidFilter cidFilter = section.getCidFilter();
                                 CidFilter.Cid cid;
                                 String sectionCid;
                                 if (cidFilter != null && (cid = cidFilter.asCid()) != null) {
                                    sectionCid = cid.getCid();
                                 } else {
                                    sectionCid = null;
                                 }
                                 if (!jp.i_2.a(sectionCid, category.getId())) {
                                    continue;
                                 }
                              }
                              NewspaperFilter filter = CatalogFilters.createCategoryFilter(category, publicationsSortType);
                              sectionLoading = addCurrentServicePublications(this, list, filter, section);
                              // The first category still loading ends the loop, and through
                              // sectionLoading it also stops the walk. Later categories appear on
                              // a later pass.
                              if (sectionLoading) {
                                 break;
                              }
                           }
                        }
                        break;
                     }
                  case CategoryButtons:
                     {
                        // Category buttons stop the walk while the categories are loading. A title
                        // header is added only when the section asks for one.
                        List<Category> categories = categoryState.categories.getData();
                        categoryState.load(new FilterReloadCallback(this));
                        if (categories != null && !categories.isEmpty()) {
                           if (section.getShow_title()) {
                              String title = resourcesManager.getString(R.string.categories);
                              HubItem.Text text = new HubItem.Text(title);
                              list.add(new HubItemView.TextHeader(text));
                           }
                           Iterable sorted = CatalogFilters.sortCategories(categories,
                                 PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                           ArrayList<HubItem.Category> categoryItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                           for (Category category : (Iterable<Category>) sorted) {
                              categoryItems.add(new HubItem.Category(category));
                           }
                           list.add(new HubItemView.Categories(categoryItems));
                        }
                        sectionLoading = BundleUtils.isLoading(categoryState.categories);
                        break;
                     }
                  case MyPublications:
                     {
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        NewspaperFilter.FilterMode filterType = NewspaperFilter.FilterMode.Favorites;
                        String title = PressReaderApp.getInstance().applicationContext.getString(R.string.my_publications);
                        NewspaperFilter filter = new NewspaperFilter(filterType, title, sortType);
                        List<Service> services = PressReaderApp.getInstance().getRouter().getAllServices();
                        // A combined section loads favorites from all services as one row.
                        // Otherwise the default service is required, and if it is missing the walk
                        // stops.
                        if (section.isCombined()) {
                           sectionLoading = addPublications(list, filter, section, services);
                           break;
                        }
                        Service service = getCurrentService();
                        if (service == null) {
                           sectionLoading = true;
                           break;
                        }
                        filter.setService(service);
                        Resource<List<Newspaper>> resource = filterLoader.load(filter, new FilterResultCallback(this));
                        CidFilter cidFilter = section.getCidFilter();
                        if (cidFilter != null) {
                           CidFilter.Cid cid = cidFilter.asCid();
                           if (cid != null) {
                              sectionText = cid.getCid();
                           }
                        }
                        List newspapers;
                        // The Cid filter may hold several comma-separated cids, and only favorites
                        // whose cid is in that list are kept. For example, "a,b" keeps newspapers
                        // a and b.
                        if (sectionText != null) {
                           if (resource != null) {
                              Iterable all = resource.getData();
                              if (all != null) {
                                 ArrayList matching = new ArrayList<>();
                                 newspapers = matching;
                                 for (Object item : all) {
                                    Newspaper newspaper = (Newspaper) item;
                                    if (StringsKt.split(sectionText, new String[]{","}, false, 0).contains(newspaper.cid)) {
                                       matching.add(item);
                                    }
                                 }
                              } else {
                                 newspapers = EmptyList.INSTANCE;
                              }
                           } else {
                              newspapers = EmptyList.INSTANCE;
                           }
                        } else {
                           newspapers = resource != null ? resource.getData() : null;
                           if (newspapers == null) {
                              newspapers = EmptyList.INSTANCE;
                           }
                        }
                        boolean added;
                        issuesAdded: {
                           if (!newspapers.isEmpty()) {
                              // One row per cid, unless the section is combined and has more than
                              // one newspaper; that case gets a single combined row.
                              if (!section.isCombined() || newspapers.size() <= 1) {
                                 Iterator newspaperIterator = newspapers.iterator();
                                 // addLatestIssuesForCid is evaluated before the added check, so
                                 // it runs for every cid. added ends true when any call reported
                                 // loading; for example, results false, true, false leave added
                                 // true.
                                 nextIssue: while (true) {
                                    added = false;
                                    while (newspaperIterator.hasNext()) {
                                       String cid = ((Newspaper) newspaperIterator.next()).cid;
                                       if (!addLatestIssuesForCid(list, cid, section, service) && !added) {
                                          continue nextIssue;
                                       }
                                       added = true;
                                    }
                                    break issuesAdded;
                                 }
                              }
                              added = addCombinedIssues(list, newspapers, section, service);
                           } else {
                              added = false;
                           }
                        }
                        // The section stops the walk while the favorites or any of their issues
                        // are still loading.
                        if (!BundleUtils.isLoading(resource) && !added) {
                           break notLoading;
                        }
                        sectionLoading = true;
                        break;
                     }
                  case MyDownloaded:
                     {
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        NewspaperFilter.FilterMode filterType = NewspaperFilter.FilterMode.Downloaded;
                        String title = PressReaderApp.getInstance().applicationContext.getString(R.string.downloaded);
                        sectionLoading = addCurrentServicePublications(this, list,
                              new NewspaperFilter(filterType, title, sortType),
                              section);
                        break;
                     }
                  case LinkedServices:
                     {
                        List<Service> services = PressReaderApp.getInstance().getRouter().getAllServices();
                        ArrayList linkedServices = new ArrayList<>();
                        for (Service candidate : services) {
                           // Linked services are all services except the default one and document
                           // services.
                           if (!candidate.equals(PressReaderApp.getInstance().getRouter().getDefaultService()) && !candidate.documentService) {
                              linkedServices.add(candidate);
                           }
                        }
                        Iterator serviceIterator = linkedServices.iterator();
                        sectionLoading = false;
                        // Each linked service gets its own row, keyed linked_service. followed by
                        // its id. The loop stops at the first service still loading, and later
                        // services wait for the next pass.
                        do {
                           if (!serviceIterator.hasNext()) {
                              break;
                           }
                           Service service = (Service) serviceIterator.next();
                           NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                           NewspaperFilter.FilterMode filterType = NewspaperFilter.FilterMode.All;
                           String name = service.getName();
                           NewspaperFilter filter = new NewspaperFilter(filterType, name, sortType);
                           filter.setKey(android.support.v4.media.b_2.f("linked_service.").append(service.serviceId)
                                 .toString());
                           sectionLoading = addPublications(list, filter, section, BundleUtils.listOf(service));
                        } while (!sectionLoading);
                        break;
                     }
                  case TopMagazines:
                     sectionLoading = addCurrentServicePublications(this, list,
                           CatalogFilters.createTopMagazinesFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                           section);
                     break;
                  case TopNewspapers:
                     sectionLoading = addCurrentServicePublications(this, list,
                           CatalogFilters.createTopNewspapersFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                           section);
                     break;
                  case RecentlyRead:
                     {
                        NewspaperFilter.FilterMode filterType = NewspaperFilter.FilterMode.Recently;
                        String title = PressReaderApp.getInstance().applicationContext.getString(R.string.recently_read);
                        // Recently read uses the server config's local store sort instead of the
                        // section sort.
                        NewspaperFilter.SortType sortType = PressReaderApp.getInstance().getServerConfig().getLocalStoreSort();
                        sectionLoading = addCurrentServicePublications(this, list,
                              new NewspaperFilter(filterType, title, sortType),
                              section);
                        break;
                     }
                  case LatestIssues:
                     {
                        CidFilter cidFilter = section.getCidFilter();
                        // A missing CidFilter is treated as All.
                        if (cidFilter == null) {
                           cidFilter = CidFilter.All.INSTANCE;
                        }
                        if (cidFilter instanceof CidFilter.Cid) {
                           sectionLoading = addLatestIssuesForCid(list, ((CidFilter.Cid) cidFilter).getCid(), section, getCurrentService());
                           break;
                        }
                        // Any CidFilter other than Cid, All or Main throws. All and Main both load
                        // the section's issues for the default service.
                        if (cidFilter instanceof CidFilter.All ? false : !(cidFilter instanceof CidFilter.Main)) {
                           throw new NoWhenBranchMatchedException();
                        }
                        Service service = getCurrentService();
                        if (service == null) {
                           sectionLoading = true;
                           break;
                        }
                        Pair key = new Pair<>(service, section);
                        // Issues are keyed by the (service, section) pair, so two LatestIssues
                        // sections keep separate cache entries.
                        Resource<List<Newspaper>> resource = paginator.getSectionIssues(key, new FilterRetryCallback(this));
                        List newspapers;
                        if (resource == null || (newspapers = resource.getData()) == null) {
                           newspapers = EmptyList.INSTANCE;
                        }
                        boolean added;
                        latestAdded: {
                           if (!newspapers.isEmpty()) {
                              // Handles each cid on its own or in a combined row, the same way as
                              // MyPublications, but over this section's own issue list.
                              if (!section.isCombined() || newspapers.size() <= 1) {
                                 Iterator newspaperIterator = newspapers.iterator();
                                 nextLatest: while (true) {
                                    added = false;
                                    while (newspaperIterator.hasNext()) {
                                       String cid = ((Newspaper) newspaperIterator.next()).cid;
                                       if (!addLatestIssuesForCid(list, cid, section, service) && !added) {
                                          continue nextLatest;
                                       }
                                       added = true;
                                    }
                                    break latestAdded;
                                 }
                              }
                              added = addCombinedIssues(list, newspapers, section, service);
                           } else {
                              added = false;
                           }
                        }
                        if (!BundleUtils.isLoading(resource) && !added) {
                           break notLoading;
                        }
                        sectionLoading = true;
                        break;
                     }
                  case Books:
                     {
                        NewspaperFilter filter = CatalogFilters.createBooksFilter$default(null, 3);
                        // Registers a new RefreshAction as the books listener on every pass. The
                        // Books section never stops the walk.
                        booksRepository.setEventListener(new RefreshAction(this));
                        BookPagedResult result = booksRepository.observeResults().getData();
                        List items;
                        if (result != null) {
                           Iterable books = result.getItems();
                           ArrayList bookItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(books, 10));
                           items = bookItems;
                           for (Book book : (Iterable<Book>) books) {
                              bookItems.add(new HubItem.SingleBook(book));
                           }
                        } else {
                           items = EmptyList.INSTANCE;
                        }
                        // A full page of 20 books means more can be loaded.
                        int hasMore = items.size() == 20 ? 1 : 0;
                        if (!items.isEmpty()) {
                           HubItem.NewspaperFilter headerFilter = new HubItem.NewspaperFilter(filter);
                           String filterTitle = filter.title;
                           boolean seeAll = section.getSeeAll();
                           boolean isNew = section.getNew();
                           boolean standout = section.getStandout();
                           list.add(new HubItemView.PublicationsHeader(headerFilter, filterTitle, seeAll, isNew, standout));
                           if (hasMore != 0) {
                              // A Loader item is appended after the books. sectionText then
                              // carries the next page token into the Books row.
                              items = CollectionsKt.plus(items, BundleUtils.listOf(HubItem.Loader.INSTANCE));
                           }
                           BookPagedResult current = booksRepository.observeResults().getData();
                           if (current != null) {
                              sectionText = current.nextPageToken;
                           }
                           boolean booksStandout = section.getStandout();
                           list.add(new HubItemView.Books(items, filter, sectionText, booksStandout));
                        }
                        break notLoading;
                     }
                  default:
                     throw new NoWhenBranchMatchedException();
               }
               break sectionHandled;
            }
            sectionLoading = false;
         }
         if (sectionLoading) {
            loading = 1;
            break;
         }
      }
      Resource state;
      // Banners and ads are added only when some rows exist. An empty list goes straight to
      // Loading or Error.
      if (!list.isEmpty()) {
         // The banner section is added only when the is_showing_banners_on_homescreen preference
         // is false or not set.
         if (!PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("is_showing_banners_on_homescreen", false)) {
            addBannerSection(list, null, null);
         }
         if (appConfig.advertisementSettings.advertisementDisplayEnabled) {
            AdRepository adRepository = PressReaderApp.getInstance().adRepository;
            Placement placement = Placement.EXPLORE;
            // A top banner goes to index 0, ahead of every section and of the banner section.
            AdUnit.BannerAd topBanner = (AdUnit.BannerAd) adRepository.getAd(placement, Position.TOP);
            if (topBanner != null) {
               list.add(0, new HubItemView.AdBanner(topBanner));
            }
            Iterator banners = PressReaderApp.getInstance().adRepository.getInlineAds(placement).iterator();
            int index = 0;
            while (banners.hasNext()) {
               Object banner = banners.next();
               int nextIndex = index + 1;
               // Guards the running index against int overflow, as Kotlin's indexed iteration
               // does.
               if (index < 0) {
                  CollectionsKt.throwIndexOverflow();
                  throw null;
               }
               AdUnit.InlineAd inlineBanner = (AdUnit.InlineAd) banner;
               // Each inline ad is inserted at twice its inlinePosition plus the number of ads
               // already placed, capped at the list end. For example, positions 1 and 3 land at
               // indexes 2 and 7, because the first ad shifts the second.
               list.add(Integer.min(inlineBanner.inlinePosition * 2 + index, list.size()), new HubItemView.AdBanner(inlineBanner));
               index = nextIndex;
            }
         }
         state = new Resource.Success<>(list, false);
      } else if (loading != 0) {
         state = new Resource.Loading<>(null, 3);
      } else {
         String message = resourcesManager.getString(R.string.error_contacting_server);
         state = new Resource.Error<>(message, false, null, 12);
      }
      // A StateFlow drops a value equal to the current one, so collectors see only changes between
      // passes.
      uiState.setValue(state);
   }

   /**
    * Passes the channel, viewModelScope and the action to EventSender.send. Every action read from
    * actionFlow enters through this method.
    */
   public final void sendAction(UiAction action) {
      EventSender.send(actionChannel, ViewModelKt.getViewModelScope(this), action);
   }

   @Override
   public final LiveData getFilterData() {
      return actions;
   }

   @Override
   public final MutableLiveData<AnchoredFilterBase> getLoadState() {
      return loadState;
   }

   /**
    * The first call creates NewspaperQueries through the lazy field, and later calls return that
    * same instance.
    */
   public final NewspaperQueries getFilterRepositoryInstance() {
      return (NewspaperQueries) filterRepositoryLazy.getValue();
   }

   /**
    * Returns the router's default service, which may be null. Callers then add nothing, or stop
    * the walk as loading.
    */
   public final Service getCurrentService() {
      return PressReaderApp.getInstance().getRouter().getDefaultService();
   }

   /**
    * Actions sent from this view model to the screen through actionChannel. Each class compares
    * and hashes by its fields, so equal actions are interchangeable.
    */
   public interface UiAction {
      final class OnSearchClicked implements UiAction {
         public final NewspaperFilter filter;

         @Override
         public final String toString() {
            return android.support.v4.media.b_2.f("OnSearchClicked(filter=").append(filter).append(')').toString();
         }

         public OnSearchClicked(NewspaperFilter filter) {
            this.filter = filter;
         }

         @Override
         public final boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof UiAction.OnSearchClicked)) {
               return false;
            }
            UiAction.OnSearchClicked action = (UiAction.OnSearchClicked) other;
            if (!jp.i_2.a(filter, action.filter)) {
               return false;
            }
            return true;
         }

         @Override
         public final int hashCode() {
            // Assumes a non-null filter, which processFilterArgs always supplies here.
            return filter.hashCode();
         }
      }

      final class OnFilterClicked implements UiAction {
         public final NewspaperFilter filter;

         @Override
         public final String toString() {
            return android.support.v4.media.b_2.f("OnFilterClicked(filter=").append(filter).append(')').toString();
         }

         public OnFilterClicked(NewspaperFilter filter) {
            this.filter = filter;
         }

         @Override
         public final boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof UiAction.OnFilterClicked)) {
               return false;
            }
            UiAction.OnFilterClicked action = (UiAction.OnFilterClicked) other;
            if (!jp.i_2.a(filter, action.filter)) {
               return false;
            }
            return true;
         }

         @Override
         public final int hashCode() {
            return filter.hashCode();
         }
      }

      final class OpenOrder implements UiAction {
         public final NewspaperFilter filter;
         public final String cid;
         public final Date date;

         /**
          * The two-argument form leaves date null. processFilterArgs uses it for filters that
          * carry an issue cid.
          */
         public OpenOrder(NewspaperFilter filter, String cid) {
            this.filter = filter;
            this.cid = cid;
            this.date = null;
         }

         @Override
         public final int hashCode() {
            // filter may be null, as in the single-publication case of processFilterArgs, and then
            // hashes to 0.
            NewspaperFilter currentFilter = filter;
            int result = (currentFilter == null ? 0 : currentFilter.hashCode()) * 31;
            int withCid = androidx.appcompat.widget.i0_2.b(cid, result, 31);
            Date currentDate = date;
            return withCid + (currentDate != null ? currentDate.hashCode() : 0);
         }

         @Override
         public final String toString() {
            return android.support.v4.media.b_2.f("OpenOrder(filter=").append(filter).append(", cid=").append(cid)
                  .append(", date=").append(date).append(')').toString();
         }

         /**
          * Used when the lone publication's issue date is known, so the order can open on that
          * issue.
          */
         public OpenOrder(NewspaperFilter filter, String cid, Date date) {
            this.filter = filter;
            this.cid = cid;
            this.date = date;
         }

         @Override
         public final boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof UiAction.OpenOrder)) {
               return false;
            }
            UiAction.OpenOrder action = (UiAction.OpenOrder) other;
            if (!jp.i_2.a(filter, action.filter)) {
               return false;
            }
            if (!jp.i_2.a(cid, action.cid)) {
               return false;
            }
            if (!jp.i_2.a(date, action.date)) {
               return false;
            }
            return true;
         }
      }

      /**
       * Sent by openDocument once the catalog request returns a parsed document.
       */
      final class OpenDocument implements UiAction {
         public final Document document;

         @Override
         public final String toString() {
            return android.support.v4.media.b_2.f("OpenDocument(document=").append(document).append(')').toString();
         }

         public OpenDocument(Document document) {
            this.document = document;
         }

         @Override
         public final boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof UiAction.OpenDocument)) {
               return false;
            }
            UiAction.OpenDocument action = (UiAction.OpenDocument) other;
            if (!jp.i_2.a(document, action.document)) {
               return false;
            }
            return true;
         }

         @Override
         public final int hashCode() {
            return document.hashCode();
         }
      }

      final class OpenDeepLink implements UiAction {
         public final String url;
         public final Intent link;

         @Override
         public final String toString() {
            return android.support.v4.media.b_2.f("OpenDeepLink(url=").append(url).append(", link=").append(link)
                  .append(')').toString();
         }

         public OpenDeepLink(String url, Intent link) {
            this.url = url;
            this.link = link;
         }

         @Override
         public final boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof UiAction.OpenDeepLink)) {
               return false;
            }
            UiAction.OpenDeepLink action = (UiAction.OpenDeepLink) other;
            if (!jp.i_2.a(url, action.url)) {
               return false;
            }
            if (!jp.i_2.a(link, action.link)) {
               return false;
            }
            return true;
         }

         @Override
         public final int hashCode() {
            // url must be non-null for hashCode, while link may be null and then adds 0.
            int result = url.hashCode() * 31;
            Intent currentLink = link;
            return result + (currentLink == null ? 0 : currentLink.hashCode());
         }
      }
   }
}

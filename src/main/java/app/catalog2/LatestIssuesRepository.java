/*
 * Caches lists of latest issues per pair of service and cid string, and separately per pair of
 * service and section, and loads them from the catalog on demand. Each cid key has a
 * BehaviorSubject holding its Resource state, made by getOrCreateSubject. fetchIssues moves that
 * state to loading, runs a chain on the io scheduler, and hands the outcome to
 * IssuesLoadedConsumer or ErrorConsumer on the main thread. Requests that arrive while a key is
 * loading are only flagged in pendingKeys or sectionPendingFlags; LoadIssuesConsumer re-runs a
 * flagged section load. Every subscription, including two event bus listeners, lives in one
 * CompositeDisposable, which clearCache empties together with all the maps.
 */
package app.catalog2;

import com.appboy.ui.inappmessage.InteractionDispatcher;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.SubscriptionLoader;
import app.async.FilterAndDispose;
import app.async.ItemPredicate;
import app.catalog.Newspaper;
import app.catalog3.ResultConsumer;
import app.connection.Holder;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.fragments2.ErrorConsumer;
import app.hotspot.HotspotCallable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.callbacks.ActionDispatcher;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import bus.EventBus;
import app.event.ServiceFlag;
import app.event.ServicePair;
import kotlin.jvm.functions.Function1;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import util.BundleUtils;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.text.StringsKt;

public final class LatestIssuesRepository {
   /**
    * The number of issues a first-page load is expected to return; loadAllIssuesIfNeeded treats a
    * success with exactly this many items as possibly cut short, and a value of 0 or less turns
    * pagingEnabled off.
    */
   public final int pageSize;
   public final int cacheLimit;
   public final CompositeDisposable compositeDisposable;
   public final Lazy publicationsApiLazy;
   /**
    * The time of the last load per cid key; NewspaperListMapper hands it on as the since point
    * unless forceReload is set.
    */
   public final HashMap<Pair<Service, String>, Date> lastUpdated;
   public final HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<Newspaper>>>> issueSubjects;
   /**
    * Keys requested again through getIssuesState while their subject was still loading.
    */
   public final HashMap<Pair<Service, String>, Boolean> pendingKeys;
   /**
    * Section states are plain Resources rather than subjects, so callers get them only from
    * getSectionIssues and its completion.
    */
   public final HashMap<Pair<Service, Section>, Resource<List<Newspaper>>> sectionIssues;
   public final HashMap<Pair<Service, Section>, Boolean> sectionPendingFlags;
   public final boolean pagingEnabled;

   // bit 1 of defaults selects the default page size, bit 2 the default cache limit
   public LatestIssuesRepository(int pageSize, int defaults) {
      // Example: the no-argument constructor passes (0, 3), which gives pageSize 31, cacheLimit
      // 1000 and pagingEnabled true.
      if ((defaults & 1) != 0) {
         pageSize = 31;
      }

      int cacheLimit = (defaults & 2) != 0 ? 1000 : 0;
      this.pageSize = pageSize;
      this.cacheLimit = cacheLimit;
      this.compositeDisposable = new CompositeDisposable();
      this.publicationsApiLazy = LazyKt.lazy(ServiceListProvider.INSTANCE);
      this.lastUpdated = new HashMap<>();
      this.issueSubjects = new HashMap<>();
      this.pendingKeys = new HashMap<>();
      this.sectionIssues = new HashMap<>();
      this.sectionPendingFlags = new HashMap<>();
      this.pagingEnabled = pageSize > 0;
      // Both bus subscriptions deliver on the main thread and live in compositeDisposable, so
      // clearCache ends them too.
      this.compositeDisposable.add(EventBus.INSTANCE.toObservable(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new InteractionDispatcher(this, 2)));
      this.compositeDisposable.add(EventBus.INSTANCE.toObservable(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(this, 28)));
   }

   public final void clearCache() {
      this.pendingKeys.clear();
      this.issueSubjects.clear();
      this.lastUpdated.clear();
      this.sectionPendingFlags.clear();
      this.sectionIssues.clear();
      // Clearing the bag disposes the loads in flight and also the two event bus subscriptions
      // made in the constructor; nothing here subscribes them again.
      this.compositeDisposable.clear();
   }

   /**
    * Drops the cached issues and update times of the given cid for every service, so the next
    * request loads them again.
    */
   public final void invalidate(String cid) {
      // Only subjects and timestamps are dropped, while pendingKeys and the section maps keep
      // their entries; anyone still observing a dropped subject gets no later loads, because
      // getOrCreateSubject makes a new one.
      this.issueSubjects.keySet().removeIf(key -> cid.equals(key.getSecond()));
      this.lastUpdated.keySet().removeIf(key -> cid.equals(key.getSecond()));
   }

   public final void removeUnavailableServices() {
      // The services the router still knows; cached entries of any other service are removed.
      List<Service> services = PressReaderApp.getInstance().getRouter().getAllServices();
      Iterator<Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<Newspaper>>>>> iterator = this.issueSubjects.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<Newspaper>>>> entry = iterator.next();
         Object service = entry.getKey().getFirst();
         if (!services.contains(service)) {
            iterator.remove();
         }

         // The pending flag is cleared for every visited key, including keys whose service
         // remains.
         this.pendingKeys.remove(entry.getKey());
      }

      Iterator<Map.Entry<Pair<Service, Section>, Resource<List<Newspaper>>>> sectionIterator = this.sectionIssues.entrySet().iterator();
      while (sectionIterator.hasNext()) {
         Map.Entry<Pair<Service, Section>, Resource<List<Newspaper>>> entry = sectionIterator.next();
         Object service = entry.getKey().getFirst();
         if (!services.contains(service)) {
            sectionIterator.remove();
         }

         this.sectionPendingFlags.remove(entry.getKey());
      }
   }

   public final List<String> parseIdList(Pair<Service, String> key) {
      // Example: "a,b" splits into [a, b] with no trimming; a string without a comma is passed
      // whole to BundleUtils.asList.
      return StringsKt.contains(key.getSecond(), ',', false) ? StringsKt.split(key.getSecond(), new char[]{','}, false, 0) : BundleUtils.asList(key.getSecond());
   }

   public final boolean loadAllIssuesIfNeeded(Pair<Service, String> key) {
      Resource<List<Newspaper>> state = this.getOrCreateSubject(key).getValue();
      // A load that is already running is not started a second time.
      if (BundleUtils.isLoading(state)) {
         return false;
      }

      if (BundleUtils.isSuccess(state)) {
         List issues = (List) BundleUtils.getData(state);
         // A success whose size differs from pageSize counts as complete, while exactly pageSize
         // items, for example 31 of 31, may be only the first page, so all issues are fetched; a
         // null list counts as 0. Idle and Error states also lead to a fetch.
         if ((issues != null ? issues.size() : 0) != this.pageSize) {
            return false;
         }
      }

      Logger.Tree log = Logger.instance;
      log.tag("LatestIssuesRepository");
      log.log("Loading all issues");
      // With forceReload false, NewspaperListMapper may use lastUpdated as the since point.
      this.fetchIssues(key, DiscardAllIssuesCallback.INSTANCE, false);
      return true;
   }

   public final void loadFirstPageAndObserve(Pair<Service, String> key, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
      BehaviorSubject<Resource<List<Newspaper>>> subject = this.getOrCreateSubject(key);
      Resource<List<Newspaper>> state = subject.getValue();
      // A fresh subject starts at Idle, so a new key always loads; every state other than Loading,
      // Success included, triggers a forced reload.
      if (state != null && !(state instanceof Resource.Loading)) {
         Logger.Tree log = Logger.instance;
         log.tag("LatestIssuesRepository");
         log.log("Loading first page of issues");
         this.fetchIssues(key, DiscardFirstPageCallback.INSTANCE, true);
      }

      // With a completion, the subject is observed on the main thread through FilterAndDispose,
      // which is given the Holder for its own subscription; the subscription joins the bag only if
      // it is not already disposed when subscribe returns.
      if (completion != null) {
         CompositeDisposable bag = this.compositeDisposable;
         ItemPredicate filter = ItemPredicate.instance;
         Holder holder = new Holder<>();
         holder.value = subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterAndDispose(filter, completion, bag, holder));
         if (!((LambdaObserver) holder.value).isDisposed()) {
            bag.add((Disposable) holder.value);
         }
      }
   }

   public final void fetchIssues(Pair<Service, String> key, Function1<? super Resource<List<Newspaper>>, Unit> completion, boolean forceReload) {
      BehaviorSubject<Resource<List<Newspaper>>> subject = this.getOrCreateSubject(key);
      Resource<List<Newspaper>> state = subject.getValue();
      Service service = key.getFirst();
      // The subject is moved to the state BundleUtils.toLoading derives from the old one before
      // any work starts, so that the loading checks in the other methods see it.
      subject.onNext(BundleUtils.toLoading(state));
      List<String> ids = this.parseIdList(key);
      NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
      NewspaperFilter.SortType sortType = NewspaperFilter.SortType.Date;
      // One id goes into filter.cid with an empty cidList, and several ids go into cidList with
      // cid null. Example: "x,y" gives cid null and cidList [x, y], and "x" gives cid x.
      // CollectionsKt.single throws on an empty list.
      String singleId = ids.size() > 1 ? null : CollectionsKt.single(ids);
      List multipleIds = ids.size() <= 1 ? EmptyList.INSTANCE : ids;
      List services = Collections.singletonList(key.getFirst());
      NewspaperFilter filter = new NewspaperFilter(mode, "", sortType);
      filter.cid = singleId;
      filter.fillCountries = true;
      filter.cidList = multipleIds;
      filter.services = services;
      // A new list per call, compared only by identity as the marker of a skipped query in both
      // mappers and the success consumer.
      ArrayList emptyCatalogResponse = new ArrayList<>();
      CompositeDisposable bag = this.compositeDisposable;
      // The chain runs on io: the SubscriptionLoader callable yields the Boolean skip flag,
      // FilterNewspapersMapper either queries newspapers or passes the marker on, and
      // NewspaperListMapper builds the follow-up Single.
      SubscriptionLoader loader = new SubscriptionLoader(service, 1);
      SingleFromCallable source = new SingleFromCallable<>(loader);
      FilterNewspapersMapper filterMapper = new FilterNewspapersMapper(emptyCatalogResponse, this, filter);
      SingleFlatMap filtered = new SingleFlatMap<>(source, filterMapper);
      NewspaperListMapper listMapper = new NewspaperListMapper(emptyCatalogResponse, state, this, key, forceReload);
      Single single = new SingleFlatMap<>(filtered, listMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      IssuesLoadedConsumer onSuccess = new IssuesLoadedConsumer(this, key, emptyCatalogResponse, forceReload, completion, state, subject);
      ErrorConsumer onError = new ErrorConsumer(state, subject, completion, 1);
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
      single.subscribe(observer);
      // Kept in the bag so that clearCache cancels the load.
      bag.add(observer);
   }

   public final Resource<List<Newspaper>> getIssuesState(Pair<Service, String> key, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
      BehaviorSubject<Resource<List<Newspaper>>> subject = this.getOrCreateSubject(key);
      Resource<List<Newspaper>> state = subject.getValue();
      // While the key is loading, the call only marks it as pending and returns the loading state.
      if (state instanceof Resource.Loading) {
         this.pendingKeys.put(key, Boolean.TRUE);
      } else if (BundleUtils.needsLoadingState(state)) {
         // A forced reload; the state is read again afterwards so the caller gets the value
         // fetchIssues just set and not the old one.
         this.fetchIssues(key, completion, true);
         state = subject.getValue();
      }

      return state;
   }

   public final Resource<List<Newspaper>> getSectionIssues(Pair<Service, Section> key, Function1<? super Resource<List<Newspaper>>, Unit> completion) {
      Resource<List<Newspaper>> state = this.sectionIssues.get(key);
      // The same rule as for cid keys: a section that is already loading is only flagged.
      if (state instanceof Resource.Loading) {
         this.sectionPendingFlags.put(key, Boolean.TRUE);
      } else if (BundleUtils.needsLoadingState(state)) {
         Resource<List<Newspaper>> stored = this.sectionIssues.get(key);
         // A section never loaded starts from Idle; previous is the state both consumers fall back
         // to, for example when the query was skipped.
         Resource previous = stored == null ? new Resource.Idle<>() : stored;
         Service service = key.getFirst();
         this.sectionIssues.put(key, Resource.loading$default(previous, null, false, 3, null));
         // Supplements are skipped only when the section's cid filter is not CidFilter.All.
         boolean filterByCid = !(key.getSecond().getCidFilter() instanceof CidFilter.All);
         NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
         NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(key.getSecond().getSort());
         List services = Collections.singletonList(key.getFirst());
         NewspaperFilter filter = new NewspaperFilter(mode, "", sortType);
         filter.skipSupplements = filterByCid;
         filter.services = services;
         ArrayList emptyCatalogResponse = new ArrayList<>();
         CompositeDisposable bag = this.compositeDisposable;
         // Here a HotspotCallable supplies the skip flag, and the newspaper list is the result
         // itself, with no second mapping step.
         HotspotCallable loader = new HotspotCallable(service, 4);
         SingleFromCallable source = new SingleFromCallable<>(loader);
         FilterNewspapersMapper mapper = new FilterNewspapersMapper(emptyCatalogResponse, this, filter);
         Single single = new SingleFlatMap<>(source, mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
         LoadIssuesConsumer onSuccess = new LoadIssuesConsumer(this, key, emptyCatalogResponse, previous, completion);
         ResultConsumer onError = new ResultConsumer(previous, this, key, completion, 3);
         ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
         single.subscribe(observer);
         bag.add(observer);
         // Read again so the caller gets the loading state stored above.
         state = this.sectionIssues.get(key);
      }

      return state;
   }

   /**
    * Whether the issues of this key have arrived; a key never requested is not loaded.
    */
   public final boolean isLoaded(Pair<Service, String> key) {
      BehaviorSubject<Resource<List<Newspaper>>> subject = this.issueSubjects.get(key);
      return subject != null && BundleUtils.isSuccess(subject.getValue());
   }

   public final BehaviorSubject<Resource<List<Newspaper>>> getOrCreateSubject(Pair<Service, String> key) {
      BehaviorSubject subject = this.issueSubjects.get(key);
      if (subject == null) {
         // A new key starts at Idle rather than null, so each subscriber gets a value replayed at
         // once.
         subject = BehaviorSubject.createDefault(new Resource.Idle<>());
         this.issueSubjects.put(key, subject);
      }

      return subject;
   }

   public LatestIssuesRepository() {
      this(0, 3);
   }
}

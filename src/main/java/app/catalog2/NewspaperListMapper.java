/*
 * Second flat-map step of fetchIssues, which turns the newspaper list into a Single for the next
 * stage. A skipped query passes the marker list on, and an empty result passes an empty list, each
 * paired with null. Otherwise the key's ids choose a deferred loader, given the last update time
 * as the since point unless forceReload is set. The loader's output is then mapped through
 * SwitchMapper.
 */
package app.catalog2;

import java.util.Date;
import java.util.List;

import app.catalog.Newspaper;
import app.connection.Resource;
import app.connection.SwitchMapper;
import kotlin.Pair;
import io.reactivex.functions.Function;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.connection.Holder;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class NewspaperListMapper implements Function {
   public final List emptyCatalogResponse;
   public final Resource resource;
   public final LatestIssuesRepository repository;
   public final Pair key;
   public final boolean forceReload;

   public NewspaperListMapper(List emptyCatalogResponse, Resource resource, LatestIssuesRepository repository, Pair key, boolean forceReload) {
      this.emptyCatalogResponse = emptyCatalogResponse;
      this.resource = resource;
      this.repository = repository;
      this.key = key;
      this.forceReload = forceReload;
   }

   @Override
   public final Object apply(Object value) {
      List emptyCatalogResponse = this.emptyCatalogResponse;
      Resource resource = this.resource;
      LatestIssuesRepository repository = this.repository;
      Pair key = this.key;
      boolean forceReload = this.forceReload;
      List newspapers = (List) value;
      Single result = null;
      // An identity check against the marker made in fetchIssues, so a skipped load stays
      // recognisable downstream.
      if (newspapers == emptyCatalogResponse) {
         result = Single.just(new Pair<>(null, emptyCatalogResponse));
      } else if (newspapers.size() == 0) {
         result = Single.just(new Pair<>(null, EmptyList.INSTANCE));
      } else if (resource != null) {
         // since stays empty when forceReload is set or no time has been recorded for the key.
         Holder since = new Holder<>();
         if (!forceReload) {
            Date date = repository.lastUpdated.get(key);
            if (date != null) {
               since.value = date;
            }
         }

         List<String> ids = repository.parseIdList(key);
         Single source;
         // Several ids use PublicationsHubFragment, which also gets the count below; one id uses
         // ArticleDatabase.
         if (ids.size() > 1) {
            List current = (List) resource.getData();
            int sameDateCount = 0;
            if (current != null && !current.isEmpty()) {
               // count the newspapers sharing the first newspaper's issue date
               Date latest = ((Newspaper) CollectionsKt.first(current)).issueDate;
               // Example: issue dates [D2, D2, D1] with D2 first give a count of 2; every item is
               // compared, so the reversed order does not change the count.
               Iterator iterator = CollectionsKt.asReversed(current).iterator();
               while (iterator.hasNext()) {
                  if (Intrinsics.areEqual(((Newspaper) iterator.next()).issueDate, latest)) {
                     sameDateCount++;
                  }
               }
            }

            source = Single.defer(new PublicationsHubFragment(ids, since, forceReload, repository, sameDateCount, key));
         } else {
            source = Single.defer(new ArticleDatabase(ids, key, forceReload, repository, since));
         }

         // The deferred loader runs on the computation scheduler, and its result is mapped by a
         // SwitchMapper that is given the newspaper list.
         result = source.subscribeOn(Schedulers.computation()).map(new SwitchMapper(newspapers, 10));
      }

      return result;
   }
}

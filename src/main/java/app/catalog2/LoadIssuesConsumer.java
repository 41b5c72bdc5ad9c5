/*
 * Delivers the result of a section load started by getSectionIssues. It stores the new state in
 * the repository's sectionIssues map, reports it to the completion and, if another request arrived
 * during the load, starts one more load. When the query was skipped, the list is the shared
 * emptyCatalogResponse instance and the state from before the load is restored instead of a
 * success.
 */
package app.catalog2;

import java.util.List;

import app.connection.Resource;
import kotlin.Pair;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class LoadIssuesConsumer implements Consumer {
   public final LatestIssuesRepository repository;
   public final Pair key;
   public final List emptyCatalogResponse;
   public final Resource resource;
   public final Function1 loadCompletion;

   public LoadIssuesConsumer(LatestIssuesRepository repository, Pair key, List emptyCatalogResponse, Resource resource, Function1 loadCompletion) {
      this.repository = repository;
      this.key = key;
      this.emptyCatalogResponse = emptyCatalogResponse;
      this.resource = resource;
      this.loadCompletion = loadCompletion;
   }

   @Override
   public final void accept(Object value) {
      LatestIssuesRepository repository = this.repository;
      Pair key = this.key;
      List emptyCatalogResponse = this.emptyCatalogResponse;
      Resource resource = this.resource;
      Function1 loadCompletion = this.loadCompletion;
      List newspapers = (List) value;
      Boolean pending = repository.sectionPendingFlags.get(key);
      boolean reloadPending = pending == null ? Boolean.FALSE : pending;

      // The check is by identity: an empty list returned by the server is a real result and
      // becomes a Success with no items.
      if (newspapers == emptyCatalogResponse) {
         repository.sectionIssues.put(key, resource);
         loadCompletion.invoke(resource);
      } else if (newspapers != null) {
         Resource.Success success = Resource.success$default(resource, newspapers, false, 2, null);
         repository.sectionIssues.put(key, success);
         loadCompletion.invoke(success);
      }

      // a request that came in while loading is served now
      if (reloadPending) {
         // The flag is removed first so that the consumer of the next load does not reload once
         // more.
         repository.sectionPendingFlags.remove(key);
         repository.getSectionIssues(key, loadCompletion);
      }
   }
}

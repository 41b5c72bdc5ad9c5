/*
 * A Callable that requests the issue dates of all its ids at once through
 * ArticleDatabase.loadIssueDates, using the key's service and the holder's since date read at call
 * time.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.connection.Holder;
import io.reactivex.Single;
import kotlin.Pair;

/**
 * The issue dates of several titles since the last update, in one issue-dates request.
 */
public final class PublicationsHubFragment implements Callable<Single<List<IssueDateInfo>>> {
   public final List<String> ids;
   public final Holder<Date> since;
   public final boolean forceReload;
   public final LatestIssuesRepository repository;
   public final int sameDateCount;
   public final Pair<Service, String> key;

   public PublicationsHubFragment(List<String> ids, Holder<Date> since, boolean forceReload, LatestIssuesRepository repository, int sameDateCount, Pair<Service, String> key) {
      this.ids = ids;
      this.since = since;
      this.forceReload = forceReload;
      this.repository = repository;
      this.sameDateCount = sameDateCount;
      this.key = key;
   }

   @Override
   public Single<List<IssueDateInfo>> call() {
      // The ids go out as one comma-joined cid, so a returned date without its own cid carries the
      // whole joined string.
      return ArticleDatabase.loadIssueDates(key.getFirst(), String.join(",", ids), since.value);
   }
}

/*
 * A Callable that builds, when called, the issue-dates request for its ids, using the key's
 * service and the holder's current since date. The static loadIssueDates does the request and the
 * parsing, and PublicationsHubFragment uses it too.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.connection.Holder;
import io.reactivex.Single;
import kotlin.Pair;

/**
 * The issue dates of one title since the last update, asked for as IssuesRepository asks for an
 * order's issue dates.
 */
public final class ArticleDatabase implements Callable<Single<List<IssueDateInfo>>> {
   public final List<String> ids;
   public final Pair<Service, String> key;
   public final boolean forceReload;
   public final LatestIssuesRepository repository;
   /**
    * The holder is read at call time, so a date stored into it after construction still takes
    * effect.
    */
   public final Holder<Date> since;

   public ArticleDatabase(List<String> ids, Pair<Service, String> key, boolean forceReload, LatestIssuesRepository repository, Holder<Date> since) {
      this.ids = ids;
      this.key = key;
      this.forceReload = forceReload;
      this.repository = repository;
      this.since = since;
   }

   @Override
   public Single<List<IssueDateInfo>> call() {
      // The ids are joined with commas into one cid value, so ids a and b are sent as "a,b". Only
      // the key's service is used.
      return loadIssueDates(key.getFirst(), String.join(",", ids), since.value);
   }

   static Single<List<IssueDateInfo>> loadIssueDates(Service service, String cid, Date since) {
      RestRequest request = new RestRequest(service, "catalog/issue-dates");
      request.addQueryParameter("cid", cid);
      // One US-locale format both writes the since date and parses each item's date.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      // A null since date leaves the request without a since filter.
      if (since != null) {
         request.addQueryParameter("since", format.format(since));
      }
      return request.get().map(json -> {
         List<IssueDateInfo> dates = new ArrayList<>();
         for (JsonElement element : json.getAsJsonObject().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            IssueDateInfo info = new IssueDateInfo(format.parse(item.get("date").getAsString()));
            // An item without a cid gets the joined string, so with ids a and b that date's
            // catalogId is "a,b".
            info.catalogId = item.has("cid") ? item.get("cid").getAsString() : cid;
            // A missing issueVersion makes get return null, so the map throws and the Single ends
            // with an error; an unparseable date does the same.
            info.issueVersion = item.get("issueVersion").getAsInt();
            info.expungeVersion = item.has("expungeVersion") ? item.get("expungeVersion").getAsString() : null;
            // A missing isFree counts as false.
            info.free = item.has("isFree") && item.get("isFree").getAsBoolean();
            dates.add(info);
         }
         return dates;
      });
   }
}

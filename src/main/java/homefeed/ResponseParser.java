/*
 * Rx function that handles one home-feed page response. It clears the provider's publicationId and
 * updates its older and newer cursors from the meta tokens, saving the newer one in the server
 * config. A non-empty page is parsed into FeedItems through HomeFeedItemMapper, and type-1 entries
 * without data are fetched first. An empty page instead emits a PaddingItem, with a section header
 * before it for some section types.
 */
package homefeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di3.PressReaderApp;
import app.feed2.PaddingItem;
import app.feed2.SectionHeaderItem;

import java.util.ArrayList;
import java.util.HashSet;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;

public final class ResponseParser implements Function {
  public final HomeFeed provider;
  /**
   * Value -1 refreshes the older cursor and 1 refreshes the newer one; it is also passed on to the
   * mapper, the merger and the callback task.
   */
  public final int direction;

  @Override
  public final Object apply(Object o) {
    HomeFeed provider = this.provider;
    int direction = this.direction;
    JsonElement element = (JsonElement) o;
    provider.publicationId = null;
    JsonObject response = element.getAsJsonObject();
    JsonObject meta = response.getAsJsonObject("meta");
    // The older cursor is filled when unset or when loading in direction -1. Example: olderCursor
    // "t1", direction 1 and firstToken "t0" leave it as "t1". A JSON null token is ignored.
    if ((provider.olderCursor == null || direction == -1) && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
      provider.olderCursor = meta.get("firstToken").getAsString();
    }

    // Same rule for the newer cursor with direction 1, and the new value is also saved as the last
    // home-feed token.
    if ((provider.newerCursor == null || direction == 1) && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
      provider.newerCursor = meta.get("lastToken").getAsString();
      PressReaderApp.getInstance().getServerConfig().setLastHomeFeedToken(provider.newerCursor);
    }

    JsonArray items = response.getAsJsonArray("items");
    Observable result;
    if (items.size() > 0) {
      // Articles of type 1 delivered without data are requested separately
      HashSet<String> articlesToReq = new HashSet<>();
      for (JsonElement itemElement : items) {
        JsonObject itemJson = itemElement.getAsJsonObject();
        String id = itemJson.get("id").getAsString();
        // A missing "data" member and a JSON null "data" both count as missing; a missing "id" or
        // "type" throws.
        if (itemJson.get("type").getAsInt() == 1 && (itemJson.get("data") == null || itemJson.get("data").isJsonNull())) {
          articlesToReq.add(id);
        }
      }

      Single single;
      if (articlesToReq.size() == 0) {
        // direction is passed in the page argument of the task.
        NotifyCallbackTask task = new NotifyCallbackTask(provider, items, direction);
        single = new SingleFromCallable<>(task);
      } else {
        // requestArticles puts the provider's language into this map before sending it.
        Single articles = provider.requestArticles(articlesToReq, new LatestByAllHeaders()).observeOn(Schedulers.computation());
        ArticleDataMerger merger = new ArticleDataMerger(provider, items, direction);
        single = new SingleMap<>(articles, merger);
      }

      jp.FeedItemParser parseObject = new jp.FeedItemParser();
      HomeFeedItemMapper mapper = new HomeFeedItemMapper(provider, direction, parseObject);
      result = new SingleMap<>(single, mapper).toObservable();
    } else {
      if (direction == 1) {
        // An empty page in direction 1 sets isLoading to true.
        provider.isLoading = true;
      }

      ArrayList list = new ArrayList<>();
      HomeFeedSection section = provider.latestSection;
      if (section != null) {
        int type = section.type;
        // Only section types 7, 6, 4 and 0 get a header, and the PaddingItem always comes last in
        // the list.
        if (type == 7 || type == 6 || type == 4 || type == 0) {
          list.add(new SectionHeaderItem(section));
        }
      }

      list.add(new PaddingItem());
      result = Observable.just(list);
    }

    return result;
  }

  public ResponseParser(HomeFeed provider, int direction) {
    this.provider = provider;
    this.direction = direction;
  }
}

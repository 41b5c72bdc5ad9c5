/*
 * Rx function that turns a JSON response into an Observable of feed items. It wraps a TaskCallable
 * over the provider and element in a Single, maps it through HomeFeedItemMapper with this mode and
 * a new parser, and then through a MultiplexFunction bound to the response's relatedStories array.
 */
package homefeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.analytics.TaskCallable;
import app.callbacks.MultiplexFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class RelatedStoriesMapper implements Function {
  public final HomeFeed provider;
  public final int mode;

  @Override
  public final Object apply(Object o) {
    HomeFeed provider = this.provider;
    int mode = this.mode;
    JsonElement element = (JsonElement) o;
    Single single = Single.fromCallable(new TaskCallable(provider, element, 5));
    // The array is read when apply runs, so a response without "relatedStories" throws
    // NullPointerException before the Single is built.
    JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
    jp.FeedItemParser parseObject = new jp.FeedItemParser();
    return single.map(new HomeFeedItemMapper(provider, mode, parseObject)).map(new MultiplexFunction(relatedStories, 15)).toObservable();
  }

  public RelatedStoriesMapper(HomeFeed provider, int mode) {
    this.provider = provider;
    this.mode = mode;
  }
}

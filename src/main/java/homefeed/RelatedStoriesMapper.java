package homefeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.analytics.TaskCallable;
import functions.IndexedFunction;

public final class RelatedStoriesMapper implements zn.h_2 {
  public final HomeFeedProvider provider;
  public final int mode;

  @Override
  public final Object apply(Object o) {
    HomeFeedProvider provider = this.provider;
    int mode = this.mode;
    JsonElement element = (JsonElement) o;
    // Throws if the response lacks a "relatedStories" array, before any mapping runs.
    vn.u_2 single = vn.u_2.r(new TaskCallable(provider, element, 5));
    JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
    jp.d0 parseObject = new jp.d0();
    return single.t(new HomeFeedItemMapper(provider, mode, parseObject)).t(new IndexedFunction(relatedStories, 15)).G();
  }

  public RelatedStoriesMapper(HomeFeedProvider provider, int mode) {
    this.provider = provider;
    this.mode = mode;
  }
}

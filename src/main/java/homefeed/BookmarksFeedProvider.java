/*
 * Loads pages of a user's saved collection from the REST service and passes them into the shared
 * FeedProvider pipeline. load builds the request from userId, the collection id and startToken,
 * retries failed calls, and hands the response to a ReactiveHandler on the computation scheduler.
 * moreAvailable backs hasMore, and reset returns startToken to its initial empty value.
 * postProcess runs the base related-article step first and then an ActionHandler.
 */
package homefeed;

import app.api.ActionHandler;
import app.di3.PressReaderApp;
import app.feed2.FeedItem;
import app.flow.ReactiveHandler;
import app.reading.article.ImagePicker;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public class BookmarksFeedProvider extends FeedProvider {
  /**
   * Returned as is by hasMore; it defaults to false.
   */
  public boolean moreAvailable;
  public final String userId;
  public final Collection collection;
  public final boolean useContentProxy;
  public final boolean fullItems;
  /**
   * Paging cursor sent as the startToken query parameter; it starts as the empty string and reset
   * puts it back to that value.
   */
  public String startToken;
  public final boolean paginated;
  public ImagePicker layoutManager;

  /**
   * Delegates with useContentProxy true and fullItems false.
   */
  public BookmarksFeedProvider(Service service, String userId, Collection collection) {
    this(service, userId, collection, true, false);
  }

  @Override
  public final Observable<List<FeedItem>> load() {
    String userId = this.userId;
    Collection collection = this.collection;
    // collectionId is null when the provider was built without a collection.
    String collectionId = collection != null ? collection.collectionId : null;
    boolean useContentProxy = this.useContentProxy;
    String startToken = this.startToken;
    // Example: userId "42" and collection id "abc" give "users/42/collections/abc/items";
    // String.valueOf turns a null userId into the text "null" before encoding.
    RestRequest request = new RestRequest(androidx.recyclerview.widget.g_2.a(),
        "users/" + URLEncoder.encode(String.valueOf(userId)) + "/collections/" + URLEncoder.encode(collectionId) + "/items");
    request.addParam("useContentProxy", "true");
    request.addParam("startToken", startToken);
    // Each page asks for at most 18 items.
    request.addParam("limit", "18");
    // This request field is set from the provider flag, separately from the query parameter added
    // above.
    request.useContentProxy = useContentProxy;
    // retry(3) resubscribes up to three times after a failure, so at most four attempts; the
    // result is delivered on the computation scheduler.
    Single response = request.execute().retry(3).observeOn(Schedulers.computation());
    ReactiveHandler handler = new ReactiveHandler(this, 7);
    return response.flatMapObservable(handler);
  }

  @Override
  public final HashMap<String, String> getQueryParams() {
    // Single-entry map socialProfileId -> userId; the base postProcess passes it to
    // requestArticles when fetching related articles.
    Pair[] params = new Pair[1];
    String userId = this.userId;
    params[0] = new Pair<>("socialProfileId", userId);
    return MapsKt.hashMapOf(params);
  }

  public BookmarksFeedProvider(Service service, String userId, Collection collection, boolean useContentProxy, boolean fullItems) {
    super(service);
    this.userId = userId;
    this.collection = collection;
    this.useContentProxy = useContentProxy;
    this.fullItems = fullItems;
    this.startToken = "";
    this.paginated = true;
    this.layoutManager = PressReaderApp.getInstance().licenseProvider.get();
  }

  public boolean isPaginated() {
    return this.paginated;
  }

  @Override
  public final String getFeedName() {
    return "bookmarks";
  }

  @Override
  public final boolean hasMore() {
    return this.moreAvailable;
  }

  @Override
  public final Observable<List<FeedItem>> postProcess(List<FeedItem> result) {
    // The list emitted by the base step goes to ActionHandler, which also holds the original
    // result list.
    return super.postProcess(result).flatMap(new ActionHandler(result, this, 1));
  }

  @Override
  public final void reset() {
    this.startToken = "";
  }
}

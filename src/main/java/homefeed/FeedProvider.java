/*
 * Base class for feed sources. It holds the loaded FeedItems and Articles, turns server JSON
 * arrays into FeedItems, and fetches articles that arrive without data. loadAll chains the
 * subclass load, a MultiplexFunction step, postProcess and a BookLicenseMapper. parseItems
 * collects type-1 entries that lack data, fetches them by id through requestArticles, merges them
 * with ArticleDataMerger and then parses the result with mapToItems. postProcess reports every
 * article to the registered ArticleCallback listeners and, when connected, requests related feed
 * items missing from an article's mediaList. Subclasses supply load, getFeedName, hasMore and
 * reset.
 */
package homefeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.api.ActionHandler;
import app.api.ArticleApi;
import article.ArticleState;
import article.ArticleViewModel;
import app.base.BaseViewModel;
import app.callbacks.MultiplexFunction;
import callbacks.MultiplexMapper;
import app.connection.NetworkUtils;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.feed2.PublicationItem;
import app.json.JsonUtils;
import app.issue2.Article;
import app.presenter.ActivityCallback;
import app.issue.BackgroundLoadTask;
import app.issue.BookLicenseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function3;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import timber.log.Timber;

public abstract class FeedProvider {
   /**
    * Called by notifyCallback with the raw page array; null means nothing is notified.
    */
   public Function3<JsonArray, Integer, Integer, Unit> pageCallback;
   /**
    * notifyArticlesChanged casts this to ActivityCallback and its viewModel to ArticleViewModel,
    * so any other FeedCallback would fail there with ClassCastException.
    */
   public FeedProvider.FeedCallback listener;
   /**
    * Sent as "language" by requestArticles; setting it through setLanguage also triggers reset.
    */
   public String language;
   /**
    * Holds ArticleCallback instances; postProcess and onBlocksLoaded call onArticle on each of
    * them in the order they were added.
    */
   public ArrayList articleListeners = new ArrayList<>();
   public List<FeedItem> items = new ArrayList<>();
   public List<Article> articles = new ArrayList<>();
   public Service mService;

   public FeedProvider(Service service) {
      this.mService = service;
   }

   public final List<Article> getLoadedArticles() {
      return this.articles;
   }

   public final void notifyArticlesChanged() {
      FeedProvider.FeedCallback listener = this.listener;
      if (listener != null) {
         // The new ArrayList copies the current articles, so later changes to articles do not
         // alter the state that was posted.
         ArrayList list = new ArrayList<>(this.articles);
         BaseViewModel viewModel = (ArticleViewModel) ((ActivityCallback) listener).viewModel;
         viewModel.setState(new ArticleState.ArticleLoaded(list));
      }
   }

   public Single<List<FeedItem>> parseItems(JsonArray array, HashMap<String, String> map) {
      // Articles of type 1 delivered without data are requested separately
      HashSet<String> articlesToReq = new HashSet<>();
      for (JsonElement element : array) {
         JsonObject itemJson = element.getAsJsonObject();
         String idKey = "Id";
         // Both "Id"/"id" and "Type"/"type" spellings are accepted, and the capitalized key wins
         // when both are present.
         if (!itemJson.has("Id")) {
            idKey = "id";
         }

         // When neither id spelling exists, Gson's get returns null and getAsString throws
         // NullPointerException, which stops the whole parse.
         String id = itemJson.get(idKey).getAsString();
         String typeKey = "Type";
         if (!itemJson.has("Type")) {
            typeKey = "type";
         }

         int type = itemJson.get(typeKey).getAsInt();
         JsonObject data = JsonUtils.getObject(itemJson, "Data", "data");
         // Example: entries {id "a", type 1} and {id "b", type 1 with data} lead to a request for
         // "a" only; entries of other types are never fetched.
         if (type == 1 && data == null) {
            articlesToReq.add(id);
         }
      }

      Single single;
      // With nothing to fetch, the array goes straight to BackgroundLoadTask. Otherwise
      // ArticleDataMerger combines the fetched data with the original array.
      if (articlesToReq.size() == 0) {
         BackgroundLoadTask task = new BackgroundLoadTask(this, array, 2);
         single = new SingleFromCallable<>(task);
      } else {
         Single response = this.requestArticles(articlesToReq, map).observeOn(Schedulers.computation());
         ArticleDataMerger merger = new ArticleDataMerger(this, array, 1);
         single = new SingleMap<>(response, merger);
      }

      return this.mapToItems(single);
   }

   public final Single<List<FeedItem>> mapToItems(Single<JsonArray> dataObtainValue) {
      jp.FeedItemParser parseObject = new jp.FeedItemParser();
      // Parsing happens only when the source Single emits, through the MultiplexMapper that wraps
      // this parser.
      MultiplexMapper mapper = new MultiplexMapper(parseObject, 9);
      return new SingleMap<>(dataObtainValue, mapper);
   }

   public final Single<JsonElement> requestArticles(Set<String> ids, HashMap<String, String> map) {
      // Writes language into the caller's map, so the map passed in is changed; a null language is
      // stored under the key as null.
      map.put("language", this.language);
      return ArticleApi.getArticleItems(this.mService, ids, this.getFeedName(), map);
   }

   public final void removeItem(String articleName) {
      // Removes only the first match: an article item whose display name equals articleName, or a
      // publication item whose bookmarkId does. A null articleName throws on equals.
      for (int index = 0; index < this.items.size(); index++) {
         FeedItem feedItem = this.items.get(index);
         if (feedItem instanceof ArticleItem) {
            Article article = ((ArticleItem) feedItem).article;
            if (articleName.equals(article.getDisplayName())) {
               // Article matches are also dropped from articles, and listeners are notified,
               // before the item itself is removed.
               this.articles.remove(article);
               this.notifyArticlesChanged();
               // Removing inside the loop is sound only because the method returns right after.
               this.items.remove(index);
               return;
            }
         }

         if (feedItem instanceof PublicationItem && articleName.equals(((PublicationItem) feedItem).config.bookmarkId)) {
            this.items.remove(index);
            break;
         }
      }
   }

   public final Observable<List<FeedItem>> loadAll() {
      // Steps run in this order: load, MultiplexFunction, postProcess flattened into the stream,
      // then BookLicenseMapper with true.
      return this.load().map(new MultiplexFunction(this, 14)).flatMap(items -> postProcess((List<FeedItem>) items)).map(new BookLicenseMapper(this, true, 1));
   }

   /**
    * Called after an earlier page's blocks are put in front of the items (RalraRoPresenter's
    * previous-page load, ReactiveHandler 9): each article of those blocks goes to the article
    * listeners, as postProcess's first step does for the next pages. The related-items request
    * that postProcess also makes is asynchronous and is not made here.
    */
   public void onBlocksLoaded(List<FeedItem> blocks) {
      for (FeedItem feedItem : blocks) {
         if (feedItem instanceof ArticleItem) {
            Article article = ((ArticleItem) feedItem).article;
            for (ArticleCallback listener : (ArrayList<ArticleCallback>) this.articleListeners) {
               listener.onArticle(article);
            }
         }
      }
   }

   public Observable<List<FeedItem>> postProcess(List<FeedItem> data) {
      // Related articles that are not loaded yet
      HashSet<String> imagesToLoad = new HashSet<>();
      for (FeedItem feedItem : data) {
         if (feedItem instanceof ArticleItem) {
            Article article = ((ArticleItem) feedItem).article;
            for (ArticleCallback listener : (ArrayList<ArticleCallback>) this.articleListeners) {
               listener.onArticle(article);
            }

            // Articles with a null mediaList are skipped, so their feed items are never requested.
            // Example: feedItems with ids {x, y} and a mediaList whose headlines are {x} lead to a
            // request for y only.
            if (article.mediaList != null) {
               for (app.issue2.FeedItem item : (ArrayList<app.issue2.FeedItem>) article.feedItems) {
                  ArrayList mediaList = article.mediaList;
                  boolean missing = true;
                  if (mediaList != null) {
                     for (Article media : (ArrayList<Article>) mediaList) {
                        if (item.id.equals(media.headline)) {
                           missing = false;
                           break;
                        }
                     }
                  }

                  if (missing) {
                     imagesToLoad.add(item.id);
                  }
               }
            }
         }
      }

      Observable result;
      // The request is made only when some ids are missing and the network is connected, and it
      // uses the subclass's getQueryParams; otherwise the data is emitted unchanged.
      if (!imagesToLoad.isEmpty() && NetworkUtils.isConnected()) {
         Single response = this.requestArticles(imagesToLoad, this.getQueryParams());
         ActionHandler handler = new ActionHandler(this, data, 2);
         result = new SingleMap<>(response, handler).toObservable();
      } else {
         result = Observable.just(data);
      }

      return result;
   }

   public void notifyCallback(JsonArray array, int page, int direction) {
      Function3<JsonArray, Integer, Integer, Unit> pageCallback = this.pageCallback;
      if (pageCallback != null) {
         try {
            // Exceptions from the callback are logged and swallowed, so they never reach the
            // caller.
            pageCallback.apply(array, 1, direction);
         } catch (Exception e) {
            Timber.e(e);
         }
      }
   }

   public void onCleared() {
      // Listeners, callbacks and language are kept; only the loaded content is dropped.
      this.items.clear();
      this.articles.clear();
   }

   public final void setLanguage(String language) {
      this.language = language;
      this.reset();
   }

   public void onArticleLoaded(Article article) {
   }

   public final void addArticleListener(ArticleCallback listener) {
      this.articleListeners.add(listener);
   }

   public void appendItems(List<FeedItem> data) {
      // Appends without checking for duplicates.
      this.items.addAll(data);
   }

   public void clearItems() {
      this.items.clear();
   }

   public void release() {
   }

   public final Single<List<FeedItem>> parseItems(JsonArray array) {
      // Uses the subclass's getQueryParams as the extra request parameters.
      return this.parseItems(array, this.getQueryParams());
   }

   public abstract Observable<List<FeedItem>> load();

   public HashMap<String, String> getQueryParams() {
      return new HashMap<>();
   }

   public List<Article> getArticles() {
      return this.articles;
   }

   public List<FeedItem> getItems() {
      return this.items;
   }

   public abstract String getFeedName();

   public abstract boolean hasMore();

   public abstract void reset();

   public void setService(Service service) {
      this.mService = service;
   }

   public interface FeedCallback {
   }
}

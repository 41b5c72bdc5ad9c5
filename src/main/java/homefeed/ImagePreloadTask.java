/*
 * For a HomeFeed, gives each article in items that lacks a cover image one picked by the
 * provider's store, and starts a Glide preload of it. It returns result, not items, so the list
 * that is scanned and the list that is returned can differ.
 */
package homefeed;

import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.issue2.Article;
import app.issue2.ArticleImage;

import java.util.List;
import java.util.concurrent.Callable;
import com.bumptech.glide.Glide;

public final class ImagePreloadTask implements Callable {
  public final HomeFeed provider;
  public final List items;
  public final List result;

  @Override
  public final Object call() {
    HomeFeed provider = this.provider;
    List items = this.items;
    List result = this.result;

    // Picks and preloads a cover image for articles that have none yet
    for (FeedItem item : (List<FeedItem>) items) {
      if (item instanceof ArticleItem) {
        Article article = ((ArticleItem) item).article;
        if (article.coverImage == null) {
          ArticleImage image = provider.store.pickImage(article);
          // A null pick leaves the article without a cover, and nothing is preloaded.
          if (image != null) {
            article.coverImage = image;
            Glide.with(PressReaderApp.getInstance().applicationContext).load(androidx.activity.k_2.imageModel(image)).preload();
          }
        }
      }
    }

    return result;
  }

  public ImagePreloadTask(HomeFeed provider, List items, List result) {
    this.provider = provider;
    this.items = items;
    this.result = result;
  }
}

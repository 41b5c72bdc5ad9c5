/*
 * For a BookmarksFeedProvider, picks a cover image for each article item in result that has none,
 * using the owner's ImagePicker, stores it on the article and starts a Glide preload. It then
 * returns flowBlocks unchanged, so the list that is scanned and the list that is returned can
 * differ. Articles that already have a cover, or that get no pick, are left as they are.
 */
package homefeed;

import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.reading.article.ImagePicker;
import app.issue2.Article;
import app.issue2.ArticleImage;

import java.util.List;
import java.util.concurrent.Callable;
import com.bumptech.glide.Glide;

public final class FlowPreloadTask implements Callable {
  public final List result;
  public final BookmarksFeedProvider owner;
  public final List flowBlocks;

  @Override
  public final Object call() {
    List result = this.result;
    BookmarksFeedProvider owner = this.owner;
    List flowBlocks = this.flowBlocks;

    // Picks and preloads a cover image for articles that have none yet
    for (FeedItem item : (List<FeedItem>) result) {
      if (item instanceof ArticleItem) {
        Article art = ((ArticleItem) item).article;
        if (art.coverImage == null) {
          ImagePicker layoutManager = owner.layoutManager;
          ArticleImage coverImage = layoutManager.pickImage(art);
          if (coverImage != null) {
            art.coverImage = coverImage;
            // Glide is bound to the application context, so the preload is not tied to any
            // screen's lifecycle.
            Glide.with(PressReaderApp.getInstance().applicationContext).load(androidx.activity.k_2.imageModel(coverImage)).preload();
          }
        }
      }
    }

    return flowBlocks;
  }

  public FlowPreloadTask(List result, BookmarksFeedProvider owner, List flowBlocks) {
    this.result = result;
    this.owner = owner;
    this.flowBlocks = flowBlocks;
  }
}

/*
 * Callable that switches on kind. Kind 0 takes a CategoryFeedProvider, an item list and a result:
 * it gives each article without a cover the image picked by the provider's ImagePicker, starts a
 * Glide preload and returns the result untouched. Any other kind writes an OfflineAction through
 * OfflineActionDbAdapter, inserting it when the id is null and updating that row otherwise, and
 * returns the adapter's result.
 */
package homefeed;

import app.di3.PressReaderApp;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.issue2.Article;
import app.issue2.ArticleImage;
import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.OfflineAction;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.concurrent.Callable;
import com.bumptech.glide.Glide;

public final class PreloadTask implements Callable {
  /**
   * The meaning and types of the three arguments depend on kind, and a mismatch throws
   * ClassCastException in call.
   */
  public final int kind;
  public final Object firstArg;
  public final Object secondArg;
  public final Object thirdArg;

  @Override
  public final Object call() {
    switch(kind) {
      case 0:
        {
          CategoryFeedProvider provider = (CategoryFeedProvider) this.firstArg;
          List items = (List) this.secondArg;
          List result = (List) this.thirdArg;

          // Picks and preloads a cover image for articles that have none yet
          for (FeedItem item : (List<FeedItem>) items) {
            if (item instanceof ArticleItem) {
              Article article = ((ArticleItem) item).article;
              // Articles that already have a cover keep it; a null pick changes nothing and
              // preloads nothing.
              if (article.coverImage == null) {
                ArticleImage image = provider.layoutManager.pickImage(article);
                if (image != null) {
                  article.coverImage = image;
                  Glide.with(PressReaderApp.getInstance().applicationContext).load(androidx.activity.k_2.imageModel(image)).preload();
                }
              }
            }
          }

          return result;
        }
      default:
        {
          Long actionId = (Long) this.firstArg;
          Service service = (Service) this.secondArg;
          OfflineAction action = (OfflineAction) this.thirdArg;
          // Example: a null actionId inserts the action, while 7L updates the stored action with
          // id 7.
          return actionId == null ? OfflineActionDbAdapter.insertAction(service, action) : OfflineActionDbAdapter.updateAction(service, action, actionId.longValue());
        }
    }
  }

  /**
   * kind comes last here, after the three arguments, but is stored first.
   */
  public PreloadTask(Object firstArg, Object secondArg, Object thirdArg, int kind) {
    this.kind = kind;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
  }
}

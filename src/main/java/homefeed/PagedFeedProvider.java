/*
 * Abstract FeedProvider that only adds fetchItems, an Observable of FeedItem lists that subclasses
 * must supply.
 */
package homefeed;

import app.feed2.FeedItem;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import io.reactivex.Observable;

public abstract class PagedFeedProvider extends FeedProvider {
  public PagedFeedProvider(Service service) {
    super(service);
  }

  public abstract Observable<List<FeedItem>> fetchItems();
}

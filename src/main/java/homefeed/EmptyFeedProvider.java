/*
 * A provider whose load always emits one empty list. It has an empty feed name, reports that more
 * items are available on every call, and does nothing on reset.
 */
package homefeed;

import app.feed2.FeedItem;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;

public final class EmptyFeedProvider extends FeedProvider {
  public EmptyFeedProvider(Service service) {
    super(service);
  }

  @Override
  public final Observable<List<FeedItem>> load() {
    return Observable.just(new ArrayList<>());
  }

  @Override
  public final String getFeedName() {
    return "";
  }

  @Override
  public final boolean hasMore() {
    return true;
  }

  @Override
  public final void reset() {
  }
}

/*
 * Rx error-mapping function for the home feed. It logs the throwable as a warning under the tag
 * "HomeFeedProvider" and replaces it with a one-item list holding a PaddingItem. When it is built
 * with flagOnError 1, it also sets the provider's isLoading to true before returning.
 */
package homefeed;

import java.util.ArrayList;

import app.feed2.PaddingItem;
import io.reactivex.functions.Function;
import timber.log.Timber;

public final class ErrorFallbackHandler implements Function {
  public final HomeFeed provider;
  public final int flagOnError;

  @Override
  public final Object apply(Object o) {
    HomeFeed provider = this.provider;
    int flag = this.flagOnError;
    Throwable error = (Throwable) o;
    Timber.Forest logger = Timber.Forest;
    logger.tag("HomeFeedProvider");
    logger.w(error);
    if (flag == 1) {
      provider.isLoading = true;
    }

    ArrayList list = new ArrayList<>();
    list.add(new PaddingItem());
    return list;
  }

  public ErrorFallbackHandler(HomeFeed provider, int flagOnError) {
    this.provider = provider;
    this.flagOnError = flagOnError;
  }
}

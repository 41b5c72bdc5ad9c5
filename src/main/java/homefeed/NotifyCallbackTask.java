/*
 * Passes a parsed page to the home feed's page callback with direction 0, then returns the same
 * array so it can sit inside a Single chain. ResponseParser passes its direction as the page
 * argument.
 */
package homefeed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class NotifyCallbackTask implements Callable {
  public final HomeFeed provider;
  public final JsonArray array;
  public final int page;

  public NotifyCallbackTask(HomeFeed provider, JsonArray array, int page) {
    this.provider = provider;
    this.array = array;
    this.page = page;
  }

  @Override
  public final Object call() {
    HomeFeed provider = this.provider;
    JsonArray array = this.array;
    provider.notifyCallback(array, this.page, 0);
    return array;
  }
}

/*
 * Adds no behavior of its own; it only passes the listener to the DelegatingHomeFeedListener
 * constructor.
 */
package homefeed2;

import articles.events.DelegatingHomeFeedListener;
import articles.events.HomeFeedListener;

public final class HomeAdapter extends DelegatingHomeFeedListener {
  public HomeAdapter(HomeFeedListener listener) {
    super(listener);
  }
}

/*
 * Media browser subscription callback that ReadingViewModel holds and unsubscribes from parentId
 * when it is cleared. onChildrenLoaded keeps no state from the children.
 */
package app.radio;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

import jp.i_2;

public final class SubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {

   @Override
   public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
      i_2.f(parentId, "parentId");
      i_2.f(children, "children");
   }
}

/*
 * Callbacks for taps on welcome-message and sponsor-carousel list entries.
 */
package app.analytics2;

import android.app.Activity;

public interface PromoTrackingListener {
  void trackWelcomeMessageTap(int position, String title);

  void trackSponsorCarouselTap(Activity activity, int position, String title);
}

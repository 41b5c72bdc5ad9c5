/*
 * Events that HomeViewModel.handleAction accepts. Initialize is a stateless singleton that starts
 * the home-feed token request. TrackAnalytics carries a screen name, dialog action and tab, which
 * are forwarded to the analytics tracker.
 */
package homefeed2;

import app.analytics2.AnalyticsTracker;
import app.base.Event;

import jp.i_2;

public interface HomeEvent extends Event {

  /**
   * No equals override, so equality is by identity; handleAction compares against INSTANCE, so
   * send INSTANCE rather than a new object.
   */
  final class Initialize implements HomeEvent {

    public static final Initialize INSTANCE = new Initialize();
  }

  final class TrackAnalytics implements HomeEvent {

    public final AnalyticsTracker.ScreenName card;

    public final AnalyticsTracker.DialogAction action;

    public final AnalyticsTracker.Tab context;

    public TrackAnalytics(AnalyticsTracker.ScreenName card, AnalyticsTracker.DialogAction action,
                          AnalyticsTracker.Tab context) {
      i_2.f(card, "card");
      i_2.f(action, "action");
      i_2.f(context, "context");
      this.card = card;
      this.action = action;
      this.context = context;
    }

    /**
     * The label reads OnTrackAnalyticsEvent, not the class name.
     */
    @Override
    public String toString() {
      return "OnTrackAnalyticsEvent(card=" + card + ", action=" + action + ", context=" + context
          + ')';
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof TrackAnalytics)) {
        return false;
      }
      TrackAnalytics that = (TrackAnalytics) other;
      // The three fields are compared by reference. hashCode uses their own hashCode, so events
      // that are equal here also hash equally.
      if (card != that.card) {
        return false;
      }
      if (action != that.action) {
        return false;
      }
      if (context != that.context) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = card.hashCode();
      result = 31 * result + action.hashCode();
      result = 31 * result + context.hashCode();
      return result;
    }
  }
}

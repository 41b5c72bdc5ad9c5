/*
 * Touch handler for the home feed fragment. On ACTION_UP it opens the home fragment through the
 * app navigator, using the fragment's main router.
 */
package homefeed2;

import android.view.MotionEvent;
import android.view.View;

import app.di3.PressReaderApp;

import jp.i_2;

public final class TouchRouteListener implements View.OnTouchListener {

  public final HomeFeedFragment owner;

  public TouchRouteListener(HomeFeedFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    HomeFeedFragment fragment = this.owner;
    i_2.f(fragment, "this$0");
    i_2.f(event, "event");
    if (event.getAction() == MotionEvent.ACTION_UP) {
      PressReaderApp app = PressReaderApp.getInstance();
      app.getNavigator().openHomeFragment(fragment.getMainRouter());
    }

    // Returns true for every event, so the view's own touch and click handling never runs.
    return true;
  }
}

/*
 * Measures views against ancestors, the screen and the visible window frame. It also computes the
 * pixel insets reserved for top and bottom navigation, which are zero when the server config hides
 * navigation.
 */
package app.reader.views;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import logging.Logger;
import androidx.collection.LruCache;

/**
 * Static helpers for view geometry, screen size, insets and cache clearing.
 */
public final class WindowUtils {
   // Bounds of the view in the coordinates of the given ancestor.
   public static Rect getRelativeRect(View view, ViewGroup group) {
      // Uses the measured size, so the view must already be measured. The group must be an
      // ancestor, and its own offset is not added.
      Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

      for (; view != group && view != null; view = (ViewGroup) view.getParent()) {
         // A view at (10, 20) in a parent at (5, 5) inside the group yields a rect starting at
         // (15, 25).
         rect.offset(view.getLeft(), view.getTop());
      }

      return rect;
   }

   /**
    * Empties the cache; errors are logged, not thrown, and a null cache is skipped.
    */
   public static void cancelSafely(LruCache<?, ?> cache) {
      if (cache != null) {
         try {
            cache.evictAll();
         } catch (Exception e) {
            Logger.error(e);
         }
      }

   }

   public static int getBottomInset() {
      // Large screens reserve 44dp plus 2 pixels, which is 90 at density 2. Other screens reserve
      // the bottom bar dimension plus 2 pixels plus 8dp.
      return !PressReaderApp.getInstance().getServerConfig().navigationHidden ? (AppUtils.isLargeScreen() ? (int)(AppUtils.density * (float)44) + 2 : PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height) + 2 + (int)(AppUtils.density * (float)8)) : 0;
   }

   public static int getTopInset() {
      return !PressReaderApp.getInstance().getServerConfig().navigationHidden ? PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height) + 2 : 0;
   }

   public static Pair<Integer, Integer> getScreenSize() {
      // "window" is the window service name; the default display gives the full screen size.
      Display display = ((WindowManager) PressReaderApp.getInstance().applicationContext.getSystemService("window")).getDefaultDisplay();
      Point size = new Point();

      try {
         display.getSize(size);
      } catch (NoSuchMethodError e) {
         Logger.error(e);
         size.x = display.getWidth();
         size.y = display.getHeight();
      }

      return new Pair<>(size.x, size.y);
   }

   public static Rect getVisibleRect(View view, Activity activity) {
      Rect rect = new Rect();
      // Inside computeRect, the decor-size frame is overwritten by the view's visible display
      // frame.
      computeRect(view, rect, new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight()));
      return rect;
   }

   public static void computeRect(View view, Rect rect, Rect frame) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      view.getWindowVisibleDisplayFrame(frame);
      // The view's screen position is made relative to the visible frame's top-left. A view at
      // screen y 300 with a frame top of 50 gets top 250, and bottom 250 plus its height.
      int left = location[0] - frame.left;
      rect.left = left;
      rect.top = location[1] - frame.top;
      rect.right = view.getWidth() + left;
      int top = rect.top;
      rect.bottom = top + view.getHeight();
   }
}

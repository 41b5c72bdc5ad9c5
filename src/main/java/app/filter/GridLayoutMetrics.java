/*
 * Computes a column count and item width for a publication grid from the default display size, the
 * screen class, a horizontal padding and the padding of the issue shadow drawable. The constructor
 * gathers those inputs and then calls computeLayout, which can run again with new dimensions.
 * computeLayout updates isPortrait before adjustColumnCount reads it.
 */
package app.filter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;

public final class GridLayoutMetrics {
    public int columnCount;
    public boolean hub;
    public final int horizontalPadding;
    public int itemWidth;
    public boolean isPortrait;
    public int screenWidth;
    public final Rect shadowPadding;

    public GridLayoutMetrics(Context context, boolean hub) {
        boolean wide = true;
        // Becomes computeLayout's third argument: 0 for large screens, 1 otherwise.
        int smallScreen = AppUtils.isLargeScreen() ? 0 : 1;
        this.hub = hub;
        if (AppUtils.isLargeScreen()) {
            this.horizontalPadding = (int) (AppUtils.density * 16.0f);
        } else {
            this.horizontalPadding = (int) (AppUtils.density * 14.0f);
        }
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            wide = false;
        }
        // True when the display is at least as wide as it is tall; computeLayout sets it the same
        // way again.
        this.isPortrait = wide;
        Drawable drawable = context.getResources().getDrawable(R.drawable.issue_shadow);
        Rect rect = new Rect();
        drawable.getPadding(rect);
        // Left, right and top are raised to at least 8dp, while bottom keeps the drawable's own
        // value.
        int minPadding = (int) (AppUtils.density * 8.0f);
        rect.left = Math.max(minPadding, rect.left);
        rect.right = Math.max(minPadding, rect.right);
        rect.top = Math.max(minPadding, rect.top);
        this.shadowPadding = rect;
        computeLayout(displayMetrics.widthPixels, displayMetrics.heightPixels, smallScreen);
    }

    public final void computeLayout(int width, int height, int smallScreen) {
        // Must be set before adjustColumnCount below, which reads it.
        this.isPortrait = width >= height;
        this.screenWidth = width;
        if (smallScreen == 0) {
            float density = AppUtils.density;
            // On large screens, columns are derived from the height minus 44dp, one per 190dp
            // scaled by getDensityScale, with at least 2. Example at density 1, height 800, shadow
            // top and bottom 8: available is 756, 756 / 190 gives 3 columns, and itemWidth is (8 +
            // 756 + 8) / 3 - 16 = 241.
            float available = ((float) height) - (44.0f * density);
            this.columnCount = Math.max(2, adjustColumnCount(width, height, (int) (available / (getDensityScale() * ((float) ((int) (190.0f * density)))))));
            float ratio = 1.0f / getDensityScale();
            float top = (float) this.shadowPadding.top;
            float bottom = (float) this.shadowPadding.bottom;
            this.itemWidth = (int) (((((top + available) + bottom) / ((float) this.columnCount)) - top - bottom) * ratio);
            Math.max(2, (int) (available / ((float) ((int) (124.0f * AppUtils.density)))));
        } else {
            // On other screens, columns come from the width minus both side paddings and the
            // shadow's side padding, one per 190dp, with at least 2. Example at 1080px, density 3,
            // shadow sides 24: 1080 - 84 - 48 = 948, 948 / 570 gives 1, raised to 2, so itemWidth
            // is 474.
            float contentWidth = ((float) width) - ((float) (this.horizontalPadding * 2));
            float usable = contentWidth - ((float) (this.shadowPadding.left + this.shadowPadding.right));
            this.columnCount = Math.max(2, adjustColumnCount(width, height, (int) (usable / ((float) ((int) (190.0f * AppUtils.density))))));
            this.itemWidth = (int) ((usable / ((float) this.columnCount)) * 1.0f);
        }
    }

    // Hub screens on low-density, not-too-elongated large displays get one extra column.
    public final int adjustColumnCount(int width, int height, int count) {
        // The aspect test passes for 1024 by 768 (ratio 1.33) but not for 1280 by 800 (ratio 1.6).
        if (this.hub && !this.isPortrait && AppUtils.density <= 1.5f && AppUtils.isLargeScreen() && AppUtils.screenLayoutSize < 4
                && ((float) Math.max(width, height)) / Math.min(width, height) < 1.4f) {
            return count + 1;
        }
        return count;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Height=");
        // Height is not stored; it is derived as itemWidth times getDensityScale.
        sb.append((int) (getDensityScale() * ((float) this.itemWidth)));
        sb.append(" Width=");
        sb.append(this.itemWidth);
        sb.append(" Hub=");
        sb.append(this.hub);
        return sb.toString();
    }

    public final float getDensityScale() {
        // Small screens use a factor of 1.36. The large-screen branch of computeLayout also
        // divides by this value, but there it is 1.0.
        return AppUtils.isLargeScreen() ? 1.0f : 1.36f;
    }
}

/*
 * Defines the smallest layout, accepted when the width is at most 800 scaled by AppUtils.density.
 */
package app.layout;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

import app.display.AppUtils;
import app.rules.ItemCheckRule;
import app.rules.ItemCountRule;
import app.rules.ItemSequenceRule;
import app.rules.LeadTextRule;
import app.rules.LengthLimitRule;
import app.rules.LengthSumRule;
import app.rules.MultiItemRule;

public final class SmallLayout extends LayoutBase {
    public static final SmallLayoutSelector selector = new SmallLayoutSelector();

    public static final class SmallLayoutSelector {
        public final void addIfFits(List<LayoutBase> list, Context context, Point point) {
            float density = AppUtils.density;
            boolean fits = false;
            // The lower bound is 0 times density, so any non-negative width passes this test; only
            // the upper bound filters.
            if (0 * density <= ((float) point.x)) {
                // This check and MediumLayout's compare against the same truncated value, both
                // inclusively, so a width exactly equal to it gets both layouts. Example with
                // density 2.0: width 1600 qualifies for Medium and Small.
                if (point.x <= ((int) (density * 800.0f))) {
                    fits = true;
                }
            }
            if (fits) {
                list.add(new SmallLayout(context));
            }
        }
    }

    public SmallLayout(Context context) {
        addPrimary(new LengthSumRule(3), new ItemSequenceRule(3), new LengthLimitRule(3), new ItemCountRule(4), new ItemCheckRule(3), new LeadTextRule(3), new MultiItemRule(4), new ItemSequenceRule(4), new LengthSumRule(4), new LengthLimitRule(4));
        addSecondary(new ItemCountRule(5));
    }
}

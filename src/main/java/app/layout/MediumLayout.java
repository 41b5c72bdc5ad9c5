/*
 * Defines the mid-size layout, accepted for a width of at least 800 scaled by AppUtils.density and
 * used for both orientation keys.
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

public final class MediumLayout extends LayoutBase {
    public static final MediumLayoutSelector selector = new MediumLayoutSelector();

    public static final class MediumLayoutSelector {
        public final void addIfFits(List<LayoutBase> list, Context context, Point point) {
            if (point.x >= ((int) (AppUtils.density * 800.0f))) {
                list.add(new MediumLayout(context));
            }
        }
    }

    public MediumLayout(Context context) {
        // These rules are tried in this order and each used one rotates to the end; the single
        // secondary rule is used only when layoutPage is asked to fill secondary rules.
        addPrimary(new LengthLimitRule(1), new LengthLimitRule(2), new ItemCountRule(3), new ItemCheckRule(2), new LeadTextRule(2), new LengthSumRule(2), new ItemCheckRule(1), new LeadTextRule(1), new MultiItemRule(2), new ItemSequenceRule(2), new LengthSumRule(1), new ItemSequenceRule(1), new ItemCountRule(2));
        addSecondary(new MultiItemRule(3));
    }
}

/*
 * Defines the layout used for the wider-than-tall shape when the width reaches 1080 scaled by
 * AppUtils.density, with a fixed primary rule order and one secondary rule.
 */
package app.layout;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

import app.display.AppUtils;
import app.rules.ChainedLengthRule;
import app.rules.CountOnlyRule;
import app.rules.FirstItemRule;
import app.rules.FirstTextSumRule;
import app.rules.ItemCheckRule;
import app.rules.ItemCountRule;
import app.rules.ItemSequenceRule;
import app.rules.LeadTextRule;
import app.rules.LengthLimitRule;
import app.rules.LengthSumRule;
import app.rules.MultiItemRule;
import app.rules.SecondItemExcludedRule;
import app.rules.TextSumRule;

public final class LargeLayout extends LayoutBase {
    public static final LargeLayoutSelector selector = new LargeLayoutSelector();

    public static final class LargeLayoutSelector {
        public final void addIfFits(List<LayoutBase> list, Context context, Point point) {
            // The product is truncated to int before comparing; with density 2.0, a width of 2160
            // or more qualifies.
            if (point.x >= ((int) (AppUtils.density * 1080.0f))) {
                list.add(new LargeLayout(context));
            }
        }
    }

    public LargeLayout(Context context) {
        // Order matters: fillFromRules tries these front to back and moves each rule it uses to
        // the end, so earlier rules get the first chance and used ones rotate behind the rest.
        addPrimary(new TextSumRule(context, 1), new ItemCountRule(0), new ItemSequenceRule(0), new LeadTextRule(0), new MultiItemRule(0), new LengthSumRule(0), new LengthLimitRule(0), new ItemCheckRule(0), new TextSumRule(context, 0), new FirstItemRule(context), new CountOnlyRule(context), new SecondItemExcludedRule(context), new ChainedLengthRule(context), new FirstTextSumRule(context));
        addSecondary(new MultiItemRule(1));
    }
}

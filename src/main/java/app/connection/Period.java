/*
 * Lists the recurrence periods and converts them two ways. fromOrdinal turns a position number
 * back into a constant, and toString(Context) picks a localized label from string resources.
 */
package app.connection;

import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public enum Period {
    /**
     * Each constructor number equals the constant's position, so these numbers and ordinal()
     * agree. Inserting or reordering constants shifts what fromOrdinal returns for a given number.
     */
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Indexes values() directly: fromOrdinal(3) gives Monthly, while -1 or 12 (past Months at
         * 11) give null instead of throwing.
         */
        public final Period fromOrdinal(int ordinal) {
            Period[] values = Period.values();
            boolean z = false;
            if (ordinal >= 0 && ordinal < values.length) {
                z = true;
            }
            if (z) {
                return values[ordinal];
            }
            return null;
        }
    }

    public final String toString(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // period_once is the fallback, left in place for OneOff and Months, which share that
        // label.
        int resId = R.string.period_once;
        switch (this) {
            case Daily:
                resId = R.string.period_daily;
                break;
            case Weekly:
                resId = R.string.period_weekly;
                break;
            case BiWeekly:
                resId = R.string.period_biweekly;
                break;
            case Monthly:
                resId = R.string.period_monthly;
                break;
            case Months:
            case OneOff:
                break;
            case BiMonthly:
                resId = R.string.period_bimonthly;
                break;
            case Quarterly:
                resId = R.string.period_quarterly;
                break;
            case HalfYearly:
                resId = R.string.period_half_quarterly;
                break;
            case Yearly:
                resId = R.string.period_yearly;
                break;
            case BiYearly:
                resId = R.string.period_biyearly;
                break;
            case Irregular:
                resId = R.string.period_irregular;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The label comes from the context's resources, so it follows the device locale.
        String string = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }

    Period(int value) {}
}

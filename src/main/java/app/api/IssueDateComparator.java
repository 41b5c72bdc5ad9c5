/*
 * Orders IssueDateInfo objects by date, newest first, because it compares the right-hand date
 * against the left; arguments of any other type fail the cast.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {

    public static final IssueDateComparator INSTANCE = new IssueDateComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        IssueDateInfo left = (IssueDateInfo) lhs;
        return ((IssueDateInfo) rhs).date.compareTo(left.date);
    }
}

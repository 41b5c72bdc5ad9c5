/*
 * Orders Newspaper items by maxSortOrder with the largest first, because compare passes the second
 * item's value before the first's.
 */
package app.filter2;

import app.catalog.Newspaper;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class IssueDateComparator<T> implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return ComparisonsKt.compareValues(((Newspaper) o2).maxSortOrder, ((Newspaper) o).maxSortOrder);
    }
}

/*
 * Orders bundles by price, highest first, because the arguments are compared in reverse; prices 3
 * and 8 end up as 8, 3.
 */
package catalog.issues;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleSortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}

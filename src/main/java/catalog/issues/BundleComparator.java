/*
 * Orders Bundle objects by price, highest first, because the second argument's price is compared
 * against the first's.
 */
package catalog.issues;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((Bundle) obj2).getPrice(), ((Bundle) obj).getPrice());
    }
}

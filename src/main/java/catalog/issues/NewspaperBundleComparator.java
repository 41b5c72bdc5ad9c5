/*
 * Orders pairs by the price of their second element, a NewspaperBundleInfo, highest first, because
 * the second argument is compared against the first.
 */
package catalog.issues;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import kotlin.Pair;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NewspaperBundleComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((NewspaperBundleInfo) ((Pair) obj2).getSecond()).getPrice(), ((NewspaperBundleInfo) ((Pair) obj).getSecond()).getPrice());
    }
}

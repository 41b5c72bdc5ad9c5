package catalog.issues;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import kotlin.Pair;

import java.util.Comparator;

/**
 * The pairs are ordered by the price of their second value, highest first, because the arguments
 * are swapped.
 */
public final class NewspaperBundleComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return e8.e.A(((NewspaperBundleInfo) ((Pair) obj2).getSecond()).price, ((NewspaperBundleInfo) ((Pair) obj).getSecond()).price);
    }
}

package catalog.issues;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import wo.h_2;

import java.util.Comparator;

/**
 * The pairs are ordered by the price of their second value, highest first, because the arguments
 * are swapped.
 */
public final class NewspaperBundleComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return e8.e.A(((NewspaperBundleInfo) ((h_2) obj2).b).price, ((NewspaperBundleInfo) ((h_2) obj).b).price);
    }
}

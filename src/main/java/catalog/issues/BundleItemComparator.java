/*
 * Orders newspaper option items by their item's price, highest first, because the arguments are
 * swapped; a price of 10 sorts before 5.
 */
package catalog.issues;

import app.purchase.items.BundleOptionItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleItemComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((BundleOptionItem.NewspaperOptionItem) obj2).getItem().getPrice(), ((BundleOptionItem.NewspaperOptionItem) obj).getItem().getPrice());
    }
}

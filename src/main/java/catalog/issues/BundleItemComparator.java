package catalog.issues;

import app.purchase.items.BundleOptionItem;

import java.util.Comparator;

/**
 * Arguments are swapped, so option items sort by their item's price, highest first.
 */
public final class BundleItemComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return e8.e.A(((BundleOptionItem.NewspaperOptionItem) obj2).getItem().getPrice(), ((BundleOptionItem.NewspaperOptionItem) obj).getItem().getPrice());
    }
}

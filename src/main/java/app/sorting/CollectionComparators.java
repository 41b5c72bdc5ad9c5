package app.sorting;

import java.util.Comparator;

import app.catalog.Country;

public final class CollectionComparators {

    /**
     * Countries by the number of titles counted for them, most first; equal counts keep the order
     * they had (the filter list sorts them by name before).
     */
    public static final Comparator<Country> countryOrder = (first, second) -> Integer.compare(second.count, first.count);

    private CollectionComparators() {
    }
}

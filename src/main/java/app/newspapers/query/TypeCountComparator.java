package app.newspapers.query;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders publication type counts by the localized name of their type with the given collator.
 */
public final class TypeCountComparator implements Comparator<NewspaperQueries.TypeCount> {
    public final Collator collator;

    public TypeCountComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(NewspaperQueries.TypeCount first, NewspaperQueries.TypeCount second) {
        return this.collator.compare(first.type.getLocalizedName(), second.type.getLocalizedName());
    }
}

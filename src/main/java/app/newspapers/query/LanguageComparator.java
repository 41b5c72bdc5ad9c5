/*
 * A Comparator that orders Language values by displayName through the given Collator, so the order
 * follows that collator's locale rules rather than raw character codes.
 */
package app.newspapers.query;

import app.catalog.Language;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders catalogue languages by display name with the given collator.
 */
public final class LanguageComparator implements Comparator<Language> {
    public final Collator collator;

    public LanguageComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Language first, Language second) {
        return this.collator.compare(first.displayName, second.displayName);
    }
}

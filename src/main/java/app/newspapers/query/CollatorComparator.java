package app.newspapers.query;

import app.catalog.Category;
import app.resources.TranslationLanguages;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders by name with the given collator: kind 0 compares categories by display name, any other
 * kind compares translation languages by name.
 */
public final class CollatorComparator implements Comparator {
    public final Collator collator;
    public final int kind;

    public CollatorComparator(Collator collator, int kind) {
        this.collator = collator;
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return this.collator.compare(((Category) first).getDisplayName(), ((Category) second).getDisplayName());
            default:
                return this.collator.compare(((TranslationLanguages.Language) first).name, ((TranslationLanguages.Language) second).name);
        }
    }
}

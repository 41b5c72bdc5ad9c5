/*
 * Models the entries of a search list. Special entries have no name and are kept as single shared
 * instances. Named entries are trending items, history items and story suggestions, and they
 * compare by name. Each named subtype stores its name both in its own field and in NamedItem's,
 * and overrides equals, hashCode and toString on its own field. Two items are therefore equal only
 * when they are of the same subtype and share a name. TrendingItem reads its name from the "name"
 * member of a JSON object.
 */
package app.catalog;

import com.google.gson.JsonObject;

import android.support.v4.media.b_2;

import kotlin.jvm.internal.Intrinsics;
import app.text.StringBuilderUtils;

public abstract class SearchItem {

    /**
     * A special search item that isn't identified by a name.
     */
    public static class SpecialItem extends SearchItem {}

    /**
     * A search item that is identified by a name.
     */
    public static class NamedItem extends SearchItem {
        /**
         * Every named subtype also declares its own name field holding this same string.
         */
        public final String name;

        public NamedItem(String name) {
            this.name = name;
        }

        /**
         * Each subtype overrides this to return its own field, which holds the same value.
         */
        public String getName() {
            return name;
        }
    }

    public static final class ClearHistoryItem extends SpecialItem {
        /**
         * The class keeps Object's identity equals, so this shared instance is the one all
         * comparisons match.
         */
        public static final ClearHistoryItem INSTANCE = new ClearHistoryItem();
    }

    public static final class SearchHintItem extends SpecialItem {
        public static final SearchHintItem INSTANCE = new SearchHintItem();
    }

    public static final class RecentSearchItem extends SpecialItem {
        public static final RecentSearchItem INSTANCE = new RecentSearchItem();
    }

    /**
     * A trending item.
     */
    public static final class TrendingItem extends NamedItem {
        public final String name;

        public TrendingItem(JsonObject jsonData) {
            // JsonObject.get returns null when "name" is absent, and the getAsString call then
            // throws; it also throws for values that aren't a single primitive.
            super(jsonData.get("name").getAsString());
            // The field is copied from the superclass so that equals, hashCode and toString read
            // this class's own field.
            this.name = super.name;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The instanceof test is against the final class, so a HistoryItem or
            // StorySuggestionItem with the same name never equals a TrendingItem.
            if (!(o instanceof TrendingItem)) {
                return false;
            }
            TrendingItem other = (TrendingItem) o;
            // Intrinsics.areEqual compares names null-safely, treating two nulls as equal.
            if (!Intrinsics.areEqual(name, other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return name.hashCode();
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndBuild(b_2.f("TrendingItem(name="), name, ')');
        }

        @Override
        public final String getName() {
            return name;
        }
    }

    /**
     * A search history item.
     */
    public static final class HistoryItem extends NamedItem {
        public final String name;

        public HistoryItem(String name) {
            super(name);
            // The same string goes into both fields so that equals, hashCode and getName agree.
            this.name = name;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof HistoryItem)) {
                return false;
            }
            HistoryItem other = (HistoryItem) o;
            if (!Intrinsics.areEqual(name, other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The call throws NullPointerException if the item was built with a null name,
            // although equals accepts null names through Intrinsics.areEqual.
            return name.hashCode();
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndBuild(b_2.f("HistoryItem(name="), name, ')');
        }

        @Override
        public final String getName() {
            return name;
        }
    }

    /**
     * A story suggestion.
     */
    public static final class StorySuggestionItem extends NamedItem {
        public final String name;

        public StorySuggestionItem(String name) {
            super(name);
            // This mirrors the superclass field so that this subtype's equals and hashCode use it.
            this.name = name;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StorySuggestionItem)) {
                return false;
            }
            StorySuggestionItem other = (StorySuggestionItem) o;
            if (!Intrinsics.areEqual(name, other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return name.hashCode();
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndBuild(b_2.f("StorySuggestionItem(name="), name, ')');
        }

        @Override
        public final String getName() {
            return name;
        }
    }
}

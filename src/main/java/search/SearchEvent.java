/*
 * Events the search UI sends through setAction to SearchViewModel: either a query text change or a
 * request to clear the search.
 */
package search;

import app.base.Event;

import jp.Intrinsics;

public sealed interface SearchEvent extends Event {
    /**
     * Carries the current search text; two queries are equal when their strings are equal, null
     * included.
     */
    public final static class Query implements SearchEvent {
        public final String query;

        public Query(String query) {
            this.query = query;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Query)) return false;

            Query query1 = (Query) other;
            if (!Intrinsics.areEqual(query, query1.query)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return query.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("SearchCharacter(query=").append(query).append(')').toString();
        }
    }

    /**
     * Singleton; handleAction recognises it by equality with INSTANCE.
     */
    public final static class ClearSearch implements SearchEvent {
        public final static ClearSearch INSTANCE = new ClearSearch();
    }
}

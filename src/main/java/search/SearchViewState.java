/*
 * View states SearchViewModel pushes for the search screen: nothing to show, loading, a result, or
 * an error with a retry flag.
 */
package search;

import app.base.Marker;

import app.filter2.SearchResult;

import jp.Intrinsics;

public sealed interface SearchViewState extends Marker {

        /**
         * Shown when the repository resource is idle.
         */
        public final static class Empty implements SearchViewState {
            public final static Empty INSTANCE = new Empty();
        }

        /**
         * Also the initial state before any result arrives.
         */
        public final static class Loading implements SearchViewState {
            public final static Loading INSTANCE = new Loading();
        }

        /**
         * Wraps a non-null SearchResult; two Results are equal when the wrapped results are equal,
         * so equality rests on SearchResult's own equals.
         */
        public final static class Result implements SearchViewState {

            public final SearchResult result;

            public Result(SearchResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                this.result = result;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof Result)) return false;

                Result result1 = (Result) other;
                if (!Intrinsics.areEqual(result, result1.result)) return false;
                return true;
            }

            @Override
            public final int hashCode() {
                return result.hashCode();
            }

            @Override
            public final String toString() {
                return new StringBuilder("SearchResultProvided(result=").append(result).append(')').toString();
            }
        }

        /**
         * A non-null error message plus whether the user may retry, both taken from the repository
         * error.
         */
        public final static class Error implements SearchViewState {

            public final String error;
            public final boolean canTryAgain;

            public Error(String error, boolean canTryAgain) {
                Intrinsics.checkNotNullParameter(error, "error");
                this.error = error;
                this.canTryAgain = canTryAgain;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof Error)) return false;

                Error error1 = (Error) other;
                // Both fields must match, so "x" with true and "x" with false are different
                // states.
                if (!Intrinsics.areEqual(error, error1.error)) return false;
                if (canTryAgain != error1.canTryAgain) return false;
                return true;
            }

            @Override
            public final int hashCode() {
                // Example: for message "x" and true the hash is "x".hashCode() * 31 + 1, while
                // false adds 0.
                return error.hashCode() * 31 + (canTryAgain ? 1 : 0);
            }

            @Override
            public final String toString() {
                return new StringBuilder("SearchError(error=").append(error).append(", canTryAgain=").append(canTryAgain).append(')').toString();
            }
        }
    }

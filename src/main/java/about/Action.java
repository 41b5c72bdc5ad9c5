/*
 * Defines the one-time effects the about screen's view model sends to its screen: a single shared
 * instance asking for the debug menu, and a value carrying a URL to open. OpenUrl compares, hashes
 * and prints by its URL alone, so two instances with the same URL, or both with null, are equal.
 */
package about;

import kotlin.jvm.internal.Intrinsics;

public interface Action extends app.base.Action {

    final class ShowDebugMenu implements Action {
        public static final ShowDebugMenu INSTANCE = new ShowDebugMenu();
    }

    final class OpenUrl implements Action {
        public final String url;

        public OpenUrl(final String url) {
            this.url = url;
        }

        @Override
        public final String toString() {
            return "OpenUrl(url=" + this.url + ')';
        }

        @Override
        public final int hashCode() {
            String url = this.url;
            return url == null ? 0 : url.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OpenUrl)) {
                return false;
            } else {
                OpenUrl openUrl = (OpenUrl) other;
                return Intrinsics.areEqual(this.url, openUrl.url);
            }
        }
    }
}

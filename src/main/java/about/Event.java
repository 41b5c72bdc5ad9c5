/*
 * Defines the user events the about screen's view model handles: a version click, kept as one
 * shared instance, and a click on an item that carries a URL. OnUrlItemClicked uses only its URL
 * for equality, hashing and its text form.
 */
package about;

import kotlin.jvm.internal.Intrinsics;

public interface Event extends app.base.Event {

    final class OnVersionClicked implements Event {
        public static final OnVersionClicked INSTANCE = new OnVersionClicked();
    }

    final class OnUrlItemClicked implements Event {
        public final String url;

        public OnUrlItemClicked(final String url) {
            this.url = url;
        }

        @Override
        public final String toString() {
            return "OnUrlItemClicked(url=" + this.url + ')';
        }

        @Override
        public final int hashCode() {
            String url = this.url;
            // A null URL hashes to 0, which matches areEqual treating two nulls as equal.
            return url == null ? 0 : url.hashCode();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OnUrlItemClicked)) {
                return false;
            } else {
                OnUrlItemClicked item = (OnUrlItemClicked) other;
                return Intrinsics.areEqual(this.url, item.url);
            }
        }
    }
}

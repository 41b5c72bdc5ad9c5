/*
 * Value wrapper around one BaseNavigator, with equality, hash and string form all derived from
 * that provider alone.
 */
package app.article.events;

import app.flow.BaseNavigator;
import jp.Intrinsics;

public final class DataProviderEvent {
    public final BaseNavigator provider;

    public DataProviderEvent(BaseNavigator baseNavigator) {
        this.provider = baseNavigator;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataProviderEvent)) {
            return false;
        }

        // Equality is decided only by Intrinsics.areEqual on the two providers.
        return !(!Intrinsics.areEqual(this.provider, ((DataProviderEvent) obj).provider));
    }

    @Override
    public final int hashCode() {
        // Delegates straight to the provider, so the stored provider must be non-null for hashing
        // to succeed.
        return this.provider.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("DataProviderEvent(provider=");
        sb2.append(this.provider);
        sb2.append(')');

        return sb2.toString();
    }
}

/*
 * Stateless event: every instance equals every other, hashes to 0, and prints the same fixed text.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class BundlePurchasedEvent
{
    @Override
    public final boolean equals(final Object o) {
        // Comparing null with null is always true, so the type check alone decides.
        return this == o || (o instanceof BundlePurchasedEvent && Intrinsics.areEqual((Object) null, (Object) null));
    }
    
    @Override
    public final int hashCode() {
        return 0;
    }
    
    @Override
    public final String toString() {
        return "BundlePurchased(status=null)";
    }
}

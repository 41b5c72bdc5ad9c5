/*
 * Shared, stateless one-argument function that casts its input to Resource and returns whatever
 * xs.a_2.hasEnded reports for it, for use as a Resource predicate.
 */
package app.async;

import app.connection.Resource;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemPredicate extends Lambda implements Function1 {
    public static final ItemPredicate instance = new ItemPredicate();

    public ItemPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        Resource it = (Resource) o;
        Intrinsics.f(it, "it");
        return xs.a_2.hasEnded(it);
    }
}

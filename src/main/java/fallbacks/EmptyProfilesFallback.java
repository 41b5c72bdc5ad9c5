/*
 * Used as an RxJava error mapping, so any Throwable becomes an empty map and the stream ends
 * normally.
 */
package fallbacks;

import app.oauth.AuthProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * A failed linked-profiles request counts as no linked profiles.
 */
public final class EmptyProfilesFallback implements Function<Throwable, Map<String, AuthProvider>> {
    public static final EmptyProfilesFallback INSTANCE = new EmptyProfilesFallback();

    @Override
    public final Map<String, AuthProvider> apply(Throwable error) {
        // Each call returns a new mutable map, so a caller that fills it changes no other caller's
        // result.
        return new HashMap<>();
    }
}

package app.listeners;

import io.reactivex.functions.Predicate;

/**
 * Passes the moments when nothing is running any more.
 */
public final class IdleFilter implements Predicate<Boolean> {
    public static final IdleFilter INSTANCE = new IdleFilter();

    @Override
    public boolean test(Boolean running) {
        return !running;
    }
}

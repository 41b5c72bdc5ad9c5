/*
 * Shared screen status exposed as three BehaviorSubjects, for loading, refreshing and errors. Each
 * one replays its latest value to new subscribers. Errors are wrapped in a Holder. The `instance`
 * field is static and can be reassigned, and `getPlaceholder` returns that instance rather than
 * the `placeholder` field.
 */
package state;

import app.connection.Holder;

import io.reactivex.subjects.BehaviorSubject;

public final class ScreenState {

    public static final class Defaults {
    }

    public static final Defaults placeholder = new Defaults();

    public static ScreenState instance = new ScreenState();

    public final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> refreshingSubject = BehaviorSubject.create();
    public final BehaviorSubject<Holder<Throwable>> errorSubject = BehaviorSubject.create();

    /** The shared instance, as the companion hands it to Kotlin callers. */
    public static ScreenState getPlaceholder() {
        return instance;
    }

    public final BehaviorSubject<Boolean> getRefreshingSubject() {
        return refreshingSubject;
    }
}

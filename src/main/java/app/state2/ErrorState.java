/*
 * Declares an empty final type that holds no state and has no behavior.
 */
package app.state2;

public final class ErrorState {
}

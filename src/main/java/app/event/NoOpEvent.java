/*
 * Carries no fields or methods; only its type distinguishes it from other events.
 */
package app.event;

public final class NoOpEvent {
}

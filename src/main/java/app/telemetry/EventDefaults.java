/*
 * Empty final class with no members, state or behavior.
 */
package app.telemetry;

public final class EventDefaults {
}

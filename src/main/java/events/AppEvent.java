/*
 * Marker interface for app events; it declares no members.
 */
package events;

public interface AppEvent {
}

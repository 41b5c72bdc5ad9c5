package app.event;

/**
 * Posted on the event bus to ask lists and searches to reload.
 */
public final class ReloadEvent {
}

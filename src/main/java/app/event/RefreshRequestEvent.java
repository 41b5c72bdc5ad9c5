package app.event;

/**
 * Posted on the event bus to ask the publications hub to refresh.
 */
public final class RefreshRequestEvent {
}

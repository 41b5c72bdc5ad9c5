package app.event;

/**
 * Posted on the event bus when the server configuration has changed and must be read again.
 */
public final class ConfigChangedEvent {
}

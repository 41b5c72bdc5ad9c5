package app.event;

/**
 * Posted on the event bus when the IxnoTor setting changes.
 */
public final class IxnoTorChanged {
}

package app.event;

/**
 * Posted when the server confirms a purchase, so the user's state is read again.
 */
public final class UserStateChangedEvent {
}

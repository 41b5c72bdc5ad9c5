package events;

/**
 * Posted on the event bus when subscriptions or the library selection change, so that views
 * depending on them reload.
 */
public final class SubscriptionEvent {
}

package app.registration;

/**
 * The parser that the app component builds and SubscriptionRepository keeps as its mapper.
 */
public final class EntityParser {
}

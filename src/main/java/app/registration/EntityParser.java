package app.registration;

/**
 * The parser that the app component builds and SubscriptionRepository keeps as its mapper; no
 * caller asks anything of it.
 */
public final class EntityParser {
}

package app.events;

/**
 * Observer that a player keeps for the playback events of the article it plays.
 */
public interface EventObserver {
}

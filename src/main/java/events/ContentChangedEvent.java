package events;

/**
 * Posted after the search state was reset, so the content shown is rebuilt.
 */
public final class ContentChangedEvent {
}

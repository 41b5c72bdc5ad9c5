package events;

/**
 * Posted on the event bus when the bookmark dialog's page row starts loading an issue's pages.
 */
public final class PagesLoadEvent {
}

package app.cache;

/**
 * Held by the bookmarks feed for its empty state; the feed reads nothing from it yet.
 */
public final class EmptyStateCache {
}

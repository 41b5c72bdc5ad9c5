package app.offline;

/**
 * Empty class with no state; PlaceholderProvider creates instances of it.
 */
public final class PlaceholderObject {}

/*
 * Two orderings for results: by relevance or by date.
 */
package app.api;

public enum SortOrder {
    Relevance,
    Date
}

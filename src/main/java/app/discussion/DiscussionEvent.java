/*
 * Carries no fields, so an instance signals only by its type.
 */
package app.discussion;

public final class DiscussionEvent {
}

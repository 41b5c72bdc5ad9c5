/*
 * Three feed sections whose lowercase names are exactly what name() returns.
 */
package app.feed;

public enum FeedSection {
    featured, newreleases, justadded
}

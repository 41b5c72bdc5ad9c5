/*
 * Declares an empty final class with no fields or methods.
 */
package app.issues;

public final class IssueContext {
}

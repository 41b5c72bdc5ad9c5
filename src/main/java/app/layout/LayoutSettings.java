/*
 * An empty final class with no fields, methods or state.
 */
package app.layout;

public final class LayoutSettings {
}

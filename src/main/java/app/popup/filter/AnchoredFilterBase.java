/*
 * Empty common supertype that lets the different filter anchor holders be passed around as one
 * type.
 */
package app.popup.filter;

public abstract class AnchoredFilterBase {
}

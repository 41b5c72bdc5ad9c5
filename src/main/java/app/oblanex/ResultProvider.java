/*
 * Single-method interface for anything that supplies a value on demand.
 */
package app.oblanex;

public interface ResultProvider {

    Object provide();
}

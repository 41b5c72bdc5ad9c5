/*
 * A type with no members, usable only as a marker or reference type.
 */
package app.hotspot2;

public interface Translator {
}

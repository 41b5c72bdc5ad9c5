/*
 * Supplies a Translator on demand through its single get() method.
 */
package app.hotspot2;

public interface TranslatorProvider {
   
    Translator get();
}

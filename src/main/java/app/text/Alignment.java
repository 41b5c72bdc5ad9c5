package app.text;

/**
 * Text alignment of the book reader; stored in the settings by name.
 */
public enum Alignment {
    LEFT
}

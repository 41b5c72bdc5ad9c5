package app.text;

/**
 * Line height steps of the book reader; the value is the line height as a multiple of the font
 * size.
 */
public enum TextSize {
    MEDIUM(1.5f);

    private final float value;

    TextSize(float value) {
        this.value = value;
    }

    public final float getValue() {
        return value;
    }
}

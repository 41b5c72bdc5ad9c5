/*
 * Reading speeds given as percentages of the system rate; SpeechReader matches its speed against
 * these values.
 */
package app.speech;

public enum Speed {
    SLOW (50 ),
    REGULAR (100 ),
    FAST (150 ),
    THE_FASTEST (200);

    private final int value;

    Speed(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

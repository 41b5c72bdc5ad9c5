/*
 * Enumerates six relay call kinds, each with a fixed integer value from 0 to 5 in declaration
 * order. getValue returns that value, and Companion is empty.
 */
package app.relay;

public enum CallType {
    GET(0),
    SET(1),
    APPLY(2),
    CONSTRUCT(3),
    ENDPOINT(4),
    RELEASE(5);

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
    
    private final int value;

    CallType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

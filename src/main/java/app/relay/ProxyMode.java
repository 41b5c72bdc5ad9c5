/*
 * Enumerates four proxy modes with fixed integer values from 0 to 3 in declaration order. getValue
 * returns that value, and Companion is empty.
 */
package app.relay;

public enum ProxyMode {
    RAW(0),
    PROXY(1),
    THROW(2),
    HANDLER(3);

    public static final Companion Companion = new Companion();
    
    private final int value;

    public static final class Companion {
    }

    ProxyMode(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

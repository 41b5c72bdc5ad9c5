/*
 * Two publication list modes, each carrying a fixed int code read via getValue.
 */
package app.state;

public enum PublicationsMode {
    Publications(0),
    PublicationsSearch(1);

    private final int value;

    PublicationsMode(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

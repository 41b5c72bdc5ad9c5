/*
 * Kinds of related link: Continuation carries the string "continuation", and Unknown returns null
 * from getValue.
 */
package app.issue2;

public enum LinkRelation {
    Continuation("continuation"),
    Unknown(null);

    private final String value;

    private LinkRelation(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * Lists where an ad sits on screen, each mapped to a lowercase key that ad JSON writes and
 * fromValue reads back.
 */
package app.ads;

import java.util.NoSuchElementException;

public enum Position {

    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    public static final Companion Companion = new Companion();

    private final String position;

    Position(String position) {
        this.position = position;
    }

    public final String getPosition() {
        return position;
    }

    public static final class Companion {

        /**
         * Case-sensitive exact match; "Top" or null throws NoSuchElementException.
         */
        public final Position fromValue(String value) {
            for (Position it : values()) {
                if (it.getPosition().equals(value)) {
                    return it;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}

/*
 * Lists the screens where ads can be placed, each tied to the lowercase key written into ad JSON
 * and read back by fromValue.
 */
package app.ads;

import java.util.NoSuchElementException;

public enum Placement {

    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pagenplus1"),
    ARTICLE("article");

    public static final Companion Companion = new Companion();

    private final String placement;

    Placement(String placement) {
        this.placement = placement;
    }

    public final String getPlacement() {
        return placement;
    }

    public static final class Companion {

        /**
         * Scans values() comparing keys exactly; an unknown, differently cased or null value
         * throws NoSuchElementException rather than returning null.
         */
        public final Placement fromValue(String value) {
            for (Placement it : values()) {
                if (it.getPlacement().equals(value)) {
                    return it;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}

/*
 * A named on-off switch: a text name with a mutable enabled flag.
 */
package app.api;

public final class TextFlag {

    public String name;
    public boolean enabled;
}

// Stands in for the settings holder of the tracking SDK that App sets up with the tracker key (obfuscated name kept).
package um;

public final class e {
    /** The application name the tracker reports under. */
    public static String o;
}

// Stands in for a set-up step of the tracking SDK that App sets up with the tracker key (obfuscated name kept).
package on;

public final class l_2 {
    public static boolean done;

    /** Runs the SDK's one-time set-up; here it only records that it ran. */
    public static void a() {
        done = true;
    }
}

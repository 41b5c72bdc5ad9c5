// Stands in for the optional value of Google Play services' flag library (obfuscated name kept): a value that may be absent.
package w6;

public abstract class z4_2 {
    /** The value; there is one only when b() is true. */
    public abstract Object a();

    /** Whether there is a value. */
    public abstract boolean b();
}

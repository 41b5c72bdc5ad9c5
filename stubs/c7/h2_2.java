// Stands in for the flag registry of Google Play services' flag library (obfuscated name kept): its one instance.
package c7;

public final class h2_2 extends g2_2 {
    public static final h2_2 b = new h2_2();
}

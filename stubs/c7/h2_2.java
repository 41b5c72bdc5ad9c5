// Stands in for the static instance of Google Play services measurement's flag holder (obfuscated name kept).
package c7;

public final class h2_2 {
    public static final g2_2 b = new g2_2();
}

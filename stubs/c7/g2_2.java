// Stands in for Google Play services measurement's flag holder that AppUtils' flag supplier reads before the flag (obfuscated name kept).
package c7;

public final class g2_2 {
}

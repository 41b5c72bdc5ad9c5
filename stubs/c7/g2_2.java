// Stands in for the flag registry type of Google Play services' flag library (obfuscated name kept); AppUtils only reads its instance.
package c7;

public class g2_2 {
}

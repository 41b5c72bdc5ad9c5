// Stands in for the flag-overrides holder of Google Play services' flag library (obfuscated name kept):
// the overrides are absent until the library sets them.
package w6;

public final class sa_2 {
    public static final sa_2 b = new sa_2();

    public volatile z4_2 value = y4_2.a;

    public z4_2 zza() {
        return value;
    }
}

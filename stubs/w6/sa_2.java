// Stands in for Google Play services' flag library's static supplier of hermetic flag overrides (obfuscated name kept): there are none, so its value is absent.
package w6;

public final class sa_2 {
    public static final sa_2 b = new sa_2();

    public z4_2 zza() {
        return y4_2.a;
    }
}

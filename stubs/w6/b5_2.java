// Stands in for the supplier interface of Google Play services' flag library (obfuscated name kept).
package w6;

public interface b5_2 {
    Object zza();
}

// Stands in for the logger interface of Google Play services' flag library (obfuscated name kept): AppUtils logs through it.
package gn;

public interface b_2 {
    void a(String tag, String message);
}

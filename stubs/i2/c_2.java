// Stands in for a marker interface of Google Play services' flag library (obfuscated name kept); no member of it is called.
package i2;

public interface c_2 {
}

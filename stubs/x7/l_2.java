// Stands in for an internal interface of Google Play services' measurement library (obfuscated name kept) that TaggedHolder implements; the code calls none of its members.
package x7;

public interface l_2 {
}

// Stands in for the HTTP handler base of the Treasure Data SDK (not served on Maven Central; obfuscated name kept): TreasureDataConfig only extends it, and nothing is sent.
package pn;

public class b_2 {
}

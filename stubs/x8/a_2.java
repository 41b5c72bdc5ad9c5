// Stands in for Android Browser Helper's splash screen step (obfuscated name kept): run instead of the launch when one is given.
package x8;

public interface a_2 {
    void a();
}

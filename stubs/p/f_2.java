// Stands in for AndroidX browser's description of a trusted web activity launch (obfuscated name kept); the code only passes it on.
package p;

public final class f_2 {
}

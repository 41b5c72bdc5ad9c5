// Stands in for the lifecycle callback of the Twitter Kit's session monitor under its obfuscated name.
package ym;

public final class f_2 {
    public final g_2<?> monitor;

    public f_2(g_2<?> monitor) {
        this.monitor = monitor;
    }
}

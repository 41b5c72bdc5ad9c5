// Stands in for an outside library's debug log sink that the shrinker merged into app.display.AppUtils (obfuscated name kept).
package gn;

public interface b_2 {
    void a(String tag, String message);
}

// Stands in for the flag overrides of Google Play services' flag library (obfuscated name kept): flag values by package and flag name.
package w6;

import java.util.Map;

public final class m4_2 {
    private final Map<String, Map<String, String>> flags;

    public m4_2(Map<String, Map<String, String>> flags) {
        this.flags = flags;
    }
}

// Stands in for the receiver of Crashlytics' app-exception analytics event in the Crashlytics version the code was built with (obfuscated name kept; the Crashlytics served here has no such type).
package q9;

import android.os.Bundle;

public interface a_2 {
    void h(Bundle params);
}

// Stands in for androidx.viewbinding.ViewBinding (androidx viewbinding), which Maven Central does not serve.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}

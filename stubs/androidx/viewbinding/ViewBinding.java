// Stands in for androidx.viewbinding.ViewBinding (AndroidX view binding), not served on Maven Central.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

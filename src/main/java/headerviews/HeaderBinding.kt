/*
 * Bundles a header's views (the container and logo loader are optional) with a LogoState that
 * reports whether the logo is ready.
 */
package headerviews

import android.view.View
import com.evsanor.pressreader.android.view.LogoLoaderLayout

class HeaderBinding(
    @JvmField val container: View?,
    @JvmField val companionView: View,
    @JvmField val logoLoader: LogoLoaderLayout?,
    @JvmField val logoState: LogoState
) {
    interface LogoState {
        fun isReady(): Boolean
    }
}

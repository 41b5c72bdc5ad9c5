package headerviews

import android.view.View

class HeaderBinding(
    @JvmField val container: View?,
    @JvmField val companionView: View,
    @JvmField val logoLoader: LogoLoader?,
    @JvmField val logoState: LogoState
) {
    interface LogoLoader {
        fun setLogoProgressVisibility(visibility: Int)

        fun setLogoVisibility(visibility: Int)
    }

    interface LogoState {
        fun isReady(): Boolean
    }
}

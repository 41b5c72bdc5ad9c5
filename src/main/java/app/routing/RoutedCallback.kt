package app.routing

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Router fragment callbacks as two settable handlers: add runs when a fragment is attached to the
 * router, backStackChanged when one is detached from it.
 */
class RoutedCallback : FragmentManager.FragmentLifecycleCallbacks() {
    var add: ((FragmentManager, Fragment, Context) -> Unit)? = null
    var backStackChanged: ((FragmentManager, Fragment) -> Unit)? = null

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        add?.invoke(fm, f, context)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        backStackChanged?.invoke(fm, f)
    }
}

package app.navigation

import androidx.fragment.app.FragmentTransaction

/** The campaign landing's transition, compiled as [ResetBackStackAction]: k_2's push animation. */
fun FragmentTransaction.transitionToSelf() {
    ResetBackStackAction.instance.invoke(this)
}

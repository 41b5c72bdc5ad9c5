/*
 * Builds a navigation bar of buttons and keeps track of which one is highlighted. A subclass fills
 * a container in setupBar by calling addButton once per button; buttons are appended in call order
 * and take their labels from buttonLabelProvider when created, so a provider change affects only
 * buttons added afterwards. setActiveButton later finds a bar by the navigation_bar view id in the
 * fragment's activity, updates each button's active state and records the highlighted name in
 * activeButton.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.reading.fragments.BaseController
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import logging.Logger

abstract class NavigationBarController {
    enum class ButtonName {
        HOME, MY_LIBRARY, MORE, LOCAL_STORE, BOOKMARKS, BOOKMARKS_ANON, HOTSPOT_MAP, ACCOUNTS, ACCOUNTS_TABLET, WEBVIEW, SETTINGS, BLOG, HELP_CENTER, SIGNIN, EXIT
    }

    /**
     * Starts null and changes only when setActiveButton marks a child active; if no child matches,
     * the previous value is kept.
     */
    var activeButton: ButtonName? = null
    open val labelProvider: NavigationLabelProvider = DefaultLabelProvider()

    abstract fun setupBar(fragment: RouterFragment, activity: Context, container: ViewGroup)

    fun setActiveButton(fragment: BaseController, buttonName: ButtonName) {
        // Only screens hosted by the main router may change the highlight; a nested router, or a
        // null routerFragment, returns without logging.
        if (fragment.routerFragment == null || fragment.routerFragment != fragment.mainRouter) return
        if (fragment.activity == null) {
            Logger.tag("setNavigationButtonActive")
            Logger.error("View controller is not attached to activity")
            return
        }
        val navBar: ViewGroup? =
            fragment.requireActivity().findViewById(R.id.navigation_bar)
        if (navBar == null) {
            Logger.tag("setNavigationButtonActive")
            Logger.error("Cannot find navigationBar")
            return
        }
        // Every child of the bar must be a NavigationBarButton or the cast throws
        // ClassCastException; each child is set active or inactive, so one call also clears the
        // old highlight.
        for (i in 0 until navBar.childCount) {
            val child = navBar.getChildAt(i) as NavigationBarButton
            child.setActive(child.buttonName === buttonName)
            if (child.isActive) {
                activeButton = child.buttonName
            }
        }
    }

    fun addButton(
        iconId: Int,
        buttonName: ButtonName,
        context: Context,
        container: ViewGroup,
        highlightedIconId: Int,
        buttonTitle: Int,
        descriptionId: Int,
        clickTask: View.OnClickListener,
    ) {
        // Only a LinearLayout with vertical orientation counts as vertical; any other ViewGroup
        // gets the non-vertical layout.
        val isVertical =
            container is LinearLayout && (container as LinearLayout).getOrientation() == LinearLayout.VERTICAL
        val button: NavigationBarButton
        // ACCOUNTS_TABLET is the only name that gets the profile button subclass.
        if (buttonName === ButtonName.ACCOUNTS_TABLET) {
            button = NavigationBarButtonProfile(context)
        } else {
            button = NavigationBarButton(context, null)
        }
        button.configure(
            iconId,
            buttonName,
            highlightedIconId,
            buttonTitle,
            descriptionId,
            isVertical,
            clickTask,
            buttonLabelProvider()
        )
        container.addView(button)
    }

    /**
     * Subclasses can override this method or labelProvider; by default this returns labelProvider.
     */
    open fun buttonLabelProvider(): NavigationLabelProvider {
        return labelProvider
    }

    open fun isBarVisible(): Boolean {
        // Nothing in this class reads this; the default reports the bar as visible.
        return true
    }

    interface NavigationLabelProvider {
        fun getLabel(buttonName: ButtonName): String
    }

    class DefaultLabelProvider : NavigationLabelProvider {
        override fun getLabel(buttonName: ButtonName): String {
            // The when has no else branch, so adding a ButtonName constant fails to compile until
            // it gets a label here; labels are fixed English strings, and BOOKMARKS with
            // BOOKMARKS_ANON and ACCOUNTS with ACCOUNTS_TABLET share text.
            return when (buttonName) {
                ButtonName.HOME -> "For You"
                ButtonName.MY_LIBRARY -> "Downloaded"
                ButtonName.MORE -> "More"
                ButtonName.LOCAL_STORE -> "Browse"
                ButtonName.BOOKMARKS -> "Bookmarks"
                ButtonName.BOOKMARKS_ANON -> "Bookmarks"
                ButtonName.HOTSPOT_MAP -> "Hotspot Map"
                ButtonName.ACCOUNTS -> "Accounts"
                ButtonName.ACCOUNTS_TABLET -> "Accounts"
                ButtonName.SETTINGS -> "Settings"
                ButtonName.WEBVIEW -> "WebView"
                ButtonName.BLOG -> "Blog"
                ButtonName.HELP_CENTER -> "Help Center"
                ButtonName.SIGNIN -> "Sign in"
                ButtonName.EXIT -> "Exit"
            }
        }
    }
}

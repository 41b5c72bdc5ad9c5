package braze

import com.appboy.IAppboyNavigator

/**
 * The navigator registered with Braze; the SDK stand-in never navigates, so it declares nothing
 * to override.
 */
class AppboyNavigatorCustom : IAppboyNavigator

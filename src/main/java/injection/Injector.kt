package injection

import app.di3.AppComponent2
import app.di3.ComponentHolder
import devicemanagement.DeviceManagementFragment

/**
 * Hands screens their view model factory from the app's component; null until that component is built.
 */
object Injector {
    val deviceManagementComponent: DeviceManagementComponent?
        get() = (ComponentHolder.Locator2.component as? AppComponent2)?.let { DeviceManagementComponent(it) }
}

class DeviceManagementComponent(private val component: AppComponent2) {
    fun inject(fragment: DeviceManagementFragment) {
        fragment.viewModelProvider = component.viewModelFactoryProvider.get()
    }
}

/*
 * Runs a sign-in flow with no screen of its own beyond a progress dialog. onAttach takes the view
 * model factory and navigator from the application component and builds a DeviceAuthorizer from
 * the navigator. onViewCreated starts the first sign-in provider against the default service; on
 * success the authorizer loads services and authorizes with the returned key. The error,
 * dismissal, result and dismiss callbacks all end by finishing the fragment.
 */
package login2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth.DeviceAuthorizer
import app.connection.DialogController
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.reading.fragments.BaseDialogFragment
import app.navigation.Navigator
import app.oauth.AuthMethod

class LoginFragment : BaseDialogFragment() {
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var navigationController: Navigator
    lateinit var checker: DeviceAuthorizer
    /**
     * Created lazily with the factory assigned in onAttach, so it must not be read before
     * attachment.
     */
    val viewModel: StartupViewModel by viewModels { viewModelProvider }

    companion object {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.companion.component?.let {
            viewModelProvider = (it as AppComponentImpl).factoryProvider.get()
            navigationController = it.pageControllerModule.provideNavigationController()
        }
        // Runs after the block above, so navigationController must already be set; if
        // AppInitializer.companion.component is null this throws for an uninitialized lateinit.
        checker = navigationController.createActivityHelper(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no default service or no sign-in provider the method returns early, leaving the
        // empty view in place without finishing.
        val service = viewModel.serviceManager.defaultService ?: return
        val account =
            viewModel.clientConfigRepository.signInProviders.values.firstOrNull() ?: return
        // The third argument is true only when the service is not a device account; a non-null
        // handle returned by startLogin is kept in subscriptions.
        account.startLogin(
            requireActivity(),
            service,
            !service.isDeviceAccount(),
            null,
            object : AuthMethod.ExtendedCallBack {
                override fun onError(message: String) {
                    hideProgressDialog()
                    finish()
                }

                override fun onResult(authKey: String, deviceAccount: Boolean) {
                    // Wired only once a key arrives, so the authorizer's progress maps onto this
                    // fragment's dialog and its outcome or dismissal finishes the fragment.
                    checker.progressController = object : DeviceAuthorizer.ProgressController {
                        override fun showProgress() {
                            showProgressDialog(null)
                        }

                        override fun hideProgress() {
                            hideProgressDialog()
                        }
                    }
                    checker.resultListener = DeviceAuthorizer.ResultListener { _, _ -> finish() }
                    checker.dismissCallback = DialogController.DismissCallback { finish() }
                    // SERVER_URL comes from the fragment arguments and is null when arguments or
                    // the key are absent.
                    checker.loadServicesAndAuthorize(
                        authKey,
                        arguments?.getString("SERVER_URL")
                    )
                }

                override fun onDismissed() {
                    hideProgressDialog()
                    finish()
                }
            }
        )?.let { subscriptions.add(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty FrameLayout is returned because the fragment only hosts the login flow and its
        // progress dialog.
        return FrameLayout(requireContext())
    }
}

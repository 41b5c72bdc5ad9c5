/*
 * Shows a personal-info editing dialog built around EditPersonalInfoView, with its repository and
 * view-model factory taken from the app component on attach. The view receives the user info and
 * preferred service id from the arguments and is then initialised with the profile repository.
 * Confirming saves through the activity-scoped FlowViewModel and dismisses; closing only
 * dismisses, and both hide the keyboard first.
 */
package accounts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import viewmodels.FlowViewModel
import app.di3.PressReaderApp
import app.display.AppUtils
import app.display.AppUtils.Companion.hideKeyboard
import app.di6.AppComponent
import app.di6.AppComponentImpl
import app.purchase.ProfileRepository
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView
import com.evsanor.pressreader.android.view.model.UserInfo

class EditPersonalInfoFragment : DialogFragment() {

    private val viewModel by activityViewModels<FlowViewModel> {
        viewModelProvider
    }
    lateinit var userProfileRepository: ProfileRepository
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AppComponent.ComponentHolder.INSTANCE.getComponent() as AppComponentImpl
        userProfileRepository = component.profileRepositoryProvider.get()
        viewModelProvider = component.mapViewModelFactoryProvider.get()
        PressReaderApp.getInstance().serverConfig.setRequestUserInfo(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = EditPersonalInfoView(requireActivity(), arguments?.getParcelable("user_info") as UserInfo?)
        view.id = R.id.root_view
        view.setListener(object : BaseUserInfoView.Listener {
            override fun onConfirm() {
                this@EditPersonalInfoFragment.view.hideKeyboard()
                viewModel.saveChanges()
                dismiss()
            }

            override fun close() {
                this@EditPersonalInfoFragment.view.hideKeyboard()
                dismiss()
            }
        })
        // A missing arguments bundle and a missing key both yield -1 here.
        val serviceId = arguments?.getLong("preferred_service", -1L) ?: -1L
        view.setService(serviceId)
        view.init(userProfileRepository)
        return view;
    }

    companion object
}

package app.account

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di3.PressReaderApp
import app.di6.AppComponent
import app.di6.AppComponentImpl
import app.navigation.Navigator
import app.reading.fragments.BaseDialogBindingFragment
import com.evsanor.ledevoirandroid.R
import registration.RegistrationField
import registration.RegistrationFields
import ui.binding2.CreateAccountBinding
import ui.callbacks.ErrorDisplayHelper

/**
 * The registration screen: the create-account form over the fields of the registration config.
 * Once the presenter has created the account it confirms (unless the caller asked to skip that)
 * and hands the new account on.
 */
class ReadingQueue : BaseDialogBindingFragment<CreateAccountBinding>() {

    @JvmField val fields = SparseArray<RegistrationField>()
    @JvmField val errorHelper = ErrorDisplayHelper()

    lateinit var viewModelProvider: ViewModelProvider.Factory
    val presenter by viewModels<RegistrationPresenter> { viewModelProvider }

    val router: Navigator get() = PressReaderApp.instance.navigator

    private var resultCode = Activity.RESULT_CANCELED

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CreateAccountBinding get() =
        CreateAccountBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (AppComponent.ComponentHolder.INSTANCE.getComponent() as AppComponentImpl).mapViewModelFactoryProvider.get()
    }

    override fun onBindingCreated(binding: CreateAccountBinding) {
        RegistrationFields.load(fields, R.raw.registration_config_base)
        RegistrationFields.load(fields, resources.getIdentifier("registration_config", "raw", requireContext().packageName))

        val formListener = RegistrationFormListener(this)
        binding.createAccountView.setFormListener(formListener)
        binding.createAccountView.setListener { finish() }
        // Signing in instead replaces this screen, as the sign-in screen's sign-up button does.
        binding.footer.setOnClickListener {
            formListener.navigateNext()
            dismiss()
        }

        val showSuccess = arguments?.getBoolean("skip_registration_confirmation", false) != true
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            presenter.state.collect { state ->
                // The presenter leaves its initial state only when the account was created.
                if (state !is AuthState.Initial) {
                    AccountCreatedTask(this@ReadingQueue, showSuccess).run()
                }
            }
        }
    }

    /** Records the result that finishRegistration hands back; reloadMagazines is not used here. */
    fun setResult(resultCode: Int, reloadMagazines: Boolean) {
        this.resultCode = resultCode
    }

    fun finishRegistration() {
        presenter.setAction(RegistrationEvent.ContinueRequested.INSTANCE)
        finishWithResult(resultCode, null)
    }

    companion object
}

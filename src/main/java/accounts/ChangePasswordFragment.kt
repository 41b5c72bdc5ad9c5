/*
 * Builds a password-change dialog in code: a ChangePasswordView is created, filled from the
 * change_password layout, and its field references, focus listeners and buttons are wired here
 * before it is returned. The arguments supply an optional service and user info, and the user info
 * hides or reveals fields. Confirming through the view's listener hides the keyboard, asks the
 * activity-scoped FlowViewModel to save and dismisses the dialog, while closing only hides the
 * keyboard and dismisses.
 */
package accounts

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import viewmodels.FlowViewModel
import app.di6.AppComponent
import app.di6.AppComponentImpl
import app.presenter.SignInPresenter
import app.account.password.ConfirmPasswordFocusListener
import app.account.password.NewPasswordFocusListener
import app.authorization.ui.SwitchClickListener
import app.callbacks.DialogClickDispatcher
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo

class ChangePasswordFragment : DialogFragment() {

    /**
     * Scoped to the activity, so fragments of the same activity share this FlowViewModel; the
     * factory must be set before first access, which onAttach does.
     */
    private val viewModel by activityViewModels<FlowViewModel> {
        viewModelProvider
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched from the app component's factory provider on each attach.
        viewModelProvider = (AppComponent.ComponentHolder.INSTANCE.getComponent() as AppComponentImpl).mapViewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ChangePasswordView(activity)
        val preferredService = arguments?.getParcelable<Service>("preferred_service")
        val userInfo: UserInfo? = arguments?.getParcelable("user_info")

        (view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.change_password, view)

        // Without a preferred_service argument, another service is used instead.
        val service = preferredService ?: androidx.recyclerview.widget.g_2.a()
        view.presenter = SignInPresenter(view, service, userInfo)
        // These field assignments must follow the inflate call, because the ids come from the
        // change_password layout.
        view.toolbar = view.findViewById(R.id.toolbar);
        // The close icon is optional; when the toolbar has none, the safe call skips wiring it.
        view.toolbar.findViewById<ImageView>(R.id.dialog_close)?.let { closeButton ->
            closeButton.setImageResource(R.drawable.ic_close)
            closeButton.setOnClickListener(DialogClickDispatcher(view, 4))
        }
        view.form = view.findViewById(R.id.form);
        view.newEmailLayout = view.findViewById(R.id.new_email);
        view.currentPasswordLayout = view.findViewById(R.id.current_password);
        view.newPasswordLayout = view.findViewById(R.id.new_password);
        view.confirmPasswordLayout = view.findViewById(R.id.confirm_password);
        view.confirmButton = view.findViewById(R.id.confirm_button);

        userInfo?.let {
            // Users without a password can't be asked for the current one
            if (TextUtils.isEmpty(it.password)) {
                view.currentPasswordLayout.visibility = View.GONE
            }
            // With no email on file the user has to enter one, so the new-email field is flagged
            // and shown.
            if (TextUtils.isEmpty(it.email)) {
                view.showNewEmail = true
                view.newEmailLayout.visibility = View.VISIBLE
            }
        }
        // The email focus listener is attached only when that field is shown.
        if (view.showNewEmail) {
            view.newEmailLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                view.onEmailFocusChanged(hasFocus)
            }
        }

        view.newPasswordLayout.editText?.onFocusChangeListener = NewPasswordFocusListener(view);
        view.confirmPasswordLayout.editText?.onFocusChangeListener = ConfirmPasswordFocusListener(view);

        view.findViewById<TextView>(R.id.dialog_title)?.text = service.displayName
        view.confirmButton.setOnClickListener(SwitchClickListener(view, 4))
        view.setListener(object : ChangePasswordView.Listener {
            override fun onRefresh() {
                hideKeyboard()
                viewModel.saveChanges()
                dismiss()
            }

            override fun close() {
                hideKeyboard()
                dismiss()
            }
        })
        return view
    }

    /**
     * Uses the window token of the fragment's root view; does nothing once the view is gone or no
     * input manager is available.
     */
    fun hideKeyboard() {
        view?.let { view ->
            val inputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object
}

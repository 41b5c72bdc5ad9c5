/*
 * Hosts a sign-in dialog built on a ViewFlipper, with one page for a credentials form (user name,
 * password, client name) and one for password recovery. onBindingCreated copies the launch
 * arguments into the ProviderStore view model and collects its state flow to drive loading and
 * recovery alerts. It also wires the buttons: credentials go through validateAndSubmit, and
 * provider buttons go through onSocialProviderSelected. Most completions end in finishWithResult,
 * which either opens the email consent screen (answered through onConsentSaved) or hands a result
 * to the caller and dismisses. The flags set from the arguments are read again later by the
 * toolbar setup, finish and result-forwarding code.
 */
package app.authorization.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.filterIsInstance
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import ui.binding2.AuthorizationFormBinding
import ui.binding2.ScreenBinding
import app.auth.DeviceAuthorizer
import util.BundleUtils
import app.base.hide
import app.base.show
import app.connection.ConnectionErrorDialog
import app.connection.DialogController
import app.connection.UserNotification
import app.drm.ArticleTextMethods
import app.display.AppUtils
import app.di3.PressReaderApp
import app.di6.AppComponent
import app.di6.AppComponentImpl
import app.navigation.CompletionListener
import app.navigation.FragmentHost
import app.navigation.Navigator
import app.oauth.AuthMethod
import onboarding.EmailAuthOption
import app.reading.fragments.BaseDialogBindingFragment
import app.ui2.getTrimmedText
import javax.inject.Inject

/**
 * Implements EmailConsentFragment.Callback so that the consent screen opened by finishWithResult
 * can report back through onConsentSaved.
 */
internal class AuthorizationFragment : BaseDialogBindingFragment<ScreenBinding>(), EmailConsentFragment.Callback {

    @JvmField var checker: DeviceAuthorizer? = null

    /**
     * Filled by the injection in onAttach, which must run before viewModel is first read, since
     * the view model is created through this factory.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Used to build the alerts for recovery replies and social sign-in errors.
     */
    @Inject
    lateinit var userNotification: UserNotification

    /**
     * Created lazily and scoped to this fragment on first access, so any read before onAttach
     * finishes injection would fail on the uninitialized factory.
     */
    val viewModel by viewModels<ProviderStore> { viewModelProvider }

    /**
     * Bound from contentContainer in onBindingCreated; setLoading, validateAndSubmit and
     * focusEmptyField all read it and throw if they run before that binding.
     */
    lateinit var authorizationForm: AuthorizationFormBinding

    /**
     * Set only by showRecoveryPage; setOnboardingProgressStopped checks it before removing a
     * flipper page, and setupSkipControls uses it to decide whether the confirm text shows.
     */
    private var recoveryPageShown = false

    /**
     * Bundle key under which onSaveInstanceState stores the id of the flipper's current child.
     */
    private val viewStateKey: String = "Restore_View_State_Key"
    /**
     * Request code passed to openRegistration from both the sign-up button and the email option.
     */
    private val registrationRequestCode = 2099

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenBinding get() =
        ScreenBinding::inflate

    /**
     * Order matters here: arguments are copied into the view model before any flag such as
     * skipToLogin or isSignInMode is read, and authorizationForm is bound before the collectors
     * and listeners that use it.
     */
    override fun onBindingCreated(binding: ScreenBinding) {

        with(binding) {
            // From API 30 the window draws behind the system bars, and the listener below pads the
            // content instead; onStop turns decor fitting back on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.window?.setDecorFitsSystemWindows(false)

                // keep the content above the keyboard and the system bars
                ViewCompat.setOnApplyWindowInsetsListener(contentContainer) { _, insets ->
                    val bottom = insets.getInsets(
                        WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars()
                    ).bottom
                    // Only the bottom padding is replaced, so repeated inset dispatches overwrite
                    // it rather than stacking. For example, with a 900 px keyboard and a 48 px
                    // navigation bar, the union gives a bottom of 900.
                    contentContainer.setPadding(
                        contentContainer.paddingLeft,
                        contentContainer.paddingTop,
                        contentContainer.paddingRight,
                        bottom
                    )
                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }
            // Resets the recovery state to Idle so that the collector below starts from a neutral
            // state, not one left from an earlier view.
            viewModel.setState(RecoveryState.Idle.INSTANCE)
            // form
            authorizationForm = AuthorizationFormBinding.bind(contentContainer)

            with(viewModel) {
                // A fragment without arguments reads from an empty bundle, so every flag below
                // falls back to false and every string to null.
                val args = arguments ?: BundleUtils.emptyBundle()

                isUserSigningUp = args.getBoolean("is_user_signing_up", false)
                showSkipButton = args.getBoolean("show_skip_button", false)
                serverUrl = args.getString("SERVER_URL")
                // Any one of three conditions sets skipToLogin. For example, arguments that carry
                // only "username" make it true even though the email-login flag is false.
                skipToLogin = isProviderLogin
                        || args.getBoolean("is_skipping_to_email_login", false)
                        || args.containsKey("username")
                recoveryPassword = args.getBoolean("recovery_password", false)
                showOnboardingText = args.getBoolean("show_onboarding_text", false)
                providerId = args.getString("provider")
                navigateToTrialDialog =
                    args.getBoolean("navigate_to_trial_dialog", false)
                returnToPayment =
                    args.getBoolean("return_to_payment", false)
                userName = args.getString("username")
                password = args.getString("password")
                toLocalStore = args.getBoolean("toLocalStore", false)
                openBookmarks = args.getBoolean("open_bookmarks", false)
            }


            // launchWhenStarted suspends collection while the view is below STARTED and cancels it
            // with the view lifecycle. Each state updates both forms' loading UI and may show a
            // recovery alert.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.stateFlowView.collect { state ->
                    setLoading(this@AuthorizationFragment, state is RecoveryState.Loading)
                    setRecoveryLoading(state is RecoveryState.Loading)
                    showRecoveryAnswer(state)
                }
            }

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Only SocialOption effects reach AuthStateCollector; any other effect type on
                // effectFlow is dropped by the filter.
                AuthStateCollector(viewModel.effectFlow.filterIsInstance<SocialOption>(), this@AuthorizationFragment).collect()
            }

            with(authorizationForm) {
                authorizationPassword.editText?.apply {
                    // The IME Done action submits exactly like the sign-in button. Returning false
                    // for other actions leaves their default handling in place.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            validateAndSubmit()
                            true
                        } else {
                            false
                        }
                    }
                }
            }

            // The toolbar title is always hidden in this dialog.
            registrationDialogToolbar.dialogTitle.visibility = View.GONE

            // Sign-in without skipping gets the skip and back controls. Every other case gets a
            // close button, and the first empty field is focused.
            if (viewModel.isSignInMode && !viewModel.skipToLogin) {
                setupSkipControls()

                // Fires on every layout pass, but focus moves only when the bottom shrinks from a
                // real value. For example, 1800 to 1100 triggers it, while the first layout
                // (oldBottom 0) or a growing layout does not.
                binding.viewFlipper.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    // keep the sign-in button in view when the keyboard shrinks the layout
                    if (oldBottom > 0 && bottom < oldBottom) {
                        authorizationForm.authorizationBtnAuthorize.requestFocus()
                    }
                }
            } else {
                registrationDialogToolbar.dialogClose.apply {
                    setImageResource(R.drawable.ic_close)
                    // Cancels with reloadMagazines false, so finishWithResult skips the consent
                    // screen and dispatches a cancel.
                    setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }
                    visibility = View.VISIBLE
                }

                registrationDialogToolbar.dialogBack.visibility = View.GONE

                // May remove the flipper's first page through showRecoveryPage; it also hides the
                // onboarding progress.
                setOnboardingProgressStopped()
                focusEmptyField()
            }

            // The label and divider are nullable bindings, so a layout variant without them is
            // tolerated.
            if (AppUtils.isLargeScreen()) {
                signInLabel?.visibility = View.GONE
                signInDivider?.visibility = View.GONE
            }


            authorizationForm.authorizationBtnSignup.also { signupButton ->
                if (viewModel.isSignUpEnabled) {
                    signupButton.visibility = View.VISIBLE
                    signupButton.setOnClickListener {
                        PressReaderApp.instance.navigator.openRegistration(
                            dialogRouter,
                            null,
                            registrationRequestCode
                        )
                    }
                } else {
                    signupButton.visibility = View.GONE
                }
            }

            val isTabletOrFolded = AppUtils.isLargeScreen()

            // The logo may be absent from this layout, hence the nullable lookup.
            val logo = contentContainer.findViewById<View?>(R.id.logo1)

            // The action is registered only when both the logo and the gradient background exist
            // and the background is visible at bind time. It then runs before every draw and on
            // every scroll of the content container.
            contentContainer.findViewById<View>(R.id.gradient_background)?.let { backgroundImage ->
                if (logo != null
                    && backgroundImage.visibility == View.VISIBLE) {
                    CenterVerticallyAction(logo, isTabletOrFolded, backgroundImage).also {
                        contentContainer.viewTreeObserver.addOnPreDrawListener(PreDrawListener(it))
                        contentContainer.viewTreeObserver.addOnScrollChangedListener(
                            ScrollChangedListener(it)
                        )

                    }
                }
            }

            // The agreement text is optional. Its movement method comes from ArticleTextMethods,
            // so touches on the link spans are handled there.
            val agreeText = contentContainer.findViewById<TextView?>(R.id.user_agree_text)
            agreeText?.let {
                it.movementMethod =
                    ArticleTextMethods.movementMethodFactory.createMovementMethod(activity)
                val text = HtmlCompat.fromHtml(
                    getString(R.string.onboarding_authorization_agree_text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                // The cast requires fromHtml to return an object that is also Spannable; otherwise
                // it throws ClassCastException.
                val spannable = text as Spannable
                // The spans are taken into an array before the loop, so the spans added inside it
                // are not visited again.
                val allSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)


                // Each URL span is overlaid with a new URLSpan carrying the span's own href; the
                // original spans stay attached, so both sit on the same range.
                allSpans.forEach {
                    spannable.setSpan(
                        URLSpan(it.url),
                        spannable.getSpanStart(it),
                        spannable.getSpanEnd(it),
                        0
                    )
                }

                // The same spannable, now carrying both sets of URL spans, is set back on the
                // view.
                it.text = spannable
            }

            // With social sign-in enabled and no skip to login, sign-in mode asks for the social
            // providers and other modes stop the onboarding progress.
            if (!viewModel.skipToLogin &&
                viewModel.isSocialLoginEnabled
            ) {
                if (viewModel.isSignInMode) {
                    viewModel.setAction(AuthorizationAction.NavigateBack.INSTANCE)
                } else {
                    setOnboardingProgressStopped()
                }
            } else if (viewModel.isSignInMode && !viewModel.skipToLogin) {
                // Without social sign-in there is no provider to choose: the form page comes first.
                showRecoveryPage()
            }

            // When the arguments name a provider, a progress dialog is shown and ShowLoginError is
            // passed to the view model before the fields are filled.
            if (!viewModel.providerId.isNullOrEmpty()) {
                showProgressDialog(null)

                viewModel.setAction(AuthorizationAction.ShowLoginError.INSTANCE)
            }

            authorizationForm.authorizationClientName.editText?.also {
                // setText with a null serverUrl leaves the field empty. selectAll makes the first
                // keystroke replace the prefilled value.
                it.setText(viewModel.serverUrl)
                it.selectAll()
            }

            // The user name and password are written only when the arguments supply them;
            // otherwise the fields keep their current text.
            viewModel.userName?.also {
                authorizationForm.authorizationUserName.editText?.setText(it)
            }

            viewModel.password?.also {
                authorizationForm.authorizationPassword.editText?.setText(it)
            }

            authorizationForm.authorizationBtnAuthorize.setOnClickListener { validateAndSubmit() }

            binding.authorizationRecovery
                .submitButton
                .setOnClickListener {
                    // An empty name is asked for on the field, and nothing is sent.
                    with(binding.authorizationRecovery.recoveryUserName) {
                        // Errors are enabled before assignment; a null error clears a message left
                        // by an earlier press.
                        isErrorEnabled = true
                        error = if (getTrimmedText().isEmpty()) getString(R.string.error_empty_username) else null
                        if (error != null) {
                            requestFocus()
                            return@setOnClickListener
                        }
                    }
                    // The field is trimmed again here, giving the same value that passed the
                    // emptiness check.
                    viewModel.setAction(
                        AuthorizationAction.RecoveryAction(
                            binding.authorizationRecovery.recoveryUserName.getTrimmedText()
                        )
                    )
                }

            authorizationForm.authorizationBtnRecovery.also { recoveryButton ->
                recoveryButton.setOnClickListener {
                    // Moves to the flipper's next child with left-slide animations, the same
                    // sequence the email option uses in onSocialProviderSelected.
                    binding.viewFlipper.apply {
                        setInAnimation(activity, R.anim.slide_left_in)
                        setOutAnimation(activity, R.anim.slide_left_out)
                        showNext()
                    }
                }
                // ORs a flag value read from an integer resource into paintFlags, keeping all
                // existing flags. The value can therefore differ per resource configuration.
                recoveryButton.paintFlags = recoveryButton.paintFlags.or(
                    recoveryButton.resources.getInteger(
                        R.integer.authorization_recovery_paing_flag
                    )
                )
            }

            // Provider login switches the user name to plain text input with the login-id hint,
            // clears the password field's drawables and hides the recovery link.
            if (viewModel.isProviderLogin) {
                authorizationForm.authorizationUserNameEdit.also {
                    it.inputType = InputType.TYPE_CLASS_TEXT
                }
                authorizationForm.authorizationUserName.also {
                    it.hint = getString(R.string.login_id)
                }
                authorizationForm.authorizationPasswordEdit.also {
                    it.setCompoundDrawables(null, null, null, null)
                }

                authorizationForm.authorizationBtnRecovery.also {
                    it.visibility = View.GONE
                }
            }

            // Sign-up also hides the recovery link, whatever the provider state.
            if (viewModel.isUserSigningUp) {
                authorizationForm.authorizationBtnRecovery.also {
                    it.visibility = View.GONE
                }
            }

            if (viewModel.recoveryPassword) {
                // Show recovery pass page
                showRecoveryPage()
            }

            // Focusing an empty user name runs focusEmptyField, which sets the Next action and
            // requests focus on that field again.
            authorizationForm.authorizationUserNameEdit.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && authorizationForm.authorizationUserNameEdit.text.isNullOrBlank()) {
                    focusEmptyField()
                }
            }
        }

    }

    /**
     * Inflates with attachToRoot false, so layout params come from cardContainer, and then adds
     * the view explicitly. Styling applies only when the inflated root is a MaterialButton, but
     * the click listener and addView run in every case.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun addSocialButton(
        authMethod: AuthMethod,
        context: Context,
        cardContainer: ViewGroup
    ) {

        val buttonView =
            LayoutInflater.from(context).inflate(
                R.layout.authorization_social_rect_button,
                cardContainer,
                false
            )

        if (buttonView is MaterialButton) {
            with(buttonView) {
                with(this@AuthorizationFragment.resources) {
                    // The label joins the localized prefix with the onboarding title, while
                    // contentDescription below uses the method's own button text.
                    text = "${getString(R.string.continue_with)} ${authMethod.getOnboardingTitle()}"
                    // Colors are resolved through requireContext, which throws if the fragment is
                    // detached when this is called.
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            authMethod.backgroundColorResId
                        )
                    )
                    setTextColor(ContextCompat.getColor(requireContext(), authMethod.textColorResId))
                    // The icon is loaded from buttonIconResId; getDrawable with a null theme ignores
                    // the fragment's theme.
                    icon = getDrawable(authMethod.buttonIconResId, null)
                    contentDescription = authMethod.getButtonText(context)
                }
            }
        }

        // A click takes the same path as any other provider choice, including the email option.
        buttonView.setOnClickListener { onSocialProviderSelected(authMethod) }
        cardContainer.addView(buttonView)
    }

    /**
     * A successful result with reloadMagazines opens the consent screen and keeps this fragment.
     * Its onConsentSaved calls back with RESULT_OK and false, which takes the else branch, so the
     * consent screen opens at most once per flow.
     */
    fun finishWithResult(resultCode: Int, reloadMagazines: Boolean) {
        if (reloadMagazines && resultCode == Activity.RESULT_OK) {
            PressReaderApp.instance.navigator.openEmailConsent(getRouterFragment(), this)
        } else {
            val extras = Intent()

            // With the trial-dialog flag, ShowRecovery is passed to the view model, and the
            // back_command, local-store and bookmark handling is skipped. The result is still
            // dispatched below.
            if (viewModel.navigateToTrialDialog) {
                viewModel.setAction(AuthorizationAction.ShowRecovery.INSTANCE)
            } else {
                // getInt reads a missing key as 0, so back_command is copied only when
                // requestForResult is non-zero. With no arguments at all the check is null != 0,
                // and the copy is still attempted.
                if (arguments?.getInt("requestForResult") != 0) {
                    extras.putExtra(
                        "back_command",
                        arguments?.getInt("back_command")
                    )
                }

                // toLocalStore is checked before openBookmarks, so it wins when both are set. Both
                // paths return early, with no result sent and no dismissFromRouter.
                if (viewModel.toLocalStore) {
                    dismiss()
                    Navigator.getCurrentFragment(activity)?.apply {
                        PressReaderApp.instance.navigator.openLocalStore(this)
                    }
                    return
                }

                if (viewModel.openBookmarks) {
                    dismiss()
                    Navigator.getCurrentFragment(activity)?.apply {
                        PressReaderApp.instance.navigator.openMainPage(this)
                    }
                    return
                }
            }

            // Only a successful result carries the service manager's latestService as
            // extra_created_service.
            if (resultCode == Activity.RESULT_OK) {
                extras.apply {
                    putExtra(
                        "extra_created_service",
                        viewModel.serviceManager.latestService
                    )
                }
            }

            // requestCode comes from the base class. With 2002 the target fragment is told of
            // completion. Any other code except -1 goes to a FragmentHost activity. Otherwise
            // nothing is delivered.
            val requestCode = this.requestCode

            val target = activity

            when {
                requestCode == 2002 -> {
                    (findTargetFragment() as? CompletionListener)?.onComplete()
                }

                requestCode != -1 &&
                        target is FragmentHost -> {
                    target.onActivityResult2(requestCode, resultCode, extras)
                }
            }

            // Runs after any dispatch, including when no receiver was found.
            dismissFromRouter()
        }
    }

    /**
     * The email option never starts a login here. Signing up opens registration and dismisses this
     * dialog, while signing in flips to the next page and focuses the first empty field.
     */
    fun onSocialProviderSelected(authMethod: AuthMethod) {
        if (authMethod is EmailAuthOption) {
            if (viewModel.isUserSigningUp) {
                PressReaderApp.instance.navigator.openRegistration(
                    dialogRouter,
                    null,
                    registrationRequestCode
                )
                dismiss()
            } else {
                binding.viewFlipper.apply {
                    setInAnimation(activity, R.anim.slide_left_in)
                    setOutAnimation(activity, R.anim.slide_left_out)
                    showNext()
                }
                focusEmptyField()
            }
            return
        }

        // Without a default service, the view model is asked to change service for this method
        // while a progress dialog shows. Otherwise the method's login starts against the service.
        val service = viewModel.serviceManager.defaultService
        if (service == null) {
            showProgressDialog(null)
            viewModel.setAction(AuthorizationAction.OnServiceChangeRequired(authMethod))
        } else {

            // The fourth argument is the negation of service.isDeviceAccount(). The nullable
            // handle returned is added to subscriptions.
            authMethod.startLogin(requireActivity(), service, !service.isDeviceAccount(), null,
                object : AuthMethod.ExtendedCallBack, AuthMethod.Callback {
                    // The auth key goes to loadServicesAndAuthorize together with serverUrl. The
                    // progress controller maps progress onto this fragment's progress dialog.
                    override fun onResult(authKey: String, isDismissal: Boolean) {
                        PressReaderApp.instance.navigator.createActivityHelper(requireActivity())
                            .apply {
                                progressController = object :
                                    DeviceAuthorizer.ProgressController {
                                    override fun showProgress() {
                                        showProgressDialog(null)
                                    }

                                    override fun hideProgress() {
                                        hideProgressDialog()
                                    }
                                }
                                resultListener = object : DeviceAuthorizer.ResultListener {
                                    // The provider is recorded whether or not sign-in succeeded.
                                    // The dialog finishes only when isDismissal is true. For
                                    // example, success with dismissal calls
                                    // finishWithResult(RESULT_OK, true), which opens the consent
                                    // screen.
                                    override fun onResult(success: Boolean, authorizedService: Service?) {
                                        viewModel.connectProvider(authMethod.id, service)
                                        if (isDismissal) {
                                            finishWithResult(
                                                resultCode = if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                                                reloadMagazines = success
                                            )
                                        }
                                    }
                                }
                                // Hides the progress dialog when the helper's dialog callback
                                // fires.
                                callback = DialogController.Callback { hideProgressDialog() }

                                loadServicesAndAuthorize(
                                    authKey,
                                    viewModel.serverUrl
                                )
                            }
                    }
                    // The alert is built only while the activity exists and is not finishing. An
                    // empty message is replaced by the generic authorization error.
                    override fun onError(message: String) {
                        activity?.takeIf {
                            !it.isFinishing
                        }?.also {
                            userNotification.buildSimpleAlert(
                                it,
                                it.getString(R.string.error_dialog_title),
                                message.takeIf { message.isNotEmpty() }
                                    ?: it.getString(R.string.error_user_authorization)
                            )
                                .show()
                        }
                    }

                    // Dismissal records the provider, hides progress and cancels without reload,
                    // so no consent screen opens.
                    override fun onDismissed() {
                        viewModel.connectProvider(authMethod.id, service)
                        hideProgressDialog()
                        finishWithResult(Activity.RESULT_CANCELED, false)
                    }
                })?.let { subscriptions.add(it) }
        }

    }

    /**
     * All three values are read once before validation and passed to LoginAttempt. Fields are
     * checked in the order client name, password, user name, and each failure requests focus, so
     * the last failing one keeps it. For example, with all three empty the user name ends focused.
     */
    fun validateAndSubmit() {
        val userName = authorizationForm.authorizationUserName.getTrimmedText()
        val password = authorizationForm.authorizationPassword.getTrimmedText()
        val service = authorizationForm.authorizationClientName.getTrimmedText()

        var isFormValid = true
        authorizationForm.authorizationClientName.apply {
            if (getTrimmedText().isEmpty()) {
                val message = getString(R.string.error_empty_clientname)
                isErrorEnabled = true
                error = message
                requestFocus()
                isFormValid = false
            } else {
                // Valid fields keep errors enabled but clear any message left by an earlier
                // attempt.
                isErrorEnabled = true
                error = null
            }
        }
        authorizationForm.authorizationPassword.apply {
            if (getTrimmedText().isEmpty()) {
                val message = getString(R.string.error_empty_password)
                isErrorEnabled = true
                error = message
                requestFocus()
                isFormValid = false
            } else {
                isErrorEnabled = true
                error = null
            }
        }
        authorizationForm.authorizationUserName.apply {
            if (getTrimmedText().isEmpty()) {
                val message = getString(R.string.error_empty_username)
                isErrorEnabled = true
                error = message
                requestFocus()
                isFormValid = false
            } else {
                isErrorEnabled = true
                error = null
            }
        }

        if (isFormValid) {
            // Only a form with all three fields filled reaches this point. Cancelling the dialog
            // routes to LoginAttempt.onCancel, and dismissing it clears the loading state. retry
            // is called on the configured dialog at once.
            ConnectionErrorDialog(requireContext()).apply {
                cancelCallback = DialogController.CancelCallback {
                    LoginAttempt(this@AuthorizationFragment, userName, password, service).onCancel()
                }
                dismissCallback = DialogController.DismissCallback { setLoading(this@AuthorizationFragment, false) }
            }.retry()
        }
    }

    /**
     * Each call removes the flipper's current first child. The flag is set before
     * setupSkipControls, so the skip confirm text can appear in this call.
     */
    fun showRecoveryPage() {
        recoveryPageShown = true
        binding.viewFlipper.removeViewAt(0)
        setupSkipControls()
    }

    private fun focusEmptyField() = with(authorizationForm) {
        // Trims every character up to and including space, like Java's trim, before the emptiness
        // check.
        fun String.isTrimmedEmpty() = trim { it <= ' ' }.isEmpty()

        // An empty user name takes focus with Next. Otherwise an empty password takes focus with
        // Done. When both are filled, the user name takes focus again. imeOptions is set before
        // focus so the keyboard shows the matching action.
        if (authorizationUserName.editText?.text.toString().isTrimmedEmpty()) {
            authorizationUserName.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
            authorizationUserName.requestFocus()
        } else {
            if (authorizationPassword.editText?.text.toString().isTrimmedEmpty()) {
                authorizationPassword.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                authorizationPassword.requestFocus()
            } else {
                authorizationUserName.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
                authorizationUserName.requestFocus()
            }
        }
    }

    /**
     * Runs for every collected state. Success and error each show one alert, and Loading, Idle or
     * anything else shows nothing. It returns early while no activity exists or it is finishing.
     */
    private fun showRecoveryAnswer(state: Any?) {
        val activity = activity?.takeIf { !it.isFinishing } ?: return
        // On error, the exception's message is used when present; otherwise the generic
        // authorization error is shown.
        when (state) {
            is RecoveryState.RecoveryStateSuccess -> userNotification.buildSimpleAlert(
                activity, getString(R.string.forgot_password), getString(R.string.password_recovery_sent, state.userName)
            ).show()
            is RecoveryState.RecoveryStateError -> userNotification.buildSimpleAlert(
                activity, getString(R.string.error_dialog_title), state.error.message ?: getString(R.string.error_user_authorization)
            ).show()
            else -> Unit
        }
    }

    /**
     * Views are looked up by id on each call; before the view exists each lookup is null and
     * nothing changes. While loading, the send button loses its text and the progress bar replaces
     * it. Afterwards the btn_send label returns.
     */
    private fun setRecoveryLoading(isLoading: Boolean) {
        with(isLoading.not()) {
            view?.findViewById<TextInputLayout>(
                R.id.recovery_user_name
            )?.isEnabled = this

            val button = view?.findViewById<MaterialButton>(
                R.id.recovery_btn_recovery
            )
            if (isLoading) {
                button?.text = ""
                button?.isEnabled = false
                view?.findViewById<ProgressBar>(
                    R.id.recovery_progressbar
                )?.show()
            } else {
                button?.setText(R.string.btn_send)
                button?.isEnabled = true
                view?.findViewById<ProgressBar>(
                    R.id.recovery_progressbar
                )?.hide()
            }
        }
    }

    private fun setOnboardingProgressStopped() {
        // The first page is removed when recovery is required or has not yet been shown. The flag
        // alone prevents a second removal.
        if (viewModel.isRecoveryRequired || !recoveryPageShown) {
            showRecoveryPage()
        }

        with(binding) {
            binding.authorizationOnboarding
                .onboardingAuthorizationProgress
                .hide()
        }
    }

    /**
     * Visibility follows the view model flags. The close button is always hidden. The skip button
     * follows showSkipButton. Back shows only when skip is hidden and the social state is not
     * locked. The confirm text needs both showSkipButton and recoveryPageShown. For example, with
     * skip on, a call before showRecoveryPage hides the confirm text, and the call made from
     * showRecoveryPage shows it.
     */
    fun setupSkipControls() {
        with(binding) {
            registrationDialogToolbar
                .dialogClose
                .hide()

            binding.authorizationOnboarding
                .skipButton
                .visibility =
                if (viewModel.showSkipButton) View.VISIBLE else View.GONE

            binding.authorizationOnboarding
                .skipButton
                .setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }

            binding.registrationDialogToolbar
                .dialogBack
                .also {
                    // Back leaves through dismissFromRouter directly, without passing through
                    // finishWithResult or sending a result.
                    it.setOnClickListener { dismissFromRouter() }
                    it.visibility =
                        if (viewModel.showSkipButton.not() && !viewModel.authState.socialState.isLocked) View.VISIBLE
                        else View.GONE
                }

            // The text is set inside also, and the visibility assignment then applies to that same
            // confirm-text view.
            binding.registrationDialogToolbar
                .confirmText
                .also {
                    it.text = getString(R.string.onboarding_authorization_skip)
                }
                .visibility =
                if (viewModel.showSkipButton && recoveryPageShown) View.VISIBLE else View.GONE
            binding.registrationDialogToolbar
                .confirmText
                .setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity and permission results are forwarded to the view model only in sign-in mode
        // with social sign-in enabled.
        if (viewModel.isSignInMode && viewModel.isSocialLoginEnabled) {
            viewModel.setAction(
                AuthorizationAction.SocialNetworkActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            )
        }
    }

    /**
     * Injection runs after super.onAttach and before any view-model access. The cast requires the
     * holder's component to be AppComponentImpl; any other type throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppComponent.ComponentHolder.INSTANCE.getComponent() as AppComponentImpl).inject(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the fact that a permission result arrived is forwarded; the request code and grant
        // results are not passed on.
        if (viewModel.isSignInMode && viewModel.isSocialLoginEnabled) {
            viewModel.setAction(AuthorizationAction.ForwardPermissionResult.INSTANCE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The page id is saved only when the flipper exists and has a current child.
        val flipper = view?.findViewById<ViewFlipper>(R.id.view_flipper)
        if (flipper?.currentView != null) {
            outState.putInt(viewStateKey, flipper.currentView.id)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Below API 30 the window resizes for the keyboard while the fragment is started. onStop
        // sets ADJUST_NOTHING, and from API 30 it restores decor fitting instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        } else {
            activity?.window?.setDecorFitsSystemWindows(true)
        }
    }

    /**
     * Calling with reloadMagazines false sends the flow straight to result dispatch instead of
     * reopening the consent screen.
     */
    override fun onConsentSaved() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    companion object {
        @JvmField val companion = this
        /**
         * Static for Java callers and for the state collector. It disables the three input fields,
         * swaps the sign-in text for the progress bar and locks both buttons. It requires
         * authorizationForm to be bound already.
         */
        @JvmStatic fun setLoading(fragment: AuthorizationFragment, isLoading: Boolean) {
            with(isLoading.not()) {
                fragment.authorizationForm
                    .authorizationUserName
                    .isEnabled = this
                fragment.authorizationForm
                    .authorizationPassword
                    .isEnabled = this
                fragment.authorizationForm
                    .authorizationClientName
                    .isEnabled = this

                fragment.authorizationForm
                    .also { binding ->
                        if (isLoading) {
                            binding.authorizationBtnAuthorize.text = ""
                            binding.authorizationBtnAuthorize.isEnabled = false
                            binding.authorizationBtnSignup.isEnabled = false
                            binding.authorizationProgressbar.show()
                        } else {
                            // Leaving the loading state restores the sign-in label and re-enables
                            // both buttons.
                            binding.authorizationBtnAuthorize
                                .setText(R.string.sing_in)
                            binding.authorizationBtnAuthorize.isEnabled = true
                            binding.authorizationBtnSignup.isEnabled = true
                            binding.authorizationProgressbar.hide()
                        }
                    }
            }
        }
    }

}

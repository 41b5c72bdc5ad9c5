/*
 * Turns each emitted SocialOption state into changes on the AuthorizationFragment: a chosen
 * provider is handed to the fragment, a missing provider or an Empty state ends in an error alert
 * or a toast and dismissal, and a SocialOptionProvided state rebuilds the list of sign-in buttons.
 * AuthStateCollector holds no state of its own and reads and writes the fragment's binding, view
 * model and form directly. Because of that, collect() must run while the fragment's views exist.
 * The button list is rebuilt from scratch on every emission, and the footer is scrolled into view
 * afterwards.
 */
package app.authorization.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.display.AppUtils
import app.oauth.AuthMethod
import app.authorization.ui.SocialOption.*
import util.BundleUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class AuthStateCollector(
    private val flow: Flow<SocialOption>,
    private val fragment: AuthorizationFragment
) {
    /**
     * Suspends for as long as the flow keeps emitting. With collectLatest, a new value cancels a
     * run of the block that is still going for the previous value.
     */
    suspend fun collect() {
        flow.collectLatest { state ->
            if (state is OnServiceChanged) {
                // A non-null provider goes straight to the fragment. A null provider means the
                // service change failed, so the progress dialog is closed either way and an alert
                // is shown only if the activity is still attached and not finishing.
                state.provider?.let {
                    fragment.hideProgressDialog()
                    fragment.onSocialProviderSelected(it)
                } ?: run {
                    fragment.hideProgressDialog()
                    fragment.activity?.takeIf { !it.isFinishing }?.let { activity ->
                        fragment.userNotification.buildSimpleAlert(
                            activity,
                            activity.getString(R.string.error_dialog_title),
                            activity.getString(R.string.error_user_authorization)
                        ).show()
                    }
                }
            } else if (state == Empty) {
                Toast.makeText(fragment.activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
                fragment.dismiss()
            } else if (state is SocialOptionProvided) {
                val options = state.options
                // Clearing first keeps repeated emissions from stacking duplicate buttons.
                fragment.binding.headerBinding.socialButtons.removeAllViews()

                if (options.isNotEmpty()) {
                    // Orders the options before they become buttons, so that order is the order on
                    // screen.
                    val otherEmailOptions = AuthMethodComparator(fragment.requireContext())

                    val parentLayout = fragment.binding.headerBinding.socialButtons
                    val sortedOptions: List<AuthMethod> =
                        options.values.toList().sortedWith(otherEmailOptions)

                    // Up to MAX_AUTH_OPTION_COUNT options all become full buttons. Above that, the
                    // first three become full buttons, an authorization_text view is inserted, and
                    // the rest go into one horizontal row of round buttons. For example, 6 options
                    // give 3 full buttons, the text view, then a row of 3 round buttons.
                    if (sortedOptions.size <= MAX_AUTH_OPTION_COUNT) {
                        for (authMethod in sortedOptions) {
                            fragment.addSocialButton(authMethod, fragment.requireContext(), parentLayout)
                        }
                    } else {
                        // Options beyond the first few are shown as a row of round buttons
                        val linearLayout = LinearLayout(fragment.requireContext()).apply {
                            clipChildren = false
                            clipToPadding = false
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                        }
                        // Converts the estimated button size from dp to pixels. At density 2.0
                        // that is 64 × 2 = 128 px.
                        val btnBorderSize = (SOCIAL_BTN_SIZE_ESTIMATED * AppUtils.density).toInt()
                        var number = 0

                        for (authMethod in sortedOptions) {
                            number++
                            if (number < MAX_AUTH_OPTION_COUNT) {
                                fragment.addSocialButton(authMethod, fragment.requireContext(), parentLayout)
                                continue
                            }

                            // Runs once, just before the first round button, so the text view sits
                            // between the full buttons and the row.
                            if (number == MAX_AUTH_OPTION_COUNT) {
                                fragment.binding.headerBinding.socialButtons.addView(
                                    LayoutInflater.from(parentLayout.context).inflate(
                                        R.layout.authorization_text,
                                        parentLayout,
                                        false
                                    )
                                )
                            }

                            val layout = fragment.layoutInflater.inflate(R.layout.authorization_social_round_button, linearLayout, false)
                            val ovalButton = layout.findViewById<OvalButton?>(R.id.authorization_social_round_button_oval_button)
                            // The text view is only looked up if the oval button exists. That way
                            // the exception below can name exactly which of the two ids is absent.
                            val textView = if (ovalButton != null) layout.findViewById<TextView?>(R.id.authorization_social_round_button_text) else null
                            if (ovalButton == null || textView == null) {
                                val missingIdResId =
                                    if (ovalButton != null) R.id.authorization_social_round_button_text else R.id.authorization_social_round_button_oval_button
                                val viewName = layout.resources.getResourceName(missingIdResId)
                                throw NullPointerException("Missing required view with ID: $viewName")
                            }

                            // Requires the inflated root to be a LinearLayout; any other root type
                            // throws ClassCastException here.
                            val linearLayoutRoot = layout as LinearLayout
                            textView.text = authMethod.onboardingTitle
                            // Zero width with weight 1 makes every round button take an equal
                            // share of the row's width.
                            var params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                            params.weight = 1.0f
                            linearLayoutRoot.layoutParams = params
                            // The oval button is only forced to a square of the computed size when
                            // that size is positive.
                            if (btnBorderSize > 0) {
                                params = LinearLayout.LayoutParams(btnBorderSize, btnBorderSize)
                                params.gravity = Gravity.CENTER
                                ovalButton.layoutParams = params
                            }

                            ovalButton.contentDescription = authMethod.getButtonText(fragment.requireContext())
                            ovalButton.setImageResource(authMethod.getButtonIconResId())
                            ovalButton.color = ContextCompat.getColor(
                                fragment.requireContext(),
                                authMethod.brandColorResId
                            )
                            ovalButton.borderColor = ContextCompat.getColor(fragment.requireContext(), authMethod.brandColorResId)
                            ovalButton.setOnClickListener(
                                app.authorization.ui.BoundClickListener(
                                    fragment, authMethod, 0
                                )
                            )
                            linearLayout.addView(linearLayoutRoot)
                        }

                        parentLayout.addView(linearLayout)
                    }
                } else {
                    // With no options at all, the recovery page is shown instead. The sign-in
                    // header below is still set up in both cases.
                    fragment.showRecoveryPage()
                }

                val btnSignIn = fragment.binding.headerBinding.signInButton
                btnSignIn.text = btnSignIn.resources.getString(R.string.sign_in)
                btnSignIn.gravity = Gravity.NO_GRAVITY
                BundleUtils.show(btnSignIn)

                val captionRes =
                    if (fragment.viewModel.isSignUpEnabled && fragment.viewModel.formState.mode.value == 1)
                        R.string.onboarding_authorization_sign_in_or_create_humanised
                    else R.string.sign_in_caption

                val caption = fragment.resources.getString(captionRes)
                val textViewSignInCaption = fragment.binding.headerBinding.captionText

                // An empty caption string hides the view rather than leaving a blank line.
                textViewSignInCaption.visibility = if (caption.isEmpty()) View.GONE else View.VISIBLE
                textViewSignInCaption.text = caption

                BundleUtils.show(textViewSignInCaption)

                val errorText = fragment.authorizationForm.errorText
                // The form's error text stays visible only when it already holds text.
                errorText.visibility = if (errorText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                BundleUtils.hide(fragment.binding.headerBinding.progressBar)
                val footer = fragment.binding.footerLayout

                // Posting delays the scroll until after the next layout pass. Only then does
                // footerLayout.bottom reflect the buttons just added.
                footer.post { fragment.binding.scrollView.smoothScrollTo(
                    0,
                    fragment.binding.footerLayout.bottom
                ) }
            }
        }
    }

    private companion object {
        /**
         * Shared threshold: up to this many options all get full buttons, and above it the option
         * numbered this value is the first one shown as a round button.
         */
        const val MAX_AUTH_OPTION_COUNT = 4
        const val SOCIAL_BTN_SIZE_ESTIMATED = 64
    }
}

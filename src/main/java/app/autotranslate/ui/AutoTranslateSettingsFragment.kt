/*
 * Builds the auto-translation settings screen: a master enable checkbox, a checkbox controlling
 * whether translation may be offered, and one row per saved language pair with a delete button.
 * Initial states are read from the view model's repository once at bind time, and user changes are
 * sent back through the view model's update methods. The view model's factory is injected in
 * onAttach, so injection must finish before the view model is first read. The "translation_open"
 * argument switches the screen to show its own back toolbar.
 */
package app.autotranslate.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di.AppComponentHolder
import app.reading.fragments.BaseBindingFragment
import util.BundleUtils
import com.evsanor.pressreader.android.settings.databinding.FragmentAutoTranslateSettingsBinding
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView
import com.evsanor.ledevoirandroid.R
import java.util.Locale
import javax.inject.Inject

class AutoTranslateSettingsFragment :
    BaseBindingFragment<FragmentAutoTranslateSettingsBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAutoTranslateSettingsBinding
        get() = FragmentAutoTranslateSettingsBinding::inflate

    /**
     * Missing arguments or a missing key both give false.
     */
    private val translationOpen: Boolean by lazy { arguments?.getBoolean("translation_open") ?: false }

    /**
     * Created on first access using viewModelProvider, so reading it before onAttach has injected
     * the factory would fail on the lateinit field.
     */
    val viewModel by viewModels<AutoTranslationViewModel> { viewModelProvider }
    override fun shouldBindInCreateView() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppComponentHolder.Holder.instance.getComponent() as AppComponent).inject(this)
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onBindingCreated(viewBinding: FragmentAutoTranslateSettingsBinding) {
        with(binding) {
            appBar.fitsSystemWindows = !translationOpen
            val isEnabled = viewModel.repository.isAutoTranslateInSettings
            autoTranslateCheckBox.isChecked = isEnabled
            // The listener is attached after the initial isChecked is set, so restoring the saved
            // value does not call updateEnableAutoTranslation.
            autoTranslateCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateEnableAutoTranslation(isChecked)
                autoTranslatePromptTextView.isEnabled = isChecked
                autoTranslatePromptCheckBox.isEnabled = isChecked
            }
            autoTranslatePromptCheckBox.isChecked =
                viewModel.repository.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true)
            // Attached after the initial value for the same reason: loading the saved preference
            // does not write it back.
            autoTranslatePromptCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateCanOfferToAutoTranslate(isChecked)
            }
            // The prompt controls are only disabled here; the main checkbox listener above keeps
            // their enabled state in step afterwards.
            if (!isEnabled) {
                autoTranslatePromptTextView.isEnabled = false
                autoTranslatePromptCheckBox.isEnabled = false
            }

            val autoTranslatePairs = viewModel.repository.userSettings.autoTranslationPairs

            // Each pair gets its own row view and its own delete action bound to that row; an
            // empty list adds no rows.
            for (pair in autoTranslatePairs) {
                val pairSettingsView =
                    AutoTranslationPairSettingsView(requireContext()).apply {
                        layoutParams =
                            ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            )
                    }

                val listener =
                    PairDeleteDialogAction(
                        this@AutoTranslateSettingsFragment,
                        optionsContainer,
                        pairSettingsView,
                    )

                pairSettingsView.also {
                    it.pairTextView.text =
                        BundleUtils.colorize(it.context,
                            it.context.getString(
                                R.string.pref_auto_translate_from_to_option,
                                Locale(pair.from).displayName,
                                Locale(pair.to).displayName,
                            ),
                            R.color.white,
                        )
                    it.deleteImageView.setOnClickListener {
                        // The click passes this row's pair to an action that already holds the row
                        // and its container.
                        listener.invoke(
                            pair,
                        )
                    }
                }
                optionsContainer.addView(pairSettingsView)
            }

            // The toolbar is only made visible here; when the argument is false, its visibility is
            // left as the layout sets it.
            if (translationOpen) {
                toolbar.isVisible = true
                toolbar.setNavigationOnClickListener {
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }
}

/*
 * Shows a confirmation dialog after a purchase, with one of three layouts chosen by an integer
 * argument. onCreate obtains the view model factory from the app component. onBindingCreated
 * copies the bundle arguments into the view model, fills in the views and wires the buttons. The
 * action button reaches openIssues, which hands the newspaper to NewspaperOpenHelper. For
 * subscription and single-issue types, loadCoverImage sets the cover thumbnail as the card
 * background.
 */
package app.payment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.callbacks.SessionActivity
import app.connection.Period
import utils.Extensions
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.display.AppUtils
import app.imageloader.ThumbnailLoader
import app.issue.NewspaperOpenHelper
import app.reading.fragments.BaseDialogBindingFragment
import app.oblanex.AssetPackUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class PremiumConfirmationFragment : BaseDialogBindingFragment<PremiumConfirmationBinding>() {

    companion object {
        private const val KEY_FRAGMENT_TYPE = "PremiumConfirmationFragmentType"
        private const val NEWSPAPER_INFO = "NEWSPAPER_INFO"
        private const val KEY_SCHEDULE = "ISSUE_SCHEDULE_KEY"
        private const val SKIP_DOWNLOAD = "SKIP_DOWNLOAD"
        private const val INCLUDE_SUPPLEMENTS = "INCLUDE_SUPPLEMENTS"

        /**
         * The JvmField exposes the companion object to Java as a static field.
         */
        @JvmField
        val companion = this
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding
        get() = PremiumConfirmationBinding::inflate

    /**
     * This is set only in onCreate, and only when the app component exists. Touching viewModel
     * before that, or when the component is null, throws an UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel by viewModels<NewspaperInfoViewModel> { viewModelProvider }

    private val newspaperInfo: NewspaperInfo?
        get() = arguments?.getParcelable(NEWSPAPER_INFO)

    private val schedule: Period?
        get() = arguments?.let { Extensions.getIssueSchedule(it, KEY_SCHEDULE) }

    /**
     * The value defaults to true when there are no arguments or the key is absent.
     */
    private fun getSkipDownload() = arguments?.getBoolean(SKIP_DOWNLOAD, true) ?: true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppInitializer.companion.component
        if (component != null) {
            viewModelProvider = (component as AppComponentImpl).factoryProvider.get()
        }
    }

    fun openIssues(activity: SessionActivity, isContinue: Boolean) {
        // Only dismisses the dialog if the view model has no newspaper info.
        val newspaperInfo = viewModel.newspaperInfo ?: run {
            dismiss()
            return
        }

        // When the arguments are missing or the key is absent, supplements are excluded.
        val includeSupplements = arguments?.getBoolean(INCLUDE_SUPPLEMENTS)
            ?: false

        NewspaperOpenHelper.openNewspaperInfo(
            activity,
            newspaperInfo,
            includeSupplements,
            isContinue
        )
    }

    override fun onBindingCreated(binding: PremiumConfirmationBinding) {
        // These calls overwrite the view model state from the arguments every time a binding is
        // created, so the arguments win over any retained values.
        viewModel.newspaperInfo = newspaperInfo
        viewModel.issueSchedule = schedule
        viewModel.hasLoaded = getSkipDownload()

        // 0: premium, 1: issue subscription, 2: single issue
        when(arguments?.getInt(KEY_FRAGMENT_TYPE, 0)) {
            0 -> {
                binding.ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                val filterColor = ContextCompat.getColor(requireContext(), R.color.premium_confirmation_logo_color_filter)
                binding.ivOrder.setColorFilter(filterColor)
                // The logo is sized in dp. At density 2.0 this gives 252 by 298 px.
                binding.ivOrder.layoutParams.width = (126 * AppUtils.density).toInt()
                binding.ivOrder.layoutParams.height = (149 * AppUtils.density).toInt()
                binding.tvTitle.setText(R.string.premium_confirmation_premium)
                binding.tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)
            }

            1 -> {
                loadCoverImage()

                binding.tvTitle.setText(R.string.premium_confirmation_issue_subscription)

                // The subtitle is replaced only when a schedule was passed. Otherwise the layout's
                // text stays.
                viewModel.issueSchedule?.let { schedule ->
                    val context = requireContext()
                    val scheduleString = schedule.toString(context)
                    binding.tvSubtitle.setText(
                        getString(
                            R.string.premium_confirmation_subscribing_subtitle_format,
                            scheduleString
                        )
                    )
                }
            }

            // This type keeps the layout's subtitle.
            2 -> {
                loadCoverImage()
                binding.tvTitle.setText(R.string.premium_confirmation_single_issue)
            }
        }

        // When the view model has no newspaper info, the button reads "continue" and the not-now
        // button is hidden. Because isInvisible is used, that button still takes up its space.
        val isNotNow = viewModel.hasNewspaperInfo().not()

        @StringRes
        val buttonText = if (isNotNow) R.string.premium_confirmation_continue
            else R.string.menu_issue_open

        binding.btnAction.setText(buttonText)
        binding.tvNotNowButton.isInvisible = isNotNow

        binding.btnAction.setOnClickListener {
            // Clicks are ignored when the host activity is not a SessionActivity.
            val activity = activity as? SessionActivity ?: return@setOnClickListener
            openIssues(activity, isContinue = isNotNow)
        }

        binding.tvNotNowButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Nothing happens without newspaper info. Otherwise the loader is given a new NewspaperInfo
     * built only from the name and date.
     */
    fun loadCoverImage() {
        if (viewModel.hasNewspaperInfo()) {
            val name = viewModel.newspaperInfo?.name
            val date = viewModel.newspaperInfo?.date
            val newspaperInfo = NewspaperInfo.create(name, date)
            // The binding is captured once so that the Glide callbacks all write to the same
            // binding.
            val viewBinding = binding
            val thumbnailLoader = ThumbnailLoader(newspaperInfo)
            // The thumbnail is requested at the height step nearest 164 dp, for example 320 px
            // for 328 px at density 2.0.
            thumbnailLoader.height = AssetPackUtils.nearestHeightStep((164 * AppUtils.density).toInt())
            thumbnailLoader.showPlaceholder = false
            val cardView = viewBinding.cvImageContainer
            // The cover is applied as the card background rather than an ImageView source. Load
            // start, clear and failure all reset the background to null, so an earlier cover is
            // never left showing.
            thumbnailLoader.load(cardView).into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    viewBinding.cvImageContainer.background = resource
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    viewBinding.cvImageContainer.background = null
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    viewBinding.cvImageContainer.background = null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    viewBinding.cvImageContainer.background = null
                }
            })
        }
    }
}

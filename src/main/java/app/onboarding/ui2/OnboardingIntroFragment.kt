/*
 * Builds the onboarding intro screen in code with ViewBuilder: an image, a title, formatted text,
 * a choose button and a maybe-later button on a full-size, vertically centred layout. Choosing
 * finishes with RESULT_OK, while maybe later and back both finish with 0. Every path goes through
 * finishWithResult, which returns what finishWithTargetController returns. Upgrade mode changes
 * the title and skips the analytics report.
 */
package app.onboarding.ui2

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.evsanor.ledevoirandroid.R
import app.di3.PressReaderApp
import app.display.AppUtils
import app.reading.fragments.ActivityResultHandler
import app.reading.fragments.BaseController
import app.reader.views.ViewBuilder

/**
 * Onboarding intro screen. The `MODE_KEY` argument selects `MODE_INTRO` (default)
 * or `MODE_UPGRADE`.
 */
class OnboardingIntroFragment(args: Bundle?) : BaseController(args), ActivityResultHandler {

    @JvmField var listener: OnboardingListener? = null

    fun finishWithResult(requestCode: Int): Boolean {
        val success = finishWithTargetController(requestCode)
        if (requestCode == 0) {
            activityAsBase
        }
        return success
    }

    override fun handleResult(fragment: BaseController, requestCode: Int,
            data: Intent?): Boolean {
        // Only a requestCode equal to RESULT_OK (-1) is handled: the view is made transparent,
        // then the controller finishes with that code; any other value returns false.
        if (requestCode == android.app.Activity.RESULT_OK) {
            view?.alpha = 0f
            return finishWithResult(requestCode)
        }
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedViewState: Bundle?
    ): View {
        val context = requireContext()
        val builder = ViewBuilder(context, 14)
        val mode = args.getString("MODE_KEY", "MODE_INTRO")
        // Typed Any because upgrade mode passes a string resource id while intro mode passes the
        // resolved text; addTitle is given either form.
        val title: Any = when (mode) {
            "MODE_UPGRADE" -> R.string.onboarding_open_banner_title
            else -> context.resources.getString(R.string.onboarding_intro_title)
        }
        // The intro text is a format string whose placeholder is filled with the app name.
        val text = context.resources.getString(R.string.onboarding_intro_text).let {
            String.format(it, context.resources.getString(R.string.app_name))
        }
        // The numeric arguments are scaled by density, e.g. 20 becomes 60 at density 3.0.
        builder.addImage(R.drawable.onboarding_intro_image,
                (AppUtils.density * 20).toInt())
        builder.addTitle(title, 0, (AppUtils.density * 12).toInt())
        builder.addText(text, (AppUtils.density * 18).toInt(), 0)
        builder.addFixedButton(R.string.onboarding_intro_choose,
                (AppUtils.density * 2).toInt(), { finishWithResult(android.app.Activity.RESULT_OK) }, R.id.btn_onboarding_intro_choose)
        builder.addMaybeLaterButton({ finishWithResult(0) }, R.id.btn_maybe_later)
        val layout = builder.container
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
        // The onboarding screen is reported to analytics only in intro mode, not in upgrade mode.
        if (mode != "MODE_UPGRADE") {
            activity?.let { PressReaderApp.getInstance().analyticsTracker.showOnboarding(it) }
        }
        layout.layoutParams = android.widget.FrameLayout.LayoutParams(MATCH_PARENT,
                MATCH_PARENT)
        return layout
    }

    /**
     * Back acts like maybe later and always returns true, so the event is consumed.
     */
    override fun handleBack(): Boolean {
        finishWithResult(0)
        return true
    }

    interface OnboardingListener {
        fun onDismissed()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

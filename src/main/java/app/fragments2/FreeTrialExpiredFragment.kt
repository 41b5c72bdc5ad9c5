package app.fragments2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.di3.PressReaderApp
import app.display.AppUtils
import app.reader.views.ViewBuilder
import app.reading.fragments.BaseController
import com.evsanor.ledevoirandroid.R

/*
 * Controller used when user is presented screen of full screen
 * with information about free trial
 *
 */
class FreeTrialExpiredFragment(bundle: Bundle?) : BaseController(bundle) {
    /**
     * Fallback for a missing day count, also passed as the result when back is pressed.
     */
    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField var listener: FreeTrialListener? = null

    /**
     * If the flag is missing, the screen treats the trial as expired.
     */
    val isFreeTrialExpired: Boolean
        get() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    interface FreeTrialListener {
        fun onYes()

        fun onNo()

        fun onDismiss()
    }

    /**
     * Reports the screen to analytics as soon as it is attached, expired or trial by the same flag
     * that picks the layout.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(isFreeTrialExpired) {
            activity?.let { PressReaderApp.instance.analyticsTracker.showNotifications(it) }
        } else {
            activity?.let { PressReaderApp.instance.analyticsTracker.showSignIn(it) }
        }
    }

    /**
     * In this method, the layout is created using the ViewBuilder class.
     * This layout contains data which are dependent on a type of the expiration
     * of the free trial (Expired, Expiring).
     * Then the background and the size of the container are set
     *
     * @param inflater used to inflate the layout for a fragment
     * @param container parent view of the fragment's UI. This view  must not add the fragment layout
     * @param savedInstanceState bundle data containing activity previous UI state
     *
     * @return the root view for this fragment's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()

        val viewBuilder = ViewBuilder(context)

        // An expired trial shows a subscribe button plus "maybe later", while an active one shows
        // only continue.
        val btnText: Int = if (isFreeTrialExpired) {
            R.string.pressreader_7day_trial_2018_list_subscribe
        } else {
            R.string.onboarding_continue
        }
        // Sizes are given in dp and turned into pixels, for example 20dp at density 2 gives 40 px.
        viewBuilder.addImage(R.drawable.free_trial_present, (20 * AppUtils.density).toInt())
        viewBuilder.addTitle(
            R.string.free_trial_expired_title,
            Typeface.NORMAL,
            (12 * AppUtils.density).toInt(),
            0f, null,
            0, 0, R.id.free_trial_title
        )
        viewBuilder.addText(
            R.string.free_trial_expired_caption,
            (24 * AppUtils.density).toInt(), 0, 0,
            (50 * AppUtils.density).toInt(), (50 * AppUtils.density).toInt(),
            0, 0f, R.id.free_trial_caption
        )
        viewBuilder.addFixedButton(
            btnText, (2 * AppUtils.density).toInt(),
            {
                listener?.onYes()
            },
            R.id.btn_yes
        )

        if (isFreeTrialExpired) {
            viewBuilder.addMaybeLaterButton(
                { listener?.onNo() },
                R.id.btn_no
            )
        }

        val container = viewBuilder.container
        container.gravity = Gravity.CENTER_VERTICAL

        container.background =
            ColorDrawable(ContextCompat.getColor(context, R.color.fragment_bg))

        // For an active trial, the title and caption built above are overwritten with text
        // formatted with the days left, which is 0 if that argument is missing.
        if (!isFreeTrialExpired) {
            container.findViewById<TextView>(R.id.free_trial_title).text =
                context.resources.getString(
                    R.string.free_trial_complimentary_access_title,
                    args.getLong(
                        "DAYS_LEFT_ON_FREE_TRIAL",
                        DEFAULT_VALUE.toLong()
                    )
                )

            container.findViewById<TextView>(R.id.free_trial_caption).text =
                context.resources.getString(
                    R.string.free_trial_complimentary_access_caption,
                    args.getLong(
                        "DAYS_LEFT_ON_FREE_TRIAL",
                        DEFAULT_VALUE.toLong()
                    )
                )
        }

        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return container
    }

    /**
     * Back always closes this screen with DEFAULT_VALUE and reports the event as handled.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(DEFAULT_VALUE)
        return true
    }
}

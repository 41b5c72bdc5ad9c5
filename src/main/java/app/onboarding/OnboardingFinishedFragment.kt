/*
 * Shows the onboarding-finished banner as a dialog; the toolbar's close icon and the got-it button
 * both finish the hosting activity instead of only dismissing the dialog.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.evsanor.ledevoirandroid.R

class OnboardingFinishedFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.onboarding_finished_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_close)
            // The activity is null once the fragment is detached, so a late click does nothing.
            setNavigationOnClickListener { activity?.finish() }
        }

        view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
            activity?.finish()
        }

    }

    companion object
}

package app.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di3.PressReaderApp
import app.reading.fragments.BaseDialogFragment
import com.appboy.ui.inappmessage.d_2
import com.evsanor.ledevoirandroid.R

/**
 * Asks a newly signed-in user which emails to get: the news digest and the publisher's offers.
 * Each switch saves its choice on the server at once; the button closes the screen and tells the
 * parent fragment, when it is a [Callback].
 */
class EmailConsentFragment : BaseDialogFragment() {

    companion object

    interface Callback {
        fun onConsentSaved()
    }

    lateinit var viewModel: DigestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = PressReaderApp.getInstance()
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DigestViewModel(app.router, app.analyticsTracker) as T
        })[DigestViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.email_consent_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CompoundButton>(R.id.news_digest_switch)
            ?.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        view.findViewById<CompoundButton>(R.id.offers_and_promotions_switch)?.apply {
            text = getString(R.string.offers_and_promotions_description, getString(R.string.app_name))
            setOnCheckedChangeListener(PromoSwitchListener(this@EmailConsentFragment))
        }
        view.findViewById<View>(R.id.email_consent_done)?.setOnClickListener(d_2(this, 2))
    }
}

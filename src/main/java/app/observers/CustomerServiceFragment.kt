/*
 * Shows a customer-service screen with the configured feedback email and phone number, each as a
 * row that opens a mail composer or the dialer when tapped. The binding is inflated by hand and
 * fails fast, naming the resource of the first required view the layout lacks. onBindingCreated
 * hides the toolbar when the factory's hideToolbar argument is true, hides each row whose value is
 * null or empty, and wires the two click handlers.
 */
package app.observers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di3.PressReaderApp
import app.reading.fragments.BaseBindingFragment
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding
import util.BundleUtils

class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {

    /**
     * The settings object is captured when the fragment is constructed, so PressReaderApp.instance
     * must exist by then. Its phone and email values are read later, at bind time.
     */
    private val contactInfo = PressReaderApp.instance.appConfiguration.settingsOptions

    override fun getTitle(): String? = getString(R.string.customer_service)

    override fun shouldBindInCreateView() = true

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> PrCustomerServiceBinding
        get() = { inflater1, container, attachToRoot ->
            val view = inflater1.inflate(
                R.layout.pr_customer_service, container, false
            )
            if (attachToRoot) container!!.addView(view)

            val mCustomerEmail = view.findViewById<TextView>(R.id.customer_service_email)
            val mCustomerPhone = view.findViewById<TextView>(R.id.customer_service_phone)
            val mDivider = view.findViewById<View>(R.id.divider)
            val mToolbar = view.findViewById<Toolbar>(R.id.toolbar)
            // Report the first required view that is missing from the layout
            val missingId = when {
                mCustomerEmail == null -> R.id.customer_service_email
                mCustomerPhone == null -> R.id.customer_service_phone
                mDivider == null -> R.id.divider
                mToolbar == null -> R.id.toolbar
                else -> 0
            }
            if (missingId != 0) {
                // For example, a layout without the toolbar produces a message carrying the full
                // resource name of R.id.toolbar instead of a bare integer id.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            PrCustomerServiceBinding(
                view as LinearLayout,
                mCustomerEmail,
                mCustomerPhone,
                mToolbar
            )
        }

    override fun onBindingCreated(binding: PrCustomerServiceBinding) {
        // The toolbar is hidden only when the argument is explicitly true; missing arguments leave
        // it visible.
        this.binding.toolbar.visibility =
            if (arguments?.getBoolean("hideToolbar", false) == true) View.GONE else View.VISIBLE
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        val phone = contactInfo.prefFeedbackPhoneNumber
        // isNullOrEmpty treats an unset number and an empty one alike, hiding the row in both
        // cases.
        if (phone.isNullOrEmpty()) {
            binding.customerServicePhone.visibility = View.GONE
        } else {
            binding.customerServicePhone.text = phone
        }

        val email = contactInfo.prefFeedbackEmail
        if (email.isNullOrEmpty()) {
            binding.customerServiceEmail.visibility = View.GONE
        } else {
            binding.customerServiceEmail.text = email
        }

        binding.customerServiceEmail.setOnClickListener {
            // The click uses the configured address shown as the row text.
            val mailInfo = email
            // If no app handles the mailto URI, the exception is swallowed and the tap does
            // nothing.
            try {
                val mailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("mailto:$mailInfo")
                )
                // NEW_TASK lets startActivity run from the root view's context, which need not be
                // an Activity.
                mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                binding.root.context.startActivity(mailIntent)
            } catch (e: ActivityNotFoundException) {
                // No app can handle the request
            }
        }
        // The phone row follows the configured feedback number
        binding.customerServicePhone.visibility =
            phone.orEmpty().let {
                // A null phone becomes "" through orEmpty, so the row stays GONE; otherwise it is
                // set VISIBLE again, matching the text assigned above.
                if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        binding.customerServicePhone.setOnClickListener {
            // ACTION_DIAL opens the dialer with the configured number filled in but does not place
            // the call.
            val link = "tel:$phone"
            try {
                val mailIntent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse(link)
                )
                mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Unlike the email row, this starts the activity through the fragment rather than
                // the view's context.
                startActivity(mailIntent)
            } catch (e: ActivityNotFoundException) {
                // No app can handle the request
            }
        }
    }

    companion object Factory {
        @JvmField val factory = this

        fun newInstance(hideToolbar: Boolean): CustomerServiceFragment =
            CustomerServiceFragment().apply {
                // The flag goes into the arguments bundle under the key onBindingCreated reads, so
                // it survives fragment recreation.
                arguments = BundleUtils.bundleOf(
                    "hideToolbar" to hideToolbar
                )
            }
    }
}

/*
 * Every banner kind binds into one shared cell layout. Each bind first resets the image and close
 * button, then sets the title, text and click handling by item kind. Trial, onboarding and any
 * other kind go through bindAction.
 */
package app.catalog.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import accounts.ViewActionListener
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DialogClickDispatcher
import app.di3.PressReaderApp
import com.bumptech.glide.Glide
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's promotion banners in a row. A Braze banner shows its image and text and opens its
 * link; the gift banner asks for the location permission; the books banner can only be closed;
 * the other banners report their tap to the listener by kind ("trial", "onboarding", "ad").
 */
class HubBannerAdapter(private val items: List<HubItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both calls go through the nullable listener, so taps made before it is set do nothing.
     */
    interface BannerListener {
        fun onBannerAction(id: String, action: String?)
        fun onBannerDismiss()
    }

    @JvmField
    var listener: BannerListener? = null

    /** Where the banner taps are tracked. */
    @JvmField
    val presenter = PressReaderApp.getInstance().analyticsTracker

    override fun getItemCount() = items.size

    /**
     * Every position uses the same layout, so any cell can be recycled for any banner kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.hub_banner_cell, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.hub_banner_title)
        val text = view.findViewById<TextView>(R.id.hub_banner_text)
        val image = view.findViewById<ImageView>(R.id.hub_banner_image)
        val close = view.findViewById<View>(R.id.hub_banner_close)
        // The image is hidden first because a recycled cell may still show a Braze image. Only the
        // Braze branch shows it again.
        image?.visibility = View.GONE
        // This is set on every bind so the books banner's close handler doesn't stay on a recycled
        // cell.
        close?.setOnClickListener { listener?.onBannerDismiss() }
        when (val item = items[position]) {
            is HubItem.BrazeBanner -> {
                title?.text = item.title
                text?.text = item.description
                image?.let {
                    it.visibility = View.VISIBLE
                    Glide.with(it).load(item.imageUrl).into(it)
                }
                view.setOnClickListener(MultiClickListener(this, item, item.actionUrl, 0))
            }
            is HubItem.GiftBanner -> {
                title?.setText(R.string.hotspot_enable_gifts)
                text?.setText(R.string.hotspot_enable_location_application)
                view.setOnClickListener(ViewActionListener(view.parent as ViewGroup, this, 2))
            }
            is HubItem.BooksBanner -> {
                title?.text = item.booksForBanner.firstOrNull()?.title
                // The text and cell click are cleared so a recycled cell keeps neither from its
                // previous banner.
                text?.text = null
                close?.setOnClickListener(DialogClickDispatcher(this, 16))
                view.setOnClickListener(null)
            }
            is HubItem.TrialBanner -> bindAction(view, title, text, R.string.pressreader_7day_trial_2018_ConfirmationTitle, "trial")
            is HubItem.OpenOnboardingBanner -> bindAction(view, title, text, R.string.oem_onboarding_header, "onboarding")
            else -> bindAction(view, title, text, 0, "ad")
        }
    }

    private fun bindAction(view: View, title: TextView?, text: TextView?, titleRes: Int, id: String) {
        // A titleRes of 0 means no title. The "ad" branch passes 0, so its title is cleared.
        if (titleRes != 0) title?.setText(titleRes) else title?.text = null
        text?.text = null
        // action is always null here, so only id tells the listener which banner was tapped.
        view.setOnClickListener { listener?.onBannerAction(id, null) }
    }
}

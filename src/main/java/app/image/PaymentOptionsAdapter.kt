/*
 * Shows payment options in a RecyclerView. Each item's viewType selects a holder layout, and
 * onBindViewHolder casts the holder to match. Bundle cells contain a nested publications list and
 * a row of purchase buttons, which BundleOptionsBinder labels and wires to its listener.
 * Single-issue cells show a dated thumbnail and one price button. When a bundle cell is recycled,
 * its nested list's scroll state goes into recyclerStates and is offered back to the list on a
 * later bind.
 */
package app.image

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.display.AppUtils
import app.di3.PressReaderApp
import app.drm.ArticleTextMethods
import app.purchase.items.BundleOptionItem
import app.reader.views.ListAdapterBase
import com.google.android.material.button.MaterialButton
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.util.getLayoutInflater
import pricing.PriceFormatter

class PaymentOptionsAdapter(val binder: BundleOptionsBinder) :
    ListAdapterBase<BundleOptionItem<*>, PaymentOptionsAdapter.PaymentViewHolder>(DIFF_CALLBACK) {

    @JvmField
    var state: paymentoptions.PaymentOptionsState? = null

    companion object {
        /**
         * Two items are treated as the same row when both viewType and value match; their contents
         * count as unchanged only when the items are equal.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BundleOptionItem<*>>() {
            override fun areContentsTheSame(oldItem: BundleOptionItem<*>, newItem: BundleOptionItem<*>) =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: BundleOptionItem<*>, newItem: BundleOptionItem<*>) =
                oldItem.viewType == newItem.viewType && oldItem.value == newItem.value
        }
    }

    /**
     * Holds saved scroll state of the nested publications lists. onViewRecycled fills it, and each
     * bundle bind looks up a state that is null when none was saved.
     */
    val recyclerStates = mutableMapOf<Any, Parcelable?>()

    /**
     * Each item supplies its own viewType, and onCreateViewHolder must map that number to the
     * holder type that onBindViewHolder casts to.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is BundleOptionItem.BundleGroupItem -> (holder as BundleViewHolder).apply {
                // A group item wraps a pair whose first element is the Bundle; its cid becomes the
                // key under which onViewRecycled saves list state.
                val bundle = (item.item as Pair<*, *>).first as Bundle
                boundKey = bundle.cid

                val listParcelable = recyclerStates[item]
                val context = holder.itemView.context
                // first() throws on an empty newspapers list, so a group item must carry at least
                // one newspaper.
                val newspaper = item.newspapers.first().newspaper
                title.text = context.resources.getString(R.string.bundle_title_subscription_title)
                    .format(
                        item.newspapers.first().newspaper.title
                    )
                // Without a periodicity the subtitle is blanked, which also clears any text left
                // from a recycled row.
                subtitle.text = newspaper.periodicity
                    ?.let { context.resources.getString(R.string.bundle_title_subscription_subtitle).format(it.toString(context)) }
                    ?: ""
                publicationsView.bind(item.newspapers.toHubItemViewPublications(), binder.key, listParcelable)

                val bundles = item.values as List<Pair<Bundle, NewspaperBundleInfo>>
                // The button count follows the number of (Bundle, NewspaperBundleInfo) pairs, and
                // prices is read by the same index, so both lists must be at least that long.
                addPurchaseButtons(bundles.size)

                for (i in 0 until purchaseButtons.childCount) {
                    val (bundleItem, info) = bundles[i]
                    val price = (item.prices as List<Pair<Int, Float>>)[i]
                    val bestPrice = item.bestPrice as Pair<Int, Float>
                    val savings =
                        binder.formatSavings(context, price, bestPrice, bundleItem.iapProduct?.currencyCode ?: bundleItem.descriptionText)

                    (purchaseButtons.getChildAt(i) as MaterialButton).apply {
                        // Passing true makes the label carry the period suffix and savings, and a
                        // click calls onPurchaseRequested with this pair's info.
                        binder.bindButton(this, bundleItem, info, true, savings)
                    }
                }
            }
            is BundleOptionItem.NewspaperOptionItem -> (holder as BundleViewHolder).apply {
                val bundle = item.item as Bundle
                boundKey = bundle.cid

                val listParcelable = recyclerStates[item]
                val context = holder.itemView.context
                title.text = bundle.name
                publicationsView.bind(item.newspapers.toHubItemViewPublications(), binder.key, listParcelable)

                // Here button labels and clicks go through bindBundles, which reorders the bundles
                // and reports clicks through onBundleClicked.
                binder.bindBundles(
                    item.values as List<Bundle>,
                    item.prices as List<Pair<Int, Float>>,
                    item.bestPrice as Pair<Int, Float>,
                    this,
                    context
                )
            }
            is BundleOptionItem.SingleBundleItem -> (holder as BundleViewHolder).apply {
                // For a single bundle the item's value itself is the key used for saving list
                // state.
                boundKey = item.value

                val listParcelable = recyclerStates[item]
                val context = holder.itemView.context
                title.text = context.resources.getString(R.string.bundle_all_you_can_read_title)
                publicationsView.bind(item.newspapers.toHubItemViewPublications(), binder.key, listParcelable)

                binder.bindBundles(
                    item.values as List<Bundle>,
                    item.prices as List<Pair<Int, Float>>,
                    item.bestPrice as Pair<Int, Float>,
                    this,
                    context
                )
            }
            is BundleOptionItem.IapProductItem -> (holder as SingleIssueViewHolder).apply {
                // The restore flag switches the heading between the latest-issue and this-issue
                // strings.
                buyTitle.text = holder.itemView.context.getString(
                    if (!item.restore) R.string.order_buy_this_issue else R.string.order_buy_latest_issue
                )
                // When issuesResponse is null only the heading is updated; date, button and
                // thumbnail keep whatever the holder last showed.
                item.issuesResponse?.let { response ->
                    date.text = binder.dateFormat.format(response.date)
                    purchaseButton.apply {
                        val iapProduct = item.item
                        visibility = View.VISIBLE
                        text = PriceFormatter.format(iapProduct.price, iapProduct.currencyCode)
                        setOnClickListener {
                            binder.listener?.onProductClicked(iapProduct)
                        }
                    }
                    date.text = binder.dateFormat.format(response.date)
                    // The thumbnail is requested for the issue identified by cid and date, and
                    // BitmapImageSetter receives the loaded image for this holder.
                    binder.helper.loadThumbnail(
                        image,
                        NewspaperInfo.create(
                            response.cid,
                            response.date
                        ),
                        BitmapImageSetter(
                            this
                        )
                    )
                }
            }
            is BundleOptionItem.RestorePurchasesItem -> (holder as RestorePurchasesViewHolder).apply {
                restorePurchasesView.setOnClickListener {
                    binder.listener?.onRestoreRequested()
                }
            }
            is BundleOptionItem.NewspaperBundleInfoItem -> (holder as SingleIssueViewHolder).apply {
                val info = item.item
                buyTitle.text = holder.itemView.context.getString(
                    if (!item.selected) R.string.order_buy_this_issue else R.string.order_buy_latest_issue
                )
                date.text = binder.dateFormat.format(info.issueDate)
                // bundle is asserted non-null, so this item type must carry a bundle or binding
                // throws. With isBundle false the button shows the plain price.
                binder.bindButton(
                    purchaseButton,
                    item.bundle!!, info, false, ""
                )
                date.text = binder.dateFormat.format(info.issueDate)
                // This uses ThumbnailImageSetter, whereas the product item above uses
                // BitmapImageSetter.
                binder.helper.loadThumbnail(
                    image,
                    NewspaperInfo.create(
                        info.cid,
                        info.issueDate
                    ),
                    ThumbnailImageSetter(
                        this
                    )
                )
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val inflater = parent.getLayoutInflater()
        // Types 1 to 3 share the bundle cell and types 4 and 7 share the single-issue cell. Any
        // unknown type gets an empty View, so an item of that type must not reach a cast in
        // onBindViewHolder.
        return when (viewType) {
            1, 2, 3 -> BundleViewHolder(
                inflater.inflate(R.layout.oem_payment_options_bundle_cell, parent, false)
            )
            4 -> SingleIssueViewHolder(
                inflater.inflate(
                    R.layout.oem_payment_options_single_issue_cell,
                    parent,
                    false
                )
            )
            6 -> RestorePurchasesViewHolder(
                inflater.inflate(
                    R.layout.oem_payment_options_restore_purchases,
                    parent,
                    false
                )
            )
            5 -> PrivacyPolicyViewHolder(
                inflater.inflate(
                    R.layout.oem_payment_options_privacy_policy,
                    parent,
                    false
                )
            )
            7 -> SingleIssueViewHolder(
                inflater.inflate(
                    R.layout.oem_payment_options_single_issue_cell, parent, false
                )
            )
            else -> PaymentViewHolder(View(parent.context))
        }
    }

    /**
     * Before the holder is reused, the nested list's scroll state is stored under the key from the
     * last bind and the list is released. A holder that never got a key saves nothing.
     */
    override fun onViewRecycled(holder: PaymentViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BundleViewHolder) {
            holder.boundKey?.let {
                recyclerStates[it] =
                    holder.publicationsView.recyclerState
            }
            holder.publicationsView.release()
        }
    }

    open class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BundleViewHolder(view: View) :
        PaymentViewHolder(view) {
        val title: TextView = view.findViewById(com.appboy.R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val publicationsView: BundlePaymentOptionsPublicationsView = view.findViewById(R.id.list)
        val purchaseButtons: LinearLayout = view.findViewById(R.id.purchase_buttons)
        var boundKey: Any? = null

        /**
         * Existing buttons are removed first, so rebinding a recycled cell never leaves extra
         * buttons. Only index 0 uses the selected button layout.
         */
        fun addPurchaseButtons(count: Int) {
            purchaseButtons.removeAllViews()
            for (i in 0 until count) {
                val layout = purchaseButtons.getLayoutInflater().inflate(
                    if (i == 0)
                        R.layout.payment_options_button_selected
                    else
                        R.layout.payment_options_button,
                    purchaseButtons, false
                )
                purchaseButtons.addView(layout)
            }
        }
    }

    class SingleIssueViewHolder(view: View) : PaymentViewHolder(view) {
        val buyTitle: TextView = view.findViewById(R.id.buy_title)
        @JvmField val image: PRImageView = view.findViewById(com.appboy.ui.R.id.image)
        val date: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById(R.id.purchase_button)

        /**
         * On screens that are not large, the purchase button's width is set to 0 and it is aligned
         * to the parent's right edge.
         */
        init {
            image.needFillVertically = false
            if (!AppUtils.isLargeScreen()) {
                (purchaseButton.layoutParams as RelativeLayout.LayoutParams).run {
                    width = 0
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    class RestorePurchasesViewHolder(view: View) :
        PaymentViewHolder(view) {
        val restorePurchasesView: TextView = view.findViewById(R.id.tv_restore_purchases)
    }

    /**
     * All of the footer's content is set once when the holder is created, so binding does nothing
     * for this type.
     */
    class PrivacyPolicyViewHolder(view: View) : PaymentViewHolder(view) {
        init {
            val policyView = view.findViewById<TextView>(com.appboy.R.id.text)
            policyView.apply {
                // The footer string is parsed as HTML and cast to Spannable so its link spans can
                // have their underlines removed in place.
                text = (Html.fromHtml(PressReaderApp.instance.applicationContext.getString(R.string.bundle_footer_text)) as Spannable).also {
                    URLSpanNoUnderline.removeUnderlines(it)
                }
                // A movement method is needed so taps on the links in the footer text are handled.
                movementMethod = ArticleTextMethods.movementMethodFactory.createMovementMethod(view.context)
                setLinkTextColor(ContextCompat.getColor(view.context, R.color.pressreader_main_green))
            }
        }
    }
}

/*
 * Turns bundle and in-app product prices into purchase button labels and wires those buttons to a
 * listener. The adapter passes each cell's bundles, per-option price pairs and a reference best
 * price to bindBundles or bindButton. formatPrice picks a per-period string template and appends
 * the text from formatSavings, which is non-empty only when the computed saving is positive.
 * Button clicks only forward to the listener set by the caller; nothing happens while it is null.
 */
package app.image

import android.content.Context
import android.view.View
import app.connection.Period
import app.onboarding.ui2.ThumbnailLoader
import com.google.android.material.button.MaterialButton
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import pricing.PriceFormatter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * key is not used inside this class; the adapter passes it to each publications list it binds.
 */
class BundleOptionsBinder(var key: String?) {
    interface BundleActions : ThumbnailLoader.ThumbnailCallback {
        fun onPurchaseRequested(info: NewspaperBundleInfo, bundle: Bundle)
        fun onBundleClicked(bundle: Bundle)
        fun onProductClicked(product: IapProduct)
        fun onRestoreRequested()
    }

    @JvmField var listener: BundleActions? = null
    /**
     * The pattern uses the device locale as it is when the binder is built, so later locale
     * changes do not reach it.
     */
    val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
    /**
     * One loader serves every thumbnail the adapter requests through this binder.
     */
    val helper = ThumbnailLoader()

    fun bindBundles(bundles: List<Bundle>, prices: List<Pair<Int, Float>>, bestPrice: Pair<Int, Float>, holder: PaymentOptionsAdapter.BundleViewHolder, context: Context) {
        // This inflates exactly bundles.size buttons, so the loop below runs once per bundle and
        // sorted[i] stays in range.
        holder.addPurchaseButtons(bundles.size)
            // Sorting puts the bundle with the highest periodType ordinal first, so it lands on
            // the button inflated with the selected layout.
            val sorted = bundles.sortedWith(
                PriceComparator()
            )
            for (i in 0 until holder.purchaseButtons.childCount) {
                val bundle = sorted[i]
                val price = prices[i]
                // When the bundle has no in-app product, descriptionText is passed in the
                // currency-code position.
                val savings = formatSavings(context, price, bestPrice, bundle.iapProduct?.currencyCode ?: bundle.descriptionText)

                (holder.purchaseButtons.getChildAt(i) as MaterialButton).apply {
                    visibility = View.VISIBLE
                    // The label uses the first value present: the in-app product's formatted
                    // price, then bundle.extra, then a price built from getPrice() and
                    // displayName.
                    text = formatPrice(
                        this.context, bundle, bundle.iapProduct?.let { PriceFormatter.format(it.price, it.currencyCode) } ?: bundle.extra
                        ?: PriceFormatter.formatPrice(bundle.getPrice(), bundle.displayName), savings
                    )
                    setOnClickListener {
                        listener?.onBundleClicked(bundle)
                    }
                }
            }
    }

    /**
     * With isBundle true the label gets the period template and the savings text; with false it is
     * the bare price and savings is ignored.
     */
    fun bindButton(button: MaterialButton, bundle: Bundle, info: NewspaperBundleInfo, isBundle: Boolean, savings : String) {
        button.apply {
            visibility = View.VISIBLE
            text = if (isBundle) formatPrice(
                context, bundle, bundle.iapProduct?.let { PriceFormatter.format(it.price, it.currencyCode) } ?: PriceFormatter.formatPrice(
                    info.price,
                    bundle.displayName
                ), savings
            ) else (bundle.iapProduct?.let { PriceFormatter.format(it.price, it.currencyCode) } ?: PriceFormatter.formatPrice(
                info.price,
                bundle.displayName
            ))
            setOnClickListener {
                listener?.onPurchaseRequested(info, bundle)
            }
        }
    }

    fun formatPrice(context: Context, bundle: Bundle, price: String, savings: String): String {
        val template = when (bundle.periodType) {
            Period.BiYearly -> context.resources.getString(R.string.bundle_price_per_bi_year)
            Period.Yearly -> context.resources.getString(R.string.bundle_price_per_year)
            Period.HalfYearly -> context.resources.getString(R.string.bundle_price_per_half_year)
            Period.Quarterly -> context.resources.getString(R.string.bundle_price_per_quarter)
            Period.Monthly -> context.resources.getString(R.string.bundle_price_per_month)
            Period.BiWeekly -> context.resources.getString(R.string.bundle_price_per_bi_week)
            Period.Weekly -> context.resources.getString(R.string.bundle_price_per_week)
            // The literal "%s" fills the template's first placeholder so a placeholder for the
            // price survives the String.format below, while periodCount fills the next one.
            Period.Months -> context.resources.getString(R.string.bundle_price_per_amount_months)
                .format("%s", bundle.periodCount)
            else -> "%s"
        }
        // For an unlisted period the template is "%s", so the result is just the price.
        return String.format(Locale.US, template, price).run {
            if (savings.isNotEmpty())
                "$this $savings"
            else
                this
        }
    }

    fun formatSavings(context: Context, price: Pair<Int, Float>, bestPrice: Pair<Int, Float>, currencyCode: String): String {
        // -1 marks that no saving is shown for this option
        val savings = if ((price.first - bestPrice.first) * bestPrice.second - price.second <= 0)
            -1f
        else
            price.first * bestPrice.second - price.second
        // Both -1 and an exact 0 give an empty string, which makes formatPrice skip the savings
        // suffix.
        return if (savings > 0) {
            val template = context.resources.getString(R.string.bundle_price_save)
            String.format(
                Locale.US,
                template,
                PriceFormatter.formatAmount(
                    savings,
                    currencyCode,
                    Locale.getDefault()
                )
            )
        } else
            ""
    }

    /**
     * This orders bundles by descending periodType ordinal, so it depends on the declaration order
     * of Period.
     */
    class PriceComparator : Comparator<Bundle> {
        override fun compare(o1: Bundle, o2: Bundle): Int {
            return o2.periodType.ordinal.compareTo(o1.periodType.ordinal)
        }
    }
}

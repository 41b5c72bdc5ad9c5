/*
 * Models the rows of a bundle and purchase options list: each subclass wraps one or more values
 * with a fixed view type from 1 to 7, and exposes its first value as item along with a
 * row-specific value. Equality and hash use only the class, view type and wrapped values. The
 * bundle-based rows lazily turn their bundles into (issues per year, price) pairs and pick the
 * cheapest pair from them.
 */
package app.purchase.items

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import catalog.issues.NewspaperBundleComparator

sealed class BundleOptionItem<out T>(val values: List<T>, val viewType: Int) {
    constructor(item: T, viewType: Int) :this(listOf(item), viewType)

    /**
     * Throws NoSuchElementException when values is empty.
     */
    val item: T
        get() = values.first()

    /**
     * Keeps the first pair with the lowest price because the comparison is strict; e.g. (12,
     * 9.99), (52, 4.99), (6, 4.99) gives (52, 4.99). An empty list returns (0, Float.MAX_VALUE).
     */
    fun findCheapest(map: List<Pair<Int, Float>>): Pair<Int, Float> {
        var cheapest = Pair(0, Float.MAX_VALUE)

        map.forEach {
            if (cheapest.second > it.second) {
                cheapest = it
            }
        }

        return cheapest
    }

    abstract val value: Any?

    fun toPriceList(bundles: List<Bundle>): List<Pair<Int, Float>> {
        return bundles.map {
            val issuePerYear = it.issuesPerYear
            // The in-app product's price is preferred; the bundle's own price is used only when
            // there is no product or it has no price.
            val price = it.iapProduct?.price?.toFloat() ?: it.getPrice()

            Pair(issuePerYear, price)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different subclasses are never equal, even when they wrap the same values.
        if (javaClass != other?.javaClass) return false

        other as BundleOptionItem<*>

        if (viewType != other.viewType) return false
        // Extra fields such as newspapers, bundle or selected take no part in equality.
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + values.hashCode()
        return result
    }

    class SingleBundleItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundleOptionItem<Bundle>(bundles, 1) {
        /**
         * Computed once on first access and then reused; bestPrice is derived from this list.
         */
        val prices by lazy { toPriceList(bundles) }
        val bestPrice by lazy { findCheapest(prices) }
        override val value: Any?
            get() = item.getCids()
    }

    class BundleGroupItem(bundles: List<Pair<Bundle, NewspaperBundleInfo>>, val newspapers: List<HubItem.Newspaper>) : BundleOptionItem<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {
        val prices by lazy {
            // Sorted before mapping so the price list follows NewspaperBundleComparator order; findCheapest
            // still scans every entry.
            bundles.sortedWith(NewspaperBundleComparator<Any>()).map {
                val issuePerYear = it.first.issuesPerYear
                // Falls back to the bundle info's price when the in-app product or its price is
                // missing.
                val price = it.first.iapProduct?.price?.toFloat() ?: it.second.price

                Pair(issuePerYear, price)
            }
        }

        val bestPrice by lazy { findCheapest(prices) }
        override val value: Any?
            get() = item.first.getCids()
    }

    class NewspaperOptionItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundleOptionItem<Bundle>(bundles, 3) {
        val prices by lazy { toPriceList(bundles) }
        val bestPrice by lazy { findCheapest(prices) }
        override val value: Any?
            get() = item.getCids()
    }

    class IapProductItem(singleIapProduct: IapProduct, val issuesResponse: GetIssuesResponse?, val restore: Boolean = false) : BundleOptionItem<IapProduct>(singleIapProduct, 7) {
        override val value: Any?
            get() = item.title ?: ""
    }

    class NewspaperBundleInfoItem(info: NewspaperBundleInfo, val bundle: Bundle?, val selected: Boolean = false) : BundleOptionItem<NewspaperBundleInfo>(info, 4) {
        override val value: Any?
            get() = item.cid
    }

    class FooterItem : BundleOptionItem<String>("FooterItemView", 5) {
        /**
         * Returns the same number as this row's view type.
         */
        override val value: Int
            get() = 5
    }

    class RestorePurchasesItem : BundleOptionItem<String>("RestorePurchasesItemView", 6) {
        override val value: Int
            get() = 6
    }
}

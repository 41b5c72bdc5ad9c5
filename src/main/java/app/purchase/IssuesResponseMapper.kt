/*
 * Maps a DqResponse into a GetIssuesResponse as an Rx Function. An error response is rethrown as
 * its exception. A success has its XML read into purchasable products, filtered by expiry against
 * the request date, and into internal bundle products. These go out together with the issue
 * element's attributes and the constructor's service and subscription flag.
 */
package app.purchase

import app.billing.IapData
import app.quasalio.DqError
import app.quasalio.DqResponse
import app.quasalio.DqSuccess
import app.dates.DateFormats
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Date
import io.reactivex.functions.Function

class IssuesResponseMapper(
        private val owner: IssuesRepository,
        private val date: Date,
        private val service: Service,
        private val subscribed: Boolean
) : Function<Any, GetIssuesResponse> {

    private val filter: IapData? = null
    private val enabled = true

    override fun apply(o: Any): GetIssuesResponse {
        val date = date
        val filter = filter
        val service = service
        val subscribed = subscribed
        val enabled = enabled

        val dqResponse = o as DqResponse
        val result = dqResponse.response
        if (result !is DqSuccess) {
            throw (result as DqError).exception
        }
        val xml = result.xml

        val expectedSku = filter?.sku ?: filter?.sku

        // Each child of products becomes an IapProduct whose flags are true only for the attribute
        // value "1". A product survives the filter if it has no expiry, has a null expiry date, or
        // the request date is later than that expiry date.
        val products = xml.getChild("products").children
                .map {
                    IapProduct(
                            it.getAttribute("product-name"),
                            it.getAttribute("sku"),
                            it.getAttribute("is-subscription") == "1",
                            it.getAttribute("non-consumable") == "1",
                            it.getAttribute("is-renewable") == "1",
                            it.getAttribute("back-issues"),
                            it.getAttribute("internal-bundle-id")
                    )
                }
                .filter { !it.hasExpiry || it.expiryDate == null || date.after(it.expiryDate) }

        // id goes through toInt, so a missing or non-numeric id fails the whole mapping with an
        // exception.
        val bundleProducts = xml.getChild("internal-bundle-products").children
                .map { item ->
                    BundleProduct(
                            item.getAttribute("id").toInt(),
                            item.getAttribute("product-name"),
                            item.getAttribute("is-subscription") == "1",
                            item.getAttribute("non-consumable") == "1",
                            item.getAttribute("is-renewable") == "1",
                            item.getAttribute("price"),
                            BundleProduct.IssueDateLimit(
                                    DateFormats.parseInt(item.getAttribute("issue-date-to"), 10, 1),
                                    item.getAttribute("issue-date-to-type")
                            )
                    )
                }

        // products is passed as null when the list is empty or an expected SKU is set; enabled is
        // always true here.
        return GetIssuesResponse(
                xml.getChild("issue").attributes,
                products.takeIf { it.isNotEmpty() && expectedSku == null } ?: null,
                bundleProducts,
                service,
                subscribed,
                enabled,
                false,
                null
        )
    }
}

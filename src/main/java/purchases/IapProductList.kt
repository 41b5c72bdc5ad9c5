package purchases

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * The in-app products of a service that the order screen offers.
 */
interface IapProductList {
    val products: List<IapProduct>

    fun allProducts(): List<IapProduct>
}

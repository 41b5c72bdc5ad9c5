package pricing

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats prices in the currency of their currency code, in the user's locale.
 */
object PriceFormatter {

    @JvmField
    val formatter = this

    @JvmStatic
    fun format(price: Number, currencyCode: String?): String = formatAmount(price, currencyCode, Locale.getDefault())

    @JvmStatic
    fun formatPrice(price: Number, currencyCode: String?): String = formatAmount(price, currencyCode, Locale.getDefault())

    @JvmStatic
    fun formatAmount(amount: Number, currencyCode: String?, locale: Locale): String {
        val currency = try {
            Currency.getInstance(currencyCode ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }
        if (currency == null) {
            // An unknown code is shown after the plain amount, e.g. "4.99 PTS".
            return String.format(locale, "%.2f %s", amount.toDouble(), currencyCode ?: "").trim()
        }
        val numberFormat = NumberFormat.getCurrencyInstance(locale)
        numberFormat.currency = currency
        return numberFormat.format(amount.toDouble())
    }
}

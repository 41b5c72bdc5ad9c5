/*
 * Holds a premium product id and its trial eligibility, which default to null and false.
 */
package app.premium

data class PremiumProductInfo(
    @JvmField val premiumProductId: String? = null,
    @JvmField val isTrialEligible: Boolean = false
)

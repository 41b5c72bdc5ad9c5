package app.premium

/**
 * Both fields default, so the no-argument constructor means no product and no trial.
 */
data class PremiumProductInfo(
    val premiumProductId: String? = null,
    val isTrialEligible: Boolean = false
)

/*
 * Ignores the given state; it reloads products and, once a view exists, sets up the sign-in
 * prompt.
 */
package app.bundles

import app.payment.PaymentData
import app.service.PaymentOptionsFragment

class OptionsRefreshFragment : PaymentOptionsFragment() {
    override fun bindState(state: PaymentData) {
        refreshProducts()
        view?.run {
            setupSignInPrompt(this)
        }
    }

    companion object
}

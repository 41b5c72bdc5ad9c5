package com.evsanor.pressreader.android.accounts.payment.view

/**
 * A payment form field that offers a list of values like a Spinner (the card expiry month and
 * year) without being one.
 */
interface EditTextSpinner {
    fun getSelectedItem(): Any?

    fun getSelectedItemPosition(): Int
}

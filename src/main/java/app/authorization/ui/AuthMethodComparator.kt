package app.authorization.ui

import android.content.Context
import app.oauth.AuthMethod

/**
 * Orders sign-in options by their text colour resource id; options with the same id are ordered by
 * the label their button shows.
 */
class AuthMethodComparator(private val context: Context) : Comparator<AuthMethod> {
    override fun compare(first: AuthMethod, second: AuthMethod): Int {
        val byTextColor = first.textColorResId.compareTo(second.textColorResId)
        return if (byTextColor != 0) byTextColor else first.getButtonText(context).compareTo(second.getButtonText(context))
    }
}

package app.authorization.ui

import android.content.Context
import app.oauth.AuthMethod

/**
 * Orders sign-in options by their configured position; options at the same position are ordered
 * by the label their button shows.
 */
class AuthMethodComparator(private val context: Context) : Comparator<AuthMethod> {
    override fun compare(first: AuthMethod, second: AuthMethod): Int {
        val byPosition = first.position.compareTo(second.position)
        return if (byPosition != 0) byPosition else first.getButtonText(context).compareTo(second.getButtonText(context))
    }
}

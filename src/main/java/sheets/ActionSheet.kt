/*
 * Declares a sheet contract exposing a themed Context and a dismiss method.
 */
package sheets

import android.content.Context

interface ActionSheet {
    val themedContext: Context

    fun dismiss()
}

/*
 * Gives any Context a shorthand for LayoutInflater.from on that context.
 */
package extensions

import android.content.Context
import android.view.LayoutInflater

fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)

/*
 * Gives any ViewGroup a LayoutInflater built from its own context.
 */
package app.util

import android.view.LayoutInflater
import android.view.ViewGroup

fun ViewGroup.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

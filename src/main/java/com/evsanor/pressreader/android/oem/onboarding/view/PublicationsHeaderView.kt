/*
 * Inflates the onboarding header layout into this LinearLayout and lets the host give the header's
 * title and description views the same left and right margin.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.evsanor.ledevoirandroid.R

class PublicationsHeaderView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.oem_onboarding_header, this)
    }

    fun setTextHorizontalMargin(marginSize: Int) {
        // Both views come from the layout inflated in init. The casts throw if their params are
        // not MarginLayoutParams, and top and bottom margins stay as they were.
        findViewById<View>(R.id.oem_onboarding_header).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = marginSize
                rightMargin = marginSize
            }
        }

        findViewById<View>(R.id.oem_onboarding_header_description).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = marginSize
                rightMargin = marginSize
            }
        }
    }
}

package com.evsanor.pressreader.android.newspaperview

import android.content.Context
import android.util.AttributeSet

/**
 * Navigation panel placed inside a drawer.
 *
 * @constructor
 *
 * @param context Context.
 * @param attrs Attributes.
 */
class NewspaperViewNavigationInDrawerPanel(context: Context, attrs: AttributeSet?) :
    NewspaperViewNavigationPanel(context, attrs) {

    /**
     * Both overrides are empty, so scroll and show requests from the base panel do nothing while
     * it sits in a drawer.
     */
    override fun scrollPanel(smooth: Boolean, position: Int) {
        // no panel scroll
    }

    /**
     * The drawer handles visibility here.
     */
    override fun showPanel() {
        // no panel show
    }

}

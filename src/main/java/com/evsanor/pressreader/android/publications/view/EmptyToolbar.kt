/*
 * A bare View subclass that adds only the two-argument constructor used when inflating from XML.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class EmptyToolbar(context: Context, attrs: AttributeSet?) :
    View(context, attrs)

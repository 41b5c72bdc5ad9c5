/*
 * Library toolbar container that inflates its layout and holds a CompositeDisposable tied to its
 * window attachment.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.ledevoirandroid.R

import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    val actions = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once disposed, the composite disposes any later additions immediately, so reattaching
        // does not make it usable again.
        actions.dispose()
    }

}

/*
 * A toolbar for the library's edit mode. bindActions ties its visibility to the view model's
 * selection stream and routes each button to a view model call or a dispatcher. The subscription
 * ends when the view detaches.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import io.reactivex.disposables.CompositeDisposable
import mylibrary.MyLibraryViewModel
import app.callbacks.ClickDispatcher
import app.callbacks.DialogClickDispatcher

import com.evsanor.ledevoirandroid.R

class ToolbarActionsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bindActions(viewModel: MyLibraryViewModel) {
        // The toolbar is visible while the emitted selection is non-empty and gone when it is
        // empty.
        subscription.add(viewModel.selectedSubject.subscribe { hasSelection ->
            visibility = if (hasSelection.isNotEmpty()) View.VISIBLE else View.GONE
        })
        visibility = View.GONE
        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener { viewModel.setEditMode(false) }
        findViewById<View>(R.id.select_all).setOnClickListener(ClickDispatcher(viewModel, 11))
        findViewById<View>(R.id.unselect_all).setOnClickListener(DialogClickDispatcher(viewModel, 14))
        findViewById<View>(R.id.lock).setOnClickListener { viewModel.setPreventCleanup(true) }
        findViewById<View>(R.id.unlock).setOnClickListener { viewModel.setPreventCleanup(false) }
        findViewById<View>(R.id.delete).setOnClickListener { viewModel.deleteSelected(context) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposal is final, so calling bindActions after a detach adds a subscription that is
        // disposed at once.
        subscription.dispose()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

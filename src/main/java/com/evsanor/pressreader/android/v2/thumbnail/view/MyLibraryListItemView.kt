/*
 * List-row view for library items. On bind it extends the base binding with a long-click listener,
 * an edit-mode selection frame, a selection callback and a listen button. The button's enabled
 * state and tint follow the item's service. All subscriptions sit in one CompositeDisposable that
 * unbind clears, so each bind needs a matching unbind.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.g_2
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.connection.ServiceInfo2
import app.di3.PressReaderApp
import app.display.AppUtils
import app.download.LibraryItemPresenter
import app.download.NewspaperCardItem
import app.library4.MyLibraryListLongClickListener
import app.navigation.FragmentHost
import accounts.MultiCallback
import io.reactivex.disposables.CompositeDisposable

class MyLibraryListItemView : PublicationListItemView {

    private val subscriptions = CompositeDisposable()

    /**
     * In edit mode the thumbnail frame gets 2dp padding on every side, and none otherwise; at
     * density 3 that is 6px.
     */
    var usingSelectionFrame: Boolean = false
        set(value) {
            field = value
            val margin = (AppUtils.density * if (value) 2 else 0).toInt()
            findViewById<View>(R.id.thumbnail_frame).setPadding(margin, margin, margin, margin)
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun bind(model: NewspaperCardItem) {
        super.bind(model)

        (model as LibraryItemPresenter).let {
            setOnLongClickListener(MyLibraryListLongClickListener(it))
            subscriptions.add(it.editModeSubject.subscribe {
                usingSelectionFrame = it
            })
            subscriptions.add(it.selectedItemsSubject.subscribe(MultiCallback(this, model, it, 5)))

            // The listen button is refreshed once per bind, using the presenter's newspaper as the
            // service info.
            updateListenButton(findViewById(R.id.item_listen), it.newspaper)
        }
    }

    override fun unbind() {
        super.unbind()
        subscriptions.clear()
    }

    // The base binding, for the item-event subscriber (accounts.MultiCallback's default kind)
    fun bindItem(model: NewspaperCardItem) = super.bind(model)

    fun updateListenButton(button: ImageButton, serviceInfo: ServiceInfo2) {
        // If the context is not a FragmentHost, the button is left unchanged.
        val activity = context as? FragmentHost

        activity?.let {
            val serviceName = serviceInfo.serviceName

            // A null or empty service name skips the router lookup and uses g_2.a() instead.
            val service = if (serviceName.isNullOrEmpty())
                g_2.a()
            else
                PressReaderApp.getInstance().getRouter().getService(serviceName)
            // The button is enabled only when a service was found, is online and the item supports
            // radio; any one failing disables it.
            val isEnabled: Boolean = (service != null
                    && !service.offline
                    && serviceInfo.isRadioSupported)
            button.setEnabled(isEnabled)


            // White when enabled and grey_15 when disabled; the button is made visible in both
            // cases.
            val buttonColor = if (isEnabled) R.color.white else R.color.grey_15
            button.setColorFilter(ContextCompat.getColor(context, buttonColor))
            button.visibility = View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

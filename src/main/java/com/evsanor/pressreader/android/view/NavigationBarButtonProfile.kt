/*
 * Shows the signed-in account on a navigation-bar button by binding the account's title and
 * category to an avatar and hiding the text title for registered users. On attach it draws the
 * holder's current value, then subscribes to account changes on the main thread, and each emission
 * goes through the same updateProfile path. Detaching disposes the subscription. configure runs
 * the base setup first and then adds a top margin.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import app.navigation.NavigationBarController
import io.reactivex.android.schedulers.AndroidSchedulers
import serviceholder.ServiceHolder
import io.reactivex.disposables.CompositeDisposable

class NavigationBarButtonProfile(context: Context, attrs: AttributeSet? = null) : NavigationBarButton(context, attrs, R.layout.navigation_bar_button_profile) {

    private val disposables = CompositeDisposable()

    private val serviceHolder = ServiceHolder(4)

    private var avatarView: AvatarView? = null
    private var titleView: TextView? = null

    init {
        avatarView = findViewById(R.id.profile_photo)
        titleView = findViewById(com.appboy.R.id.title)
    }

    /**
     * Only the margin is added here; when the layout params are missing or not LinearLayout
     * params, the safe cast yields null and the margin step is skipped.
     */
    override fun configure(id: Int, buttonName: NavigationBarController.ButtonName?, selectedId: Int, title: Int, count: Int, isCounterVisible: Boolean, listener: View.OnClickListener?, mapper: NavigationBarController.NavigationLabelProvider) {
        super.configure(id, buttonName, selectedId, title, count, isCounterVisible, listener, mapper)
        (layoutParams as? LinearLayout.LayoutParams)?.topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
    }

    /**
     * A null service binds nulls to the avatar and shows the title, and so does an unregistered
     * user; only a registered user hides the title.
     */
    fun updateProfile(service: Service?) {
        avatarView?.bind(service?.preferredTitle, service?.category)

        val isProfileVisible = service != null && service.isRegisteredUser()
        titleView?.visibility = if (isProfileVisible) View.GONE else View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Draws the current value right away, so the button is filled before any change is
        // emitted.
        updateProfile(serviceHolder.value)

        // The emissions are moved to the main thread because updateProfile changes views.
        disposables.add(serviceHolder.accountChanges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::updateProfile))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops account updates once the button leaves the window.
        disposables.dispose()
    }

    companion object {
        private val VISIBLE = View.VISIBLE
    }
}

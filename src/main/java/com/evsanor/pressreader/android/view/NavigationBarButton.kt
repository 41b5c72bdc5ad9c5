package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.NavigationBarController
import app.oauth.ClickHandler
import com.evsanor.ledevoirandroid.R

/**
 * A button of the navigation bar: its icon over its title, the icon highlighted while the
 * button's screen is the one shown. A click is reported for the button's route and then runs its
 * action.
 */
open class NavigationBarButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    layoutRes: Int = R.layout.navigation_bar_button
) : LinearLayout(context, attrs) {

    @JvmField
    var buttonName: NavigationBarController.ButtonName? = null

    @JvmField
    var action: View.OnClickListener? = null

    @JvmField
    var mapper: NavigationBarController.NavigationLabelProvider? = null

    var isActive = false
        private set

    private var iconId = 0
    private var activeIconId = 0
    private val iconView: ImageView?
    private val titleView: TextView?

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)
    }

    /**
     * Sets the button up: its view id, name, title, icons (plain and highlighted), whether it sits
     * in a vertical bar, its action and the provider of its route label.
     */
    open fun configure(
        viewId: Int,
        buttonName: NavigationBarController.ButtonName?,
        titleRes: Int,
        iconId: Int,
        activeIconId: Int,
        isVertical: Boolean,
        listener: View.OnClickListener?,
        mapper: NavigationBarController.NavigationLabelProvider
    ) {
        id = viewId
        this.iconId = iconId
        this.activeIconId = activeIconId
        this.buttonName = buttonName
        this.action = listener
        this.mapper = mapper
        if (titleRes != 0) {
            titleView?.setText(titleRes)
            contentDescription = context.getString(titleRes)
        }
        layoutParams = if (isVertical) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        }
        setOnClickListener(ClickHandler(this, 4))
        setActive(isActive)
    }

    fun setActive(active: Boolean) {
        isActive = active
        isSelected = active
        val icon = if (active && activeIconId != 0) activeIconId else iconId
        if (icon != 0) {
            iconView?.setImageResource(icon)
        }
    }
}

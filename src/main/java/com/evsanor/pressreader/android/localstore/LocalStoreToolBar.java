/*
 * Inflates the local store toolbar layout into itself and wires its title, back, home, edit and
 * more controls, choosing tablet or phone views by AppUtils.isLargeScreen(). The constructor
 * finishes in the initial state, with the title cleared and back hidden; callers then switch state
 * with setState and fill the title with setCenterTitle.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appboy.ui.inappmessage.views.a_2;
import com.evsanor.ledevoirandroid.R;

import app.display.AppUtils;

import app.authorization.ui.SwitchClickListener;

public class LocalStoreToolBar extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;

    public TextView titleView;
    public View toolbarLine;
    public ViewGroup titleContainer;
    public View titleContainerParent;
    public ImageView backButton;
    public ImageView homeButton;
    public ImageView editButton;
    public View moreButton;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);
        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = findViewById(R.id.toolbar_title);
        titleView = findViewById(R.id.titleCenter);
        // Back and more buttons come from different view ids on large screens, so later visibility
        // changes affect whichever variant this device shows.
        backButton = findViewById(AppUtils.isLargeScreen() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreButton = findViewById(AppUtils.isLargeScreen() ? R.id.moreTablet : R.id.morePhoneParent);
        homeButton = findViewById(R.id.toolbar_home_tablet);
        editButton = findViewById(R.id.editTablet);
        editButton.setImageResource(R.drawable.i_edit_dark);
        homeButton.setVisibility(AppUtils.isLargeScreen() ? VISIBLE : GONE);
        backButton.setOnClickListener(new a_2(this, 7));
        ((ImageView) findViewById(R.id.titleCenterIcon)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        titleContainerParent = findViewById(R.id.titleCenterParent);
        // Must run after all the views above are found, because setState touches toolbarLine,
        // backButton, titleContainer, titleView, moreButton and titleContainerParent.
        setState(true, false);

        if (AppUtils.isLargeScreen()) {
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);
        }
        findViewById(R.id.backParent).setOnClickListener(new SwitchClickListener(this, 7));
    }

    /**
     * The toolbar line shows only on large screens outside the initial state, and the more button
     * is gone in the initial state. The title's left margin is 61 dp with back shown, else 14 dp,
     * scaled by density: at density 2.0 that is 122 or 28 pixels.
     */
    public void setState(boolean initState, boolean backEnabled) {
        toolbarLine.setVisibility(initState || !AppUtils.isLargeScreen() ? INVISIBLE : VISIBLE);
        backButton.setVisibility(backEnabled ? VISIBLE : INVISIBLE);
        if (initState) {
            titleContainer.removeAllViews();
            titleView.setText("");
        }

        moreButton.setVisibility(initState ? GONE : VISIBLE);

        MarginLayoutParams params = (MarginLayoutParams) titleContainerParent.getLayoutParams();
        params.leftMargin = (int) ((backEnabled ? 61 : 14) * AppUtils.density);
    }


    public void setCenterTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Disabled uses the menu_list_item_text_disabled color as the tint instead of white.
     */
    public void setEditEnabled(boolean enable) {
        editButton.setColorFilter(enable ? Color.WHITE : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
    }
}

/*
 * Holds typed references to the settings screen's views under a CoordinatorLayout root; callers
 * supply every view through the constructor, since the class performs no lookups itself.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    public final CoordinatorLayout coordinator;
    public final SettingsActionView actionView;
    public final SettingsBlockView blockView;
    public final LinearLayout dataContainer;
    public final LinearLayout subscriptionListLayout;
    public final LoadingStatusView loadingView;
    public final Toolbar toolbar;
    public final TextView noSubscriptionsText;

    /**
     * Several arguments fill differently named fields: contentLayout becomes dataContainer,
     * footerLayout becomes subscriptionListLayout and titleText becomes noSubscriptionsText, so
     * match arguments by position, not by name.
     */
    public SettingsBinding(CoordinatorLayout coordinator,
            LinearLayout contentLayout,
            LoadingStatusView loadingView, TextView titleText,
            SettingsActionView actionView, SettingsBlockView blockView,
            LinearLayout footerLayout, Toolbar toolbar) {
        this.coordinator = coordinator;
        this.actionView = actionView;
        this.blockView = blockView;
        this.dataContainer = contentLayout;
        this.subscriptionListLayout = footerLayout;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
        this.noSubscriptionsText = titleText;
    }

    @Override
    public View getRoot() {
        // Returns the coordinator passed to the constructor, the outermost view of this screen.
        return coordinator;
    }
}

/*
 * One View.OnClickListener class serves several screens: the constructor stores a target object
 * and a kind number, and onClick casts the target to the type that kind expects and acts on it.
 * Kind 0 closes an OAuthDialog, 2 sends back navigation through an AboutFragment's router, 3
 * forwards the click to a switch, 4 runs a navigation bar button, and 5 invokes a Kotlin function.
 */
package app.oauth;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.catalog.ui2.OrderTipsHost;
import app.di3.PressReaderApp;
import app.navigation.NavigationBarController;

import about.AboutFragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.view.NavigationBarButton;

import bus.EventBus;

import kotlin.jvm.functions.Function0;

import loaders.IssueCursorLoader;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; it must match the runtime type of target, or the cast there
     * throws ClassCastException.
     */
    public final int kind;

    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind) {
            case 0:
                // The listener hears onClose before dismiss runs, so the dialog has not yet been
                // closed when it is called.
                OAuthDialog dialog = (OAuthDialog) this.target;
                OAuthDialog.OAuthListener listener = dialog.listener;
                if (listener != null) {
                    listener.onClose();
                }

                dialog.dismiss();
                break;
            case 1:
                OrderTipsHost host = (OrderTipsHost) this.target;
                break;
            case 2:
                AboutFragment fragment = (AboutFragment) this.target;
                RouterFragment routerFragment = fragment.getRouterFragment();
                if (routerFragment != null) {
                    routerFragment.handleBack();
                }
                break;
            // performClick runs the switch's own click handling, toggling it and firing its
            // listeners.
            case 3:
                ((SwitchCompat) this.target).performClick();
                break;
            case 4:
                NavigationBarButton button = (NavigationBarButton) this.target;
                // Disabled buttons or ones with no action do nothing; for the rest, every button
                // except MORE first reports its mapped label as a screen view, then the action
                // runs, then an event carrying the button name goes out on the bus.
                if (button.action != null && button.isEnabled()) {
                    NavigationBarController.ButtonName buttonName = button.buttonName;
                    if (buttonName != null) {
                        if (buttonName != NavigationBarController.ButtonName.MORE) {
                            NavigationBarController.NavigationLabelProvider mapper = button.mapper;
                            if (mapper != null) {
                                String route = mapper.getLabel(buttonName);
                                if (route != null) {
                                    PressReaderApp.getInstance().analyticsTracker.trackScreen(route);
                                }
                            }
                        }

                        View.OnClickListener onClickListener = button.action;
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }

                        EventBus.instance.post(new IssueCursorLoader(buttonName));
                    }
                }
                break;
            case 5:
                Function0 clickListener = (Function0) this.target;
                clickListener.invoke();
                break;
            default:
                if (((com.twitter.sdk.android.tweetui.b_2) this.target).a.d()) {
                    ((com.twitter.sdk.android.tweetui.b_2) this.target).a.f();
                } else {
                    ((com.twitter.sdk.android.tweetui.b_2) this.target).a.i();
                }
        }

    }
}

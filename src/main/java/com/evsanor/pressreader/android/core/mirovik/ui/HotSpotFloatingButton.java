/*
 * Shows a floating button for the current hot spot zone, tinted by the zone's sponsorship value.
 * It stays hidden in SDK or smart-edition mode, when offline, or when sponsorship is zero. init
 * wires the click action, a reusable result consumer and app-wide activity callbacks. Attaching
 * draws the current zone and subscribes the consumer to the hot spot manager, and pausing or
 * resuming the host activity drops or renews that subscription. Detaching disposes it, lets the
 * manager release itself if unobserved, and unregisters the callbacks.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;

import app.di3.PressReaderApp;
import app.settings2.AppConfig;
import app.hotspot2.HotSpotResultConsumer;
import androidx.core.graphics.drawable.DrawableCompat;
import app.hotspot.HotspotManager;
import app.navigation.Navigator;
import io.reactivex.disposables.Disposable;
import app.connection.NetworkUtils;
import app.mirovik.Mirovik;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.ledevoirandroid.R;

public class HotSpotFloatingButton extends FloatingActionButton {
    /**
     * Null until the first attach.
     */
    public Disposable hotSpotSubscription;
    /**
     * One consumer, reused for every subscription.
     */
    public HotSpotResultConsumer hotSpotCallback;


    public static final int DEFAULT_FLAG = 0;

    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setOnClickListener(view -> PressReaderApp.getInstance().getNotifications().popupMessage(getContext(), this));

        hotSpotCallback = new HotSpotResultConsumer(this, 0);

        // Registered on the application, so it sees every activity; each handler acts only for the
        // activity that hosts this button.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == Navigator.getActivity(getContext())) {
                    // Resubscribes only if a subscription existed and was disposed, so a resume
                    // before the first attach does nothing.
                    if (hotSpotSubscription != null && hotSpotSubscription.isDisposed()) {
                        hotSpotSubscription = PressReaderApp.getInstance().getNotifications().observe(hotSpotCallback);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == Navigator.getActivity(getContext())) {
                    if (hotSpotSubscription != null && !hotSpotSubscription.isDisposed()) {
                        // Disposing first lets disposeIfUnobserved see this observer gone.
                        hotSpotSubscription.dispose();
                        PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Assigned in init and read in onDetachedFromWindow to unregister the same instance.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Mirovik data = PressReaderApp.getInstance().getNotifications().currentZone;
        // The Boolean is not read by updateIcon.
        updateIcon(new Pair<>(data, false));
        // Subscribes when there is none yet or the previous one was disposed, for instance after a
        // pause or an earlier detach.
        if (hotSpotSubscription == null || (hotSpotSubscription != null && hotSpotSubscription.isDisposed())) {
            hotSpotSubscription = PressReaderApp.getInstance().getNotifications().observe(hotSpotCallback);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Same order as on pause: dispose, then let the manager release itself if nothing else
        // observes it.
        hotSpotSubscription.dispose();
        PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    public final void updateIcon(Pair<Mirovik, Boolean> info) {
        AppConfig.AppMode appMode = PressReaderApp.getInstance().getAppConfiguration().appMode;
        // Either mode hides the button.
        boolean invisible = appMode.sdkMode || appMode.smartEdition;
        // Sponsorship 4 gives the restricted colour, 1 the active one, and any other non-zero
        // value the inactive one.
        if (!invisible && info != null && info.first.sponsorship != 0 && NetworkUtils.isConnected()) {
            HotspotManager hotSpotSource = PressReaderApp.getInstance().getNotifications();
            Mirovik zone = info.first;
            int color = hotSpotSource.context.getResources().getColor(R.color.hotspot_inactive);
            if (zone.sponsorship == 4) {
                color = hotSpotSource.context.getResources().getColor(R.color.hotspot_restricted);
            } else if (zone.sponsorship == 1) {
                color = hotSpotSource.context.getResources().getColor(R.color.hotspot_active);
            }

            // mutate keeps the tint on this copy rather than on state shared with other uses of
            // the drawable.
            Drawable vectorDrawable = hotSpotSource.context.getResources().getDrawable(R.drawable.i_hotspot).mutate();
            DrawableCompat.setTint(vectorDrawable, color);

            setImageDrawable(vectorDrawable);

            show();
        } else {
            hide();
        }

    }

}

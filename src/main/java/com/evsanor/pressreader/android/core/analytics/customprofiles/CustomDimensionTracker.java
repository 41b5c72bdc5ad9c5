/*
 * Builds an analytics Tracker for one profile's tracker ID and reports each message as a screen
 * view with that message as the screen name. The tracker is created once in the constructor, under
 * a lock on the shared GoogleAnalytics instance, and reused for every send. Send failures are
 * reported to the logger and not rethrown.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.ArrayList;

import app.di3.PressReaderApp;

import logging.Logger;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class CustomDimensionTracker implements EventSink {

    public final Tracker tracker;

    public CustomDimensionTracker(AnalyticProfile profile) {
        Context context = PressReaderApp.getInstance().applicationContext;
        ArrayList pending = x5.a_2.h;
        GoogleAnalytics store = zzbx.zzg(context).zzc();
        Tracker tracker;

        // Creating and initializing the tracker happens while holding the shared analytics
        // instance's monitor.
        synchronized(store) {
            String propertyID = profile.trackerID;
            tracker = new Tracker(store.d, propertyID);
            tracker.zzW();
        }

        this.tracker = tracker;
    }

    @Override
    public final void send(String message) {
        try {
            if (tracker != null) {
                // "&cd" is the screen name parameter of the hit
                tracker.set("&cd", message);
                HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
                tracker.send(builder.build());
            }
        } catch (Throwable e) {
            Logger.report(e);
        }
    }
}

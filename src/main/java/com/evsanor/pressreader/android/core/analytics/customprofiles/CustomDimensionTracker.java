package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.ArrayList;

import app.di3.PressReaderApp;

import logging.Logger;

import tracking.AnalyticsBase;
import tracking.AnalyticsScreenBuilder;
import tracking.AnalyticsStore;
import tracking.AnalyticsTracker;
import tracking.HitBuilder;

/**
 * Sends each message as a screen hit to the analytics property named by the profile's tracker ID.
 */
public final class CustomDimensionTracker implements EventSink {

    public final AnalyticsTracker tracker;

    public CustomDimensionTracker(AnalyticProfile profile) {
        Context context = PressReaderApp.getInstance().context;
        ArrayList pending = AnalyticsBase.pending;
        AnalyticsStore store = zzbx.zzg(context).zzc();
        AnalyticsTracker tracker;

        // The tracker is built while holding the shared store's lock.
        synchronized(store) {
            String propertyID = profile.trackerID;
            tracker = new AnalyticsTracker(store.service, propertyID);
            tracker.zzW();
        }

        this.tracker = tracker;
    }

    @Override
    public final void send(String message) {
        try {
            // A failure while building or sending the hit is reported and never propagates to the
            // caller.
            if (tracker != null) {
                // "&cd" is the screen name parameter of the hit
                tracker.set("&cd", message);
                AnalyticsScreenBuilder<HitBuilder> builder = new HitBuilder();
                tracker.send(builder.build());
            }
        } catch (Throwable e) {
            Logger.report(e);
        }
    }
}

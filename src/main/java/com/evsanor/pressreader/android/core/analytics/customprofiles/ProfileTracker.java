/*
 * Wraps one AnalyticProfile with the EventSink chosen by its type and a placeholder map seeded
 * with {trackerId}. trackEvent looks up the event's pattern, adds issue and page values to that
 * shared map, and passes the filled template to the sink.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.issue2.Issue;

import jp.i_2;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class ProfileTracker {
    public EventSink sink;
    public final AnalyticProfile profile;

    public final LinkedHashMap<String, String> placeholders;

    public ProfileTracker(AnalyticProfile profile) {
        i_2.f(profile, "profile");
        this.profile = profile;
        // Type 1 gets a CustomDimensionTracker and type 2 a CookieSyncer. Type 0 and every other
        // value, including the parser's -1 default, leave sink null, so trackEvent sends nothing.
        switch (profile.type) {
            case 0:
                sink = null;
                break;
            case 1:
                sink = new CustomDimensionTracker(profile);
                break;
            case 2:
                sink = new CookieSyncer();
                break;
        }
        Pair<String, String>[] pairArr = new Pair[1];
        pairArr[0] = new Pair<>("{trackerId}", profile.trackerID);

        this.placeholders = MapsKt.linkedMapOf(pairArr);
    }

    public final void trackEvent(String eventName, Issue issue, Pair<String, String> pageNum) {
        EventSink st = sink;
        // Nothing is sent without a sink or without a pattern for eventName in the profile config.
        if (st != null) {
            String pattern = null;
            AnalyticProfile analyticProfile = profile;
            AnalyticProfile.ProfileConfig config = analyticProfile.config;
            if (config != null && config.events.containsKey(eventName)) {
                pattern = profile.config.events.get(eventName);
            }
            if (pattern == null) {
                return;
            }
            // Placeholders accumulate across calls, so a later call without an issue or page
            // reuses the {cid}, {date} or page values left by earlier ones.
            if (issue != null) {
                placeholders.put("{cid}", issue.getYear());
                placeholders.put("{date}", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.getDate()));
            }
            if (pageNum != null) {
                placeholders.put(pageNum.getFirst(), pageNum.getSecond());
            }
            // The pattern and the current placeholder map go to xs.a_2.fillTemplate, and its
            // result is the string the sink receives.
            String event = xs.a_2.fillTemplate(pattern, placeholders);
            st.send(event);
        }
    }
}

package com.evsanor.pressreader.android.core.analytics.customprofiles;

import app.issue2.Issue;

import jp.i_2;

import wo.h_2;

/**
 * Sends a "pageview.preview" event with {page} set to the stored page number.
 */
public final class PreviewTracker implements zn.e {
    public final int pageNumber;
    public final Issue issue;

    public PreviewTracker(int pageNumber, Issue issue) {
        this.pageNumber = pageNumber;
        this.issue = issue;
    }

    @Override
    public final void accept(Object obj) {
        int visibleIndex = this.pageNumber;
        Issue issue = this.issue;
        ProfileTracker tracker = (ProfileTracker) obj;
        i_2.f(issue, "$issue");
        tracker.trackEvent("pageview.preview", issue, new h_2<>("{page}", String.valueOf(visibleIndex)));
    }
}

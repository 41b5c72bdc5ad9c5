/*
 * Consumer that sends a page-preview event, carrying the issue and page number, to each
 * ProfileTracker it receives.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import app.issue2.Issue;

import jp.i_2;

import kotlin.Pair;
import io.reactivex.functions.Consumer;

public final class PreviewTracker implements Consumer {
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
        // The page number fills the {page} placeholder; for example, 7 is passed as "7".
        tracker.trackEvent("pageview.preview", issue, new Pair<>("{page}", String.valueOf(visibleIndex)));
    }
}

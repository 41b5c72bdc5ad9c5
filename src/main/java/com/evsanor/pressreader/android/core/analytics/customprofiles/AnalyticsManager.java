/*
 * Turns articles and issue page previews into analytics sends. It resolves the ProfileTracker
 * objects that apply, through its ProfileManager, and subscribes a consumer that fires the event
 * on each one, with errors logged through Timber. Issue trackers come from the issue's profile
 * list, loaded from cache or requested, then flattened and mapped one by one into trackers.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import app.issue2.Article;
import app.issue2.Issue;

import app.callbacks.ActionDispatcher;

import app.authorization.ui.CallbackDispatcher;

import app.events.ResultConsumer;

import app.flow.ReactiveHandler;

import jp.i_2;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import timber.log.Timber;

/**
 * Subscriptions here drop the Disposable they return, which the lint check would otherwise flag.
 * Each stream runs until it completes or fails.
 */
@SuppressLint("CheckResult")
public final class AnalyticsManager {

    public final ProfileManager profileManager;

    public AnalyticsManager(Context context) {
        this.profileManager = new ProfileManager(context);
    }

    public final void trackArticle(Article article) {
        i_2.f(article, "article");
        // Each resolved tracker is handed to a ResultConsumer bound to this article.
        resolveTrackers(article).subscribe(new ResultConsumer(article, 11), new CallbackDispatcher(Timber.Forest, 8), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * When article photos are present they are used and the issue path is skipped. With neither
     * photos nor issue info, the result is empty.
     */
    public final Observable<ProfileTracker> resolveTrackers(Article article) {
        Observable subscriptionObservable;
        Issue issue = article.issue;
        ArrayList list = article.photos;
        // Any non-null photo list, even an empty one, takes this branch. An empty list therefore
        // produces no trackers, and the issue is never consulted.
        if (list != null) {
            ProfileManager profileManager = this.profileManager;
            Objects.requireNonNull(profileManager);
            subscriptionObservable = Observable.fromIterable(list).flatMap(new ReactiveHandler(profileManager, 0));
        } else {
            if (issue == null || issue.getIssueInfo() == null) {
                subscriptionObservable = Observable.empty();
            } else {
                subscriptionObservable = loadIssueTrackers(issue);
            }
        }
        return subscriptionObservable;
    }

    public final Observable<ProfileTracker> loadIssueTrackers(Issue issue) {
        i_2.f(issue, "issue");
        ProfileManager profileManager = this.profileManager;
        // The Single list becomes an Observable and is split into single profiles, and each
        // profile is then mapped to a tracker through the profile manager.
        return profileManager.loadIssueProfiles(issue).toObservable().flatMap(ReadIssuesMapper.ISSUES_FROM_LIST).flatMap(new com.appboy.ui.inappmessage.a_2(profileManager, 1));
    }

    public final void trackPagePreview(int pageNumber, Issue issue) {
        i_2.f(issue, "issue");
        // Every tracker resolved for the issue gets a page-preview event for pageNumber.
        loadIssueTrackers(issue).subscribe(new PreviewTracker(pageNumber, issue), new ActionDispatcher(Timber.Forest, 9), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}

/*
 * Every share builds a plain-text ACTION_SEND intent and starts it through a system chooser titled
 * with the btn_share string. shareArticle hands its text to shareWith, while share builds its own
 * intent so it can add a subject. trackShare does no sharing and only reports to the app's
 * analytics tracker.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;
import app.issue2.Article;
import app.issue2.TextContent;

/**
 * Shares text or an article through the apps the user picks, and reports article shares to
 * analytics.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareWith(Activity activity, Service service, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.btn_share)));
    }

    /**
     * Shares the text with the article's title as the subject.
     */
    public static void share(Activity activity, Article article, Object issue, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The lead block fetched with true supplies the subject; a null article, or a lead block
        // without text, leaves EXTRA_SUBJECT unset, so the chosen app gets only the body.
        TextContent title = article != null ? article.getLeadBlock(true) : null;
        if (title != null && title.text != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title.text);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.btn_share)));
    }

    /**
     * Shares the article's title.
     */
    public static void shareArticle(Activity activity, Service service, Article article) {
        TextContent title = article.getLeadBlock(true);
        // A missing lead block or one without text shares an empty string rather than null.
        shareWith(activity, service, title != null && title.text != null ? title.text : "");
    }

    /**
     * Only the issue's info reaches the tracker, so issue must not be null.
     */
    public static void trackShare(Article article, app.issue2.Issue issue) {
        PressReaderApp.getInstance().analyticsTracker.trackArticleShare(issue.getIssueInfo());
    }
}

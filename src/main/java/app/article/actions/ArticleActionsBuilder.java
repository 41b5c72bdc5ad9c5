/*
 * Collects the parts of an article actions host in public fields, then build picks a host type and
 * creates it. With the menu popup chosen, it may first derive a library issue and service from the
 * issue. It then builds an ArticleMenuPopup, with a config computed from the library issue or with
 * the caller's config. Otherwise it builds an ArticlePopupDialog. Fields must be set before build,
 * since it reads them once and then attaches the listener to the host it built.
 */
package app.article.actions;

import android.app.Activity;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.Service;

import app.talverex.ArticleMenuPopup;
import app.talverex.ReadingSource;
import app.di3.PressReaderApp;
import app.issue2.Issue;
import app.web.ArticlePopupDialog;

import app.listeners.ArticleActionsListener;

public final class ArticleActionsBuilder
{

    public final Activity activity;

    public ArticleActionsConfig config;

    public Issue issue;

    public Service service;

    public ReadingSource readingSource;

    public boolean useMenuPopup;

    public ArticleActionsListener listener;

    public app.download2.Issue libraryIssue;

    /**
     * Starts with the menu popup chosen and a service from g_2.a(); build may replace that service
     * when it derives a library issue.
     */
    public ArticleActionsBuilder(Activity context)
    {
        activity = context;
        useMenuPopup = true;
        service = g_2.a();
    }

    public final ArticleActionsHost build()
    {
        ArticleActionsHost host;

        if (useMenuPopup)
        {
            // The issue's info becomes the library issue only when no library issue and no config
            // are set. The service is then looked up by that issue's service name through the
            // router, so a caller-set config keeps the else branch below.
            if (libraryIssue == null && config == null && issue != null && issue.getIssueInfo() != null)
            {
                libraryIssue = issue.getIssueInfo();
                service = PressReaderApp.getInstance().getRouter().getServiceOrDefault(libraryIssue.getServiceName());
            }

            if (libraryIssue != null)
            {
                final Activity context = activity;
                final ReadingSource source = readingSource;
                final app.download2.Issue lib = libraryIssue;
                final Service service = this.service;
                final app.issue2.Issue localIssue = lib != null ? lib.getMetadata() : null;

                // The config is recomputed here from the library issue and service, so a config
                // field set on the builder is not read on this branch.
                final ArticleActionsConfig config = ArticleActionsConfig.fromArticle(lib, service);
                host = new ArticleMenuPopup(context, source, localIssue, service, config);
            }
            else
            {
                final Activity context = activity;
                final ReadingSource source = readingSource;
                final Issue issue = this.issue;
                final Service service = this.service;
                final ArticleActionsConfig config = this.config;

                host = new ArticleMenuPopup(context, source, issue, service, config);
            }
        }
        else
        {
            host = new ArticlePopupDialog(activity, libraryIssue, service);

        }

        host.setListener(listener);

        return host;
    }
}

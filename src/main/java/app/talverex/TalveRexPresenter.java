/*
 * Shows the article actions popup, picking its configuration from the article's issue. An article
 * with no issue gets a per-article config, and an issue whose info is missing or not hidden gets
 * the default menu. A hidden issue's content restrictions are read from a cached file or, failing
 * that, fetched from the server behind a progress dialog. Every popup is built by createPresenter
 * or showArticleMenu, which dismiss the previous one and keep the new one in presenter.
 * createPresenter's callbacks forward to the owner's TalveRexListener, so listener must be set
 * before a menu is shown; release clears it and cancels pending work.
 */
package app.talverex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.listeners.ArticleActionsListener;
import app.libraryversion.TaggedHolder;
import app.api.ResultMapper;
import app.di3.PressReaderApp;
import app.article.actions.ArticleActionsBuilder;
import app.article.actions.ArticleActionsConfig;
import app.article.actions.ArticleActionsHost;
import app.issue2.Article;
import app.dispatch3.MultiTaskHandler;
import app.catalog.Newspaper;
import app.comments.ui.CommentsFragment;
import app.connection.ServiceRepository;
import app.connection.StorageUtils;
import app.display.AppUtils;
import app.auth2.CancelCallbackListener;
import app.discussion.IssueClip;
import io.reactivex.disposables.CompositeDisposable;
import app.io.FileIO;
import app.download2.Issue;
import logging.Logger;
import app.navigation.Navigator;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.settings2.AppConfig;

public final class TalveRexPresenter {

    /**
     * Host-side callbacks. currentSource feeds each popup builder and decides how comments open,
     * and pendingArticle is preferred over the article when openIssue has no loaded issue.
     */
    public interface TalveRexListener {
        ReadingSource currentSource();

        void onArticleView(Article anArticle, View view);

        void onSearch(String query);

        void onAdClick(TaggedHolder ad);

        void onArticleOpen(Article anArticle);

        void onArticleClose(Article anArticle);

        Object pendingArticle();
    }

    /**
     * Read each time a popup callback fires rather than captured, and set to null by release.
     */
    public TalveRexListener listener;
    public Context context;
    /**
     * A loaded issue. When set, openIssue builds arguments from its metadata, and showDefaultMenu
     * requires it to support radio before enabling sound.
     */
    public Issue issue;
    /**
     * Used by showArticleMenu and openIssue; the article menus instead resolve a service per
     * article through getService.
     */
    public Service service;
    /**
     * The popup currently shown. Each build dismisses the old one through dismiss2 before
     * replacing it, so at most one stays open.
     */
    public ArticleActionsHost presenter;
    /**
     * Created lazily by showMenu while restrictions are fetched, and set back to null by
     * dismissProgress.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Holds the in-flight restrictions request, so it can be cleared by the next showMenu or
     * disposed by release.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public TalveRexPresenter(Context context) {
        this.context = context;
    }

    /**
     * After dispose, RxJava's CompositeDisposable disposes anything later added to it, so
     * restriction fetches started after release are cancelled at once.
     */
    public final void release() {
        listener = null;
        subscriptions.dispose();
        if (presenter != null) {
            presenter.dismiss2();
        }
    }

    /**
     * The field is always cleared, even when the dialog was already hidden, so the next showMenu
     * builds a fresh dialog.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * The service name comes from the article's issue info. When the issue or its info is missing,
     * null is passed and the choice is left to getServiceOrDefault.
     */
    public final Service getService(Article article) {
        ServiceRepository router = PressReaderApp.getInstance().getRouter();
        String name = (article.issue != null && article.issue.getIssueInfo() != null) ?
                article.issue.getIssueInfo().getServiceName() : null;
        return router.getServiceOrDefault(name);
    }

    public final void showMenu(Article article, int x, int y, View view, boolean textViewEnabled) {

        // Cancelling the previous fetch and hiding its dialog first keeps a late response from an
        // earlier tap from opening a stale menu.
        subscriptions.clear();

        dismissProgress();

        app.issue2.Issue restrictions = article.issue;

        // With no issue, the config is built for the article alone and voting stays enabled.
        if (restrictions == null) {

            presenter = createPresenter(
                    article, ArticleActionsConfig.forArticle(getService(article), article));
            presenter.getConfig().voteDisabled = false;
            presenter.showAt(view);
            // The page index comes from the fallback publication, or 0 when there is none.
            presenter.openArticle(article, null, x, y,
                    article.fallbackPublication != null ? article.fallbackPublication.pageIndex : 0);

        } else if (restrictions.getIssueInfo() == null || !restrictions.getIssueInfo().isHidden) {

            // Issue info missing or not hidden: no restrictions are needed, so the default menu is
            // shown.
            showDefaultMenu(article, view, x, y, textViewEnabled);
        } else {

            // The cache file is named by the issue id inside the "restrictions" storage
            // subdirectory.
            File file = new File(StorageUtils.getSubdirectory("restrictions"), restrictions.getId2());
            Issue download = restrictions.getIssueInfo();
            Service service = getService(article);

            ArticleActionsConfig config = null;

            // Restrictions cached on disk are used before asking the server
            try {
                if (file.exists()) {
                    JsonElement object = new JsonParser().parse(FileIO.readStream(new FileInputStream(file)).toString());
                    if (object != null) {
                        // The cached JSON is combined with the issue's download info and the
                        // resolved service to rebuild the config.
                        config = ArticleActionsConfig.fromJson(object.getAsJsonObject(), download, service);
                    }
                }
            } catch (IOException e) {
                // A read failure is only logged; config stays null, so the restrictions are then
                // fetched from the server.
                Logger.error(e);
            }

            if (config != null) {
                // A cached config shows the menu with votes left enabled.
                showMenuWith(article, view, x, y, config, false);
            } else {
                // An existing dialog that is still showing is reused, so repeated taps do not
                // stack dialogs.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = PressReaderApp.getInstance().getLicense().createProgressDialog(
                            context,
                            PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.dlg_processing),
                            true,
                            null);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setOnCancelListener(new CancelCallbackListener(this, 2));
                }

                CompositeDisposable bag = subscriptions;
                String issueId = restrictions.getId2();
                Issue issueInfo = restrictions.getIssueInfo();
                Service requestService = getService(article);
                // The server is asked for restrictions of this one issue through the "issues"
                // parameter.
                RestRequest request = new RestRequest(requestService, "contentRestrictions/issues");
                request.addParameter("issues", issueId);
                Single response = request.execute();
                ResultMapper mapper = new ResultMapper(issueId, issueInfo, requestService, 0);
                // The response is mapped by ResultMapper using the issue id, info and service, and
                // delivered on the main thread, where the menu is built.
                Single restrictionsData = new SingleMap<>(response, mapper).observeOn(AndroidSchedulers.mainThread());
                // Both handlers get the article, anchor view and coordinates; only the error
                // handler also receives textViewEnabled.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                        new RestrictionSuccess(this, article, view, x, y),
                        new RestrictionError(this, article, view, x, y, textViewEnabled)
                );
                restrictionsData.subscribe(observer);
                // Adding the observer to the bag lets the next showMenu or release cancel this
                // request.
                bag.add(observer);
            }
        }
    }

    /**
     * Default popup for an issue whose info is missing or not hidden. Its flags are adjusted on
     * the config the builder produces, since no config is passed in.
     */
    public final void showDefaultMenu(Article article, View view, int x, int y, boolean textViewEnabled) {

        AppConfig config = PressReaderApp.getInstance().getAppConfiguration();

        ArticleActionsHost presenter = createPresenter(article, null);
        // createPresenter applies canUseTools only to a non-null config, so it is applied here to
        // the built one.
        presenter.getConfig().translationEnabled &= canUseTools();
        presenter.getConfig().textViewingEnabled = false;
        presenter.getConfig().pageViewingEnabled = config.readingSettings.articleToolbarPageViewButtonEnabled;
        presenter.getConfig().voteDisabled = false;
        // Sound needs the listen button enabled in settings and either no loaded issue or one that
        // supports radio. For example, no loaded issue with the setting on gives true.
        presenter.getConfig().soundEnabled = (issue == null || issue.isRadioSupported())
                && config.readingSettings.articleToolbarListenButtonEnabled;

        // Outside the text view, sound is also turned off when TalveRexBlock.isListenVisible is
        // true or the issue info lacks radio support. Comments, bookmarks and general sharing are
        // disabled as well. The article.issue dereference needs a non-null issue, which holds on
        // the showMenu path.
        if (!textViewEnabled) {
            presenter.getConfig().soundEnabled &=
                    !TalveRexBlock.isListenVisible(article, presenter.getConfig(), config);

            if (article.issue.getIssueInfo() != null) {
                presenter.getConfig().soundEnabled &= article.issue.getIssueInfo().isRadioSupported();
            }

            presenter.getConfig().commentsEnabled = false;
            presenter.getConfig().bookmarksEnabled = false;
            presenter.getConfig().generalSharingEnabled = false;
        }

        presenter.showAt(view);
        presenter.openArticle(article, null, x, y,
                article.fallbackPublication != null ? article.fallbackPublication.pageIndex : 0);
    }

    /**
     * Menu for a clip rather than an article. It uses the field service and a plain
     * ArticleActionsListener, so its actions are not forwarded to TalveRexListener. Because it
     * bypasses createPresenter, it dismisses the previous popup itself.
     */
    public final void showArticleMenu(IssueClip clip, View view) {

        ArticleActionsConfig config = ArticleActionsConfig.forArticle(service, null);
        ArticleActionsListener listener = new ArticleActionsListener();
        ArticleActionsBuilder builder = new ArticleActionsBuilder(Navigator.getActivity(context));
        builder.service = service;
        builder.config = config;
        builder.readingSource = this.listener.currentSource();
        builder.listener = listener;
        if (presenter != null) {
            presenter.dismiss2();
        }
        presenter = builder.build();
        presenter.showAt(view);
        // These flags are set after showAt but before openArticle receives the clip.
        presenter.getConfig().textViewingEnabled = false;
        presenter.getConfig().pageViewingEnabled = false;
        presenter.getConfig().generalSharingEnabled = true;
        presenter.openArticle(null, clip, 0, 0, 0);
    }

    /**
     * Used for a config rebuilt from cached restrictions. Sound needs both the config's flag and
     * the listen-button setting; for example, config true with the setting false gives false.
     */
    public final void showMenuWith(
            Article article,
            View view,
            int x, int y,
            ArticleActionsConfig config,
            boolean voteDisabled) {

        ArticleActionsHost presenter = createPresenter(article, config);
        presenter.getConfig().textViewingEnabled = false;
        presenter.getConfig().pageViewingEnabled =
                PressReaderApp.getInstance().getAppConfiguration().readingSettings.articleToolbarPageViewButtonEnabled;
        presenter.getConfig().voteDisabled = voteDisabled;
        presenter.getConfig().soundEnabled =
                config.soundEnabled &&
                        PressReaderApp.getInstance().getAppConfiguration().readingSettings.articleToolbarListenButtonEnabled;

        presenter.showAt(view);
        presenter.openArticle(article, null, x, y,
                article.fallbackPublication != null ? article.fallbackPublication.pageIndex : 0);
    }


    /**
     * Narrows translation on a supplied config, wraps the listener callbacks, dismisses any
     * previous popup and builds the new one. The returned host is also stored in presenter.
     */
    public final ArticleActionsHost createPresenter(Article article, ArticleActionsConfig config) {
        if (config != null) {
            config.translationEnabled &= canUseTools();
        }
        ArticleActionsListener actionsListener = new ArticleActionsListener() {
            @Override
            public void onArticleOpen(Article anArticle) {
                listener.onArticleOpen(anArticle);
            }

            @Override
            public void onArticleClose(Article anArticle) {
                listener.onArticleClose(anArticle);
            }

            @Override
            public void onSearch(String query, int searchScope) {
                // The search scope is dropped, because TalveRexListener.onSearch takes only the
                // query.
                listener.onSearch(query);
            }

            @Override
            public void onAdClick(TaggedHolder ad) {
                listener.onAdClick(ad);
            }

            @Override
            public void onComments(Article article) {
                // Comments open in text-view mode only when the host's current source is TextView.
                showComments(article, null, listener.currentSource() == ReadingSource.TextView);
            }

            @Override
            public void onArticleView(Article aArticle, View view) {
                listener.onArticleView(aArticle, view);
            }

            @Override
            public void onIssueOpen() {
                // Opens the issue of the article this popup was built for, captured at creation.
                openIssue(article);
            }

            @Override
            public void onNotice(String title, String text) {
            }
        };

        ArticleActionsBuilder builder = new ArticleActionsBuilder(Navigator.getActivity(context));
        builder.service = getService(article);
        // This may be null when the article has no issue; showMenu then passes a config built for
        // the article alone.
        builder.issue = article.issue;
        builder.config = config;
        builder.readingSource = listener.currentSource();
        builder.listener = actionsListener;
        if (presenter != null) {
            presenter.dismiss2();
        }
        presenter = builder.build();
        return presenter;
    }

    /**
     * Translation is off whenever the feature flag is off. Full access turns it on; otherwise the
     * cached translation setting decides.
     */
    public final boolean canUseTools() {
        if (!PressReaderApp.getInstance().getAppConfiguration().featureFlags.translateEnabled) return false;
        if (PressReaderApp.getInstance().getAppConfiguration().appMode.fullAccess) return true;
        else {
            return PressReaderApp.getInstance().cacheManager.translationEnabled.getValue();
        }
    }

    public final void openIssue(Article article) {
        Bundle args = new Bundle();
        if (issue != null) {
            app.issue2.Issue issueInfo = issue.getMetadata();
            // With a loaded issue, the arguments name it by title, year, date part and service
            // name.
            args = getRouter().createIssueArgs(issueInfo.getTitle(), issueInfo.getYear(), issueInfo.getDatePart(),
                    service.getName(), false);
            if (article == null) {
                // Without an article, the issue reopens at its current page; otherwise the
                // headline and speech language are passed to locate the article.
                args.putInt("issue_page", issue.currentPageNumber);
            } else {
                args.putString("issue_article_id", article.getHeadline());
                args.putString("issue_article_language", article.speechLanguage);
            }
        } else {
            if (article != null) {
                // With no loaded issue, a pending article from the host takes precedence over the
                // article itself. If the article is also null, an empty Bundle is passed.
                Object pendingArticle = listener.pendingArticle();
                if (pendingArticle != null) {
                    args = getRouter().createSharedObjectArgs(article.getHeadline(), pendingArticle);
                } else {
                    args = getRouter().createSharedObjectArgs(article.getHeadline(), article);
                }
            }
        }

        getRouter().openAddedFragment(Navigator.getCurrentFragment(context), args, -1);
    }

    public final void showComments(Article aArticle, String commentId, boolean textViewEnabled) {

        // The paywall tracker is consulted before the comments screen is built.
        PressReaderApp.getInstance().analyticsTracker.showPaywallFor(Navigator.getActivity(context), aArticle);

        Navigator navigator = getRouter();
        Context context = this.context;
        // The handler is given this presenter and mode 15 and receives the comments fragment's
        // events.
        MultiTaskHandler callback = new MultiTaskHandler(this, 15);
        CommentsFragment commentsFragment = navigator.fragmentFactory.createCommentsPresenter(aArticle, commentId, textViewEnabled);
        commentsFragment.setListener(callback);
        RouterFragment routerFragment = Navigator.getCurrentFragment(context);
        // Tablets show the comments as a dialog, phones push them onto the router
        if (AppUtils.isTablet()) {
            // When no router fragment is current, nothing is shown on either device type.
            if (routerFragment != null) {
                FragmentManager childFragmentManager = routerFragment.getChildFragmentManager();
                if (childFragmentManager != null) {
                    commentsFragment.show(childFragmentManager, "CommentsFragment");
                }
            }
        } else if (routerFragment != null) {
            RouterFragment.showFragment(routerFragment, commentsFragment, null, null, 6, null);
        }
    }

    public final Navigator getRouter() {
        // The navigator is looked up from the app instance on every call rather than cached.
        return PressReaderApp.getInstance().getNavigator();
    }
}

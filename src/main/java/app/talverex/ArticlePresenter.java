/*
 * Abstract presenter for an article details screen that routes the view's action callbacks to
 * menus, dialogs, navigation and bookmark calls. It reaches the article view, tools block and page
 * preview through providers that may return null. showArticle is the entry point: it records the
 * article and its service, binds the block and the view with listeners, and updates the preview. A
 * TalveRexPresenter created in the constructor handles menus and comments and is released in
 * detach. Subclasses supply openArticle and openArticleDialog.
 */
package app.talverex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import bus.EventBus;
import app.callbacks.SessionActivity;
import app.catalog.ActionCallback;
import app.di3.PressReaderApp;
import app.event.ArticleHolder;
import app.issue.IssueOpener;
import app.issue.NewspaperOpenHelper;
import app.issue2.Article;
import app.issue2.Issue;
import app.issue2.IssuePage;
import app.navigation.Navigator;
import app.reading.dialogs.EditCollectionDialog;
import app.reading.dialogs.TranslationDialog;
import app.reading.fragments.BaseController;
import app.resources.TranslationLanguages;
import app.session.DispatchRunnable;
import app.bookmarks.BookmarksKt;
import homefeed.CollectionFeed;
import homefeed.FeedProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;

import java.util.Arrays;
import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import kotlin.jvm.internal.Ref.ObjectRef;

public abstract class ArticlePresenter implements ArticleDetailsView.ArticleActionListener {

    /**
     * Set in the constructor, then replaced by resolveService from the article's issue info. It is
     * used for binding, preview URLs and sharing.
     */
    public Service service;

    public final BaseController fragment;
    /**
     * Each use invokes the provider again and checks for null, so a view missing at one call may
     * be present at the next.
     */
    public final Function0<ArticleDetailsView> articleViewProvider;
    public final Function0<TalveRexBlock> toolsBlockProvider;
    public final FeedProvider libraryHelper;
    public final Function0<AnimatedPagePreview> previewProvider;
    /**
     * Null until resolveService runs; read it through getCurrentArticle, which throws while it is
     * unset.
     */
    public Article currentArticle;
    public TalveRexPresenter menuController;

    public ArticlePresenter(final BaseController fragment, final Function0<? extends ArticleDetailsView> articleViewProvider, final Function0<? extends TalveRexBlock> toolsBlockProvider, FeedProvider libraryHelper, final Function0<? extends AnimatedPagePreview> previewProvider) {
        jp.i_2.f(fragment, "fragment");
        this.fragment = fragment;
        this.articleViewProvider = (Function0<ArticleDetailsView>) articleViewProvider;
        this.toolsBlockProvider = (Function0<TalveRexBlock>) toolsBlockProvider;
        this.libraryHelper = libraryHelper;
        this.previewProvider = (Function0<AnimatedPagePreview>) previewProvider;

        service = androidx.recyclerview.widget.g_2.a();
        // The menu controller keeps its own service value; resolveService updates only this
        // presenter's field.
        final TalveRexPresenter menuController = new TalveRexPresenter(fragment.getActivity());
        menuController.service = androidx.recyclerview.widget.g_2.a();
        // The host lets the menu controller ask this presenter for the reading source and pending
        // item, and pass article events back.
        menuController.listener = new TalveRexHost(this);

        // Only a CollectionFeed helper gives the menu its source's local issue; any other helper,
        // or null, leaves issue unset here.
        if (libraryHelper instanceof CollectionFeed) {
            menuController.issue = ((CollectionFeed) libraryHelper).source.getLocalIssue();
        }

        this.menuController = menuController;
    }

    /**
     * Hides the preview when the article has no issue or the service is null. With both present,
     * it shows the page at the fallback publication's page index, using the issue's share URL for
     * that page. With no fallback publication it returns without touching the preview, so whatever
     * it showed before stays.
     */
    public final void updatePreview(final Article currentArticle, final Service service) {
        final AnimatedPagePreview preview = this.previewProvider.invoke();
        if (preview != null) {
            final Issue issue = currentArticle.issue;
            Issue issue2;
            if (issue != null) {
                issue2 = issue;
                if (service != null) {
                    preview.getVisibility();
                    final IssuePage fallbackPublication = currentArticle.fallbackPublication;
                    if (fallbackPublication != null) {
                        preview.showPage(currentArticle, issue2.getShareUrl(service, fallbackPublication.pageIndex), false, false);
                        return;
                    }
                    return;
                }
            }
            preview.hideWithAnimation();
        }
    }

    /**
     * Tears down in order: disposes the newspaper open helper, unhooks this presenter from the
     * view, then releases the menu controller.
     */
    public final void detach() {
        NewspaperOpenHelper.dispose();
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null) {
            view.setListener(null);
        }
        final TalveRexPresenter menuController = this.menuController;
        if (menuController != null) {
            menuController.release();
        }
    }

    public final void resolveService(final Article currentArticle) {
        jp.i_2.f(currentArticle, "article");
        // Stored before the lookup so that getCurrentArticle works for every later call.
        this.currentArticle = currentArticle;
        final Issue issue = currentArticle.issue;
        // Stays null when the article has no issue or no issue info; the router then gives the
        // default service.
        String serviceName = null;
        if (issue != null && issue.getIssueInfo() != null) {
            final Issue issue2 = currentArticle.issue;
            if (issue2 != null) {
                final app.download2.Issue issueInfo = issue2.getIssueInfo();
                if (issueInfo != null) {
                    serviceName = issueInfo.getServiceName();
                }
            }
        }
        this.service = PressReaderApp.getInstance().getRouter().getServiceOrDefault(serviceName);
    }

    /**
     * Refreshes the preview with the updated article and the current service only when the
     * display-name check against the current article passes. It throws through getCurrentArticle
     * if no article was shown yet.
     */
    public final void onArticleUpdated(final Article article) {
        jp.i_2.f(article, "article");
        if (jp.i_2.a(this.getCurrentArticle().getDisplayName(), article.getDisplayName())) {
            final Service group = this.service;
            this.updatePreview(article, group);
        }
    }

    /**
     * Does nothing when the menu controller is null; otherwise passes the two ints, the anchor
     * view and false to showMenu.
     */
    public final void onMenuShown(final Article article, final int n, final int n2, final View view) {
        final ArticleDetailsView invoke       = this.articleViewProvider.invoke();
        final TalveRexPresenter menuController = this.menuController;
        if (menuController != null) {
            menuController.showMenu(article, n, n2, view, false);
        }
    }

    /**
     * resolveService runs first because the tools block, view and preview all read
     * getCurrentArticle and service. The view is bound with a null document id, selected image and
     * translated language, and keeps its current mode.
     */
    public final void showArticle(final Article currentArticle) {
        jp.i_2.f(currentArticle, "article");
        this.resolveService(currentArticle);
        final TalveRexBlock block = this.toolsBlockProvider.invoke();
        if (block != null) {
            block.bind(this.getCurrentArticle(), true, new TalveRexListener(this));
        }
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null) {
            view.setListener(this);
            view.bindArticle(this.getCurrentArticle(), this.service, null, null, view.getMode(), null);
        }
        this.updatePreview(this.getCurrentArticle(), this.service);
    }

    /**
     * Uses the value from g_2.a(), not this.service. If it is non-null and can bookmark, the
     * article goes to an EditCollectionDialog when the bookmarks dialog flag is on, or straight to
     * addBookmark when it is off. Otherwise the navigator opens the issues screen, but only when
     * the view exists.
     */
    public final void downloadArticle(final Article article) {
        final Service group = androidx.recyclerview.widget.g_2.a();

        if (group != null && BookmarksKt.canBookmark(group)) {
            if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.bookmarksDialogEnabled) {
                final ArticleDetailsView view = this.articleViewProvider.invoke();
                final Context context = (view != null) ? view.getContext() : null;
                final Context context2 = context;
                final Dialog dialog = new EditCollectionDialog(context2, group, null, article.readIds, article);
                dialog.show();
            }
            else {
                (BookmarksKt.addBookmark(group, article, new Function0() {
                    @Override
                    public final Object invoke() {
                        // Callback handed to addBookmark; when invoked, it posts an ArticleHolder
                        // for this article on the event bus.
                        EventBus.INSTANCE.post(new ArticleHolder(article));
                        return Unit.INSTANCE;
                    }
                }).observeOn(AndroidSchedulers.mainThread())).subscribe(new CallbackCompletableObserver(new ActionCallback(article, this, 17), DispatchRunnable.INSTANCE));
            }
        }
        else {
            final ArticleDetailsView view2 = this.articleViewProvider.invoke();
            if (view2 != null) {
                Context context3 = view2.getContext();
                PressReaderApp.getInstance().getNavigator().openIssues(context3, false, false, null);
            }
        }
    }

    /**
     * Opens the article's issue from cache, fullscreen and offline, and does nothing for a null
     * article or issue. Edition takes the subtitle. pageCount takes the fallback publication's
     * page index, for example 7 when that index is 7, or 0 without a fallback publication.
     */
    public final void showInfo(final Article article) {
        if (article != null) {
            final Issue issue = article.issue;
            if (issue != null) {
                final Issue issue2 = issue;
                final NewspaperInfo info = NewspaperInfo.create(issue2.getYear(), issue2.getDate());
                info.edition = article.subtitle;
                final IssuePage fallbackPublication = article.fallbackPublication;
                info.pageCount = (fallbackPublication != null) ? fallbackPublication.pageIndex : 0;
                final SessionActivity activityAsBase = this.fragment.getActivityAsBase();
                final IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(info);
                openOptions.isFromCache = true;
                openOptions.isFullscreen = true;
                openOptions.isOffline = true;
                NewspaperOpenHelper.openOrDownload(activityAsBase, openOptions, null);
            }
        }
    }

    /**
     * Opens the translation dialog only when the view, the article and its language code are all
     * present. The original entry lives in an ObjectRef so the dialog and
     * ArticleTranslationCallback share one holder.
     */
    public final void showTranslation(final Article article) {
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null && article != null && article.languageCode != null) {
            final Context context = view.getContext();
            final ObjectRef<TranslationLanguages.Language> original = new ObjectRef<>();
            final String languageCode = article.languageCode;
            // original stays null when the view has no translated language ISO, or when the
            // jp.i_2.a check against the article's code passes. Only otherwise is an entry for the
            // article's own language built.
            if (view.getTranslatedLanguageIso() != null && !jp.i_2.a(view.getTranslatedLanguageIso(), languageCode)) {
                // Label example: with code "de" and an English default locale, the display name is
                // "German", followed by the show_original string in parentheses.
                final String displayName        = new Locale(languageCode).getDisplayName();
                final String format = String.format(" (%s)",
                        Arrays.copyOf(new Object[]{context.getString(R.string.show_original)}, 1));
                jp.i_2.e(format, "format(format, *args)");
                final String s = displayName + format;
                final String[] children = new String[0];
                original.element = new TranslationLanguages.Language(languageCode, s, children);
            }
            final TranslationDialog dialog = new TranslationDialog(context, original.element);
            dialog.theme = R.style.Theme_Pressreader_Info_Dialog_Alert;
            dialog.article = article;
            dialog.mode = view.getMode();
            final Issue issue = article.issue;
            final app.download2.Issue issueInfo = (issue != null) ? issue.getIssueInfo() : null;
            dialog.issue = issueInfo;
            // The callback gets the same ObjectRef, the language code and this context, so it can
            // build an original entry itself when the ref is still null.
            dialog.listener = new ArticleTranslationCallback(this, article, original, languageCode, context);
            dialog.show();
        }
    }

    /**
     * Subclass hook for opening an article; openQuickRead forwards here.
     */
    public abstract void openArticle(Article article);

    /**
     * Subclass hook; related article selection forwards here.
     */
    public abstract void openArticleDialog(Article article);

    @Override
    public final void onRelatedArticleSelected(final Article article) {
        this.openArticleDialog(article);
    }

    @Override
    public final void openComments(final Article article) {
        this.onCommentsRequested(article);
    }

    @Override
    public final void hidePreview() {
        final AnimatedPagePreview preview = this.previewProvider.invoke();
        if (preview != null) {
            preview.hideWithAnimation();
        }
    }

    @Override
    public final void signIn() {
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null) {
            ArticleDetailsView.onSignInClick(view);
        }
    }

    @Override
    public final void close() {
        this.onCloseClicked();
    }

    @Override
    public final void showTranslationOptions(final Article article) {
        this.showTranslation(article);
    }

    @Override
    public final void showTranslationInfo() {
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null) {
            final Context context = view.getContext();
            // Simple alert with an empty title and the translation disclaimer as its text; nothing
            // is shown without a view.
            PressReaderApp.getInstance().getLicense().buildSimpleAlert(context, "", context.getString(R.string.translation_disclaimer)).show();
        }
    }

    /**
     * This overload shows the menu rather than opening anything, passing offset and sourceType as
     * onMenuShown's two ints.
     */
    @Override
    public final void openArticle(final Article article, final int offset, final int sourceType, final View view) {
        this.onMenuShown(article, offset, sourceType, view);
    }

    @Override
    public final void openQuickRead(final Article article) {
        this.openArticle(article);
    }

    @Override
    public final void openPaywall() {
        final ArticleDetailsView view = this.articleViewProvider.invoke();
        if (view != null) {
            ArticleDetailsView.onPaywallClick(view);
        }
    }

    /**
     * Returns the article set by resolveService. When it is unset, jp.i_2.n is called and throw
     * null raises a NullPointerException. Any caller that runs before showArticle or
     * resolveService therefore fails.
     */
    public final Article getCurrentArticle() {
        Article currentArticle = this.currentArticle;
        if (currentArticle != null) {
            return currentArticle;
        }
        jp.i_2.n("currentArticle");
        throw null;
    }

    /**
     * Close and back both pop the fragment back stack with the same (0, null) arguments.
     */
    public final void onCloseClicked() {
        this.fragment.popBackStack(0, null);
    }

    /**
     * Uses getCurrentArticle, so it throws when no article was shown, unlike onCommentsRequested,
     * which skips a null article. The last argument is true only in TextView mode; a missing view
     * gives null, which is never TextView, so it is false.
     */
    public final void onCommentsClicked() {
        final TalveRexPresenter menuController = this.menuController;
        if (menuController != null) {
            final Article currentArticle = this.getCurrentArticle();
            final ArticleDetailsView view = this.articleViewProvider.invoke();
            menuController.showComments(currentArticle, null, ((view != null) ? view.getMode() : null) == ReadingSource.TextView);
        }
    }


    public final void onBackClicked() {
        this.fragment.popBackStack(0, null);
    }

    public final void onCommentsRequested(final Article article) {
        if (article != null) {
            final TalveRexPresenter menuController = this.menuController;
            if (menuController != null) {
                final ArticleDetailsView view = this.articleViewProvider.invoke();
                menuController.showComments(article, null, ((view != null) ? view.getMode() : null) == ReadingSource.TextView);
            }
        }
    }

    public final void onContentShown() {
    }

    /**
     * Throws through getCurrentArticle when no article was shown.
     */
    public final void onTranslateClicked() {
        this.showTranslation(this.getCurrentArticle());
    }
}

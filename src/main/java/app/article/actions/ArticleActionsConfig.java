/*
 * Holds on/off flags for the actions an article view offers and derives them from app
 * configuration, service reachability and issue or article data. The constructor sets base flags,
 * most of them off when the service cannot be reached. fromArticle narrows those flags with a
 * downloaded issue's properties, and fromJson narrows them further with keys from a JSON object.
 * forArticle overwrites them for one article and turns network sharing and comments off. toString
 * renders the flags into a fixed text template.
 */
package app.article.actions;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.connection.ServiceReachability;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.issue2.Article;
import app.settings2.AppConfig;

/**
 * Configuration for article actions supported by source.
 */
public final class ArticleActionsConfig
{
    public boolean bookmarksEnabled;
    public boolean listeningDisabled;
    public boolean printingDisabled;
    public boolean soundEnabled;
    public boolean generalSharingEnabled;
    public boolean voteDisabled;
    /**
     * pageViewingEnabled, textViewingEnabled, highlightsEnabled, enabled and fontSizeEnabled are
     * assigned by no method here, so they stay false unless a caller sets them.
     */
    public boolean pageViewingEnabled;
    public boolean textViewingEnabled;
    public boolean translationEnabled;
    public boolean facebookSharingEnabled;
    public boolean twitterSharingEnabled;
    public boolean emailSharingEnabled;
    public boolean instapaperSharingEnabled;
    public boolean evernoteSharingEnabled;
    public boolean commentsEnabled;
    public boolean bloggingEnabled;
    public boolean highlightsEnabled;
    public boolean enabled;
    public boolean fontSizeEnabled;

    public ArticleActionsConfig(Service service)
    {
        voteDisabled = false;

        AppConfig config = PressReaderApp.getInstance().getAppConfiguration();
        ServiceReachability serviceReachability = PressReaderApp.getInstance().getSearch();

        // Any one of offline app mode, a null service, a service marked offline or an unreachable
        // primary endpoint counts as unreachable; the short-circuit means a null service is never
        // dereferenced here.
        boolean serviceUnreachable = (config.appMode.offlineMode || service == null || service.offline || !serviceReachability.isPrimaryReachable());

        listeningDisabled = !serviceUnreachable && config.featureFlags.voteEnabled;
        // The only flag in the constructor that ignores reachability; it follows the toolbar copy
        // setting alone.
        printingDisabled = config.readingSettings.articleToolbarCopyEnabled;
        // Example: with a reachable service and hideSharing true, generalSharingEnabled is false
        // while the per-network sharing flags below stay true.
        generalSharingEnabled = !serviceUnreachable && !config.featureFlags.hideSharing;
        facebookSharingEnabled = !serviceUnreachable;
        twitterSharingEnabled = !serviceUnreachable;
        emailSharingEnabled = !serviceUnreachable;
        instapaperSharingEnabled = !serviceUnreachable;
        evernoteSharingEnabled = !serviceUnreachable;
        bloggingEnabled = !serviceUnreachable;
        commentsEnabled = !serviceUnreachable && config.featureFlags.commentsEnabled;
        // service.active is read only after !serviceUnreachable is true, which requires a non-null
        // service, so a null service yields false without failing.
        bookmarksEnabled = !serviceUnreachable && config.featureFlags.bookmarksEnabled && service.active;
        soundEnabled = !serviceUnreachable && config.readingSettings.articleToolbarListenButtonEnabled;
        translationEnabled = !serviceUnreachable && config.featureFlags.translateEnabled;
    }

    /**
     * Starts from fromArticle and can only clear flags: each listed flag is ANDed with the
     * negation of a JSON boolean. The keys emailSharing, translation, sound, comments and blogging
     * must all be present, because Gson's get returns null for a missing key and getAsBoolean is
     * then called on null.
     */
    public static ArticleActionsConfig fromJson(JsonObject defaultConfig, Issue currentIssue, Service service)
    {
        ArticleActionsConfig config = ArticleActionsConfig.fromArticle(currentIssue, service);

        // Example: emailSharingEnabled true and "emailSharing": true in the JSON give false;
        // "emailSharing": false leaves it true.
        config.emailSharingEnabled = config.emailSharingEnabled & !defaultConfig.get("emailSharing").getAsBoolean();
        config.translationEnabled = config.translationEnabled & !defaultConfig.get("translation").getAsBoolean();
        config.soundEnabled = config.soundEnabled & !defaultConfig.get("sound").getAsBoolean();
        config.commentsEnabled = config.commentsEnabled & !defaultConfig.get("comments").getAsBoolean();
        // The single blogging key clears the Facebook, Twitter and blogging flags together.
        config.facebookSharingEnabled = config.facebookSharingEnabled & !defaultConfig.get("blogging").getAsBoolean();
        config.twitterSharingEnabled = config.twitterSharingEnabled & !defaultConfig.get("blogging").getAsBoolean();
        config.bloggingEnabled = config.bloggingEnabled & !defaultConfig.get("blogging").getAsBoolean();

        return config;
    }

    /**
     * A null issue returns exactly the constructor's flags. Otherwise every flag is ANDed with a
     * condition from the issue, so the issue can turn flags off but never on.
     */
    public static ArticleActionsConfig fromArticle(Issue localIssue, Service service)
    {
        final ArticleActionsConfig config = new ArticleActionsConfig(service);

        if (localIssue != null)
        {
            config.listeningDisabled = config.listeningDisabled & !localIssue.isVoteDisabled;
            config.printingDisabled = config.printingDisabled & !localIssue.isBookmarked;
            // Example: sound on from the constructor, but an issue that is neither radio-supported
            // nor hidden gives false.
            config.soundEnabled = config.soundEnabled & (localIssue.isRadioSupported() || localIssue.isHidden);
            config.generalSharingEnabled = config.generalSharingEnabled & true; // always
            config.facebookSharingEnabled = config.facebookSharingEnabled & !localIssue.isNew;
            config.twitterSharingEnabled = config.twitterSharingEnabled & !localIssue.isLocked;
            config.emailSharingEnabled = config.emailSharingEnabled & !localIssue.isOffline;
            config.instapaperSharingEnabled = config.instapaperSharingEnabled & !localIssue.isSynced;
            config.evernoteSharingEnabled = config.evernoteSharingEnabled & !localIssue.isEvernoteDisabled;
            config.bloggingEnabled = config.bloggingEnabled & !localIssue.isPurchased;
            config.commentsEnabled = config.commentsEnabled & !localIssue.isLocal;
            config.bookmarksEnabled = config.bookmarksEnabled & !localIssue.isSample;
            config.translationEnabled = config.translationEnabled & !localIssue.isDownloaded;
        }

        return config;
    }

    /**
     * Unlike fromArticle, these assignments replace the constructor's values instead of narrowing
     * them. Bookmarks, sound and general sharing therefore no longer depend on reachability, while
     * printingDisabled and translationEnabled keep their constructor values. service must be
     * non-null, because service.active is read directly. A null article only turns sound off.
     */
    public static ArticleActionsConfig forArticle(Service service, Article article)
    {
        final AppConfig appMetadata = PressReaderApp.getInstance().getAppConfiguration();
        final ArticleActionsConfig config = new ArticleActionsConfig(service);

        config.bookmarksEnabled = service.active;
        // Sound needs a non-null article with a speech language and the listen button enabled; an
        // empty string counts as none.
        config.soundEnabled = article != null && !TextUtils.isEmpty(article.speechLanguage) && appMetadata.readingSettings.articleToolbarListenButtonEnabled;

        config.listeningDisabled = false;
        config.generalSharingEnabled = !appMetadata.featureFlags.hideSharing;
        config.facebookSharingEnabled = false;
        config.twitterSharingEnabled = false;
        config.emailSharingEnabled = false;
        config.instapaperSharingEnabled = false;
        config.evernoteSharingEnabled = false;
        config.bloggingEnabled = false;
        config.commentsEnabled = false;

        return config;
    }

    /**
     * Fills the template strictly by position, so argument order decides the labels. vote_disabled
     * shows !listeningDisabled, printing and manage_post get a literal false, copying gets
     * printingDisabled, listening gets soundEnabled and onenoteSharing gets bloggingEnabled.
     */
    @Override
    public final String toString()
    {
        return String.format(
            "TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})",
            bookmarksEnabled, commentsEnabled,

            !listeningDisabled,
            false,
            printingDisabled,
            soundEnabled,
            generalSharingEnabled,
            pageViewingEnabled,
            textViewingEnabled,
            facebookSharingEnabled,
            twitterSharingEnabled,
            emailSharingEnabled,
            instapaperSharingEnabled,
            evernoteSharingEnabled,
            commentsEnabled,
            bloggingEnabled,

            translationEnabled, false
        );

    }
}

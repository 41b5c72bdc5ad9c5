/*
 * Builds the article tools bar: share, comment, bookmark, font, listen and more icons.
 * Dependencies come from the app component registry when the view is constructed. Each bind
 * decides which icons are shown, enabled and tinted, based on ArticleActionsConfig, feature flags
 * and connectivity. It then rebuilds weighted Space views so the visible icons are spread evenly.
 * bind also subscribes, on the main thread, to the article's collections and to ArticleHolder
 * events, both handled by ToolsBlockConsumer. Those subscriptions are cleared on every bind and on
 * detach. Clicks go to TalveRexListener, with share and listen passing through static gate methods
 * first.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import androidx.core.content.ContextCompat;
import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.actions.ArticleActionsConfig;
import app.analytics.SwitchConsumer;
import bus.EventBus;
import app.catalog.ResponseMapper;
import app.callbacks.ClickDispatcher;
import app.connection.NetworkUtils;
import app.connection.ServiceRepository;
import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.drm.ArticleJson;
import app.event.ArticleHolder;
import app.dispatch.TaskDispatcher;
import app.issue2.Article;
import app.issue2.Issue;
import app.navigation.Navigator;
import app.offline.CollectionCache;
import app.reading.article.ToolsBlockConsumer;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import io.reactivex.internal.operators.flowable.FlowableFilter;

import io.reactivex.internal.operators.single.SingleMap;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class TalveRexBlock extends FrameLayout {
    public CollectionCache articleInfoRepository;
    public AppConfig appConfig;
    public ReaderSettings userSettings;
    public ServiceRepository serviceHolder;

    public ImageView shareIcon, commentIcon;
    public ImageView bookmarkIcon, fontIcon, listenIcon, moreIcon;
    public ViewGroup toolsRoot;
    public Article article;
    /**
     * Set by bind and read by updateBookmarkIcon, so bind must run before the bookmark icon is
     * refreshed.
     */
    public ArticleActionsConfig toolsState;
    /**
     * clear() disposes the subscriptions held but still accepts new ones, so the same container is
     * reused on every bind.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Index of the inflated root LinearLayout among this FrameLayout's children. bind casts that
     * child to LinearLayout.
     */
    public static final int defaultIndex = 0;

    public TalveRexBlock(Context context) {
        super(context);
        initViews();
    }

    public TalveRexBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TalveRexBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TalveRexBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs from every constructor, so all dependencies and icon views are ready before bind.
     */
    public final void initViews() {
        FeatureComponent c = PressReaderApp.getInstance().componentRegistry;
        this.articleInfoRepository = (CollectionCache) app.offline.CollectionCacheProvider.Holder.instance.get();
        this.appConfig = c.appConfigProvider.get();
        this.userSettings = c.readerSettingsProvider.get();
        this.serviceHolder = c.serviceRepositoryProvider.get();

        // Inflating into this view makes the layout's root this view's first child.
        LayoutInflater.from(getContext()).inflate(R.layout.article_tools_block, this);
        toolsRoot = findViewById(R.id.tools_root);
        shareIcon = findViewById(R.id.tools_share_icon);
        commentIcon = findViewById(R.id.tools_comment_icon);
        bookmarkIcon = findViewById(R.id.tools_bookmark_icon);
        fontIcon = findViewById(R.id.tools_font_icon);
        listenIcon = findViewById(R.id.tools_listen_icon);
        moreIcon = findViewById(R.id.tools_more_icon);
    }

    private Navigator getPageController() {
        return PressReaderApp.getInstance().getNavigator();
    }

    /**
     * The icon is filled and green when the article has legacyText or read ids. Otherwise it is an
     * outline: white when bookmarks are enabled and the device is online, grey otherwise.
     */
    public final void updateBookmarkIcon() {
        boolean isConnected = NetworkUtils.isConnected();

        if (article.legacyText != null || article.hasReadIds()) {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.pressreader_main_green));
        } else {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            tintIcon(toolsState.bookmarksEnabled && isConnected, bookmarkIcon);
        }
    }

    /**
     * If a layout transition on toolsRoot is running, the bookmark icon update waits until the
     * transition has fully finished. Otherwise the update happens at once.
     */
    public final void refreshBookmarkAfterTransition() {
        LayoutTransition layoutTransition = toolsRoot.getLayoutTransition();
        if (layoutTransition == null || !layoutTransition.isRunning()) {
            updateBookmarkIcon();
            return;
        }
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transaction, ViewGroup viewGroup, View view, int i) {}

            @Override
            public void endTransition(LayoutTransition transaction, ViewGroup viewGroup, View view, int i) {
                // endTransition fires for each view that finishes. Waiting until isRunning is
                // false updates the icon only once, after the last one, and the listener then
                // removes itself.
                if (transaction != null && !transaction.isRunning()) {
                    transaction.removeTransitionListener(this);
                    updateBookmarkIcon();
                }
            }
        });
    }

    public final void tintIcon(boolean isActive, ImageView imageView) {
        int color = isActive ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.grey_1);
        imageView.setColorFilter(color);
    }

    public final void bind(Article article, boolean isTtsActive, final TalveRexListener listener) {
        this.article = article;

        Service service = serviceHolder.getDefaultService();
        Issue issue = article.issue;
        // Uses the issue's info when the article has an issue. Otherwise the config is built from
        // the service and the article.
        this.toolsState = issue != null ? ArticleActionsConfig.fromArticle(issue.getIssueInfo(), service) : ArticleActionsConfig.forArticle(service, article);
        boolean isConnected = NetworkUtils.isConnected();

        // Share follows the sharing flag for visibility. Offline it stays visible but is disabled
        // and grey.
        shareIcon.setVisibility(toolsState.generalSharingEnabled ? VISIBLE : GONE);
        shareIcon.setEnabled(isConnected);
        tintIcon(isConnected, shareIcon);
        shareIcon.setOnClickListener(v -> handleLoginAction(this, listener));

        // With the comments flag on, the icon is shown only for articles where isLocked() is true.
        if (!appConfig.featureFlags.commentsEnabled) {
            commentIcon.setVisibility(GONE);
        } else {
            commentIcon.setVisibility(article.isLocked() ? VISIBLE : GONE);
            commentIcon.setEnabled(isConnected);
        }

        // && binds tighter than ||, so the icon is white either when the article is locked and the
        // device is online, or whenever local TTS is on. This tint is applied even while the icon
        // is hidden.
        tintIcon(article.isLocked() && isConnected || getUserSettings().isUseLocalTts(), commentIcon);
        commentIcon.setOnClickListener(v -> listener.onComment());

        // Visibility is set on every bind, so an icon hidden earlier can be shown again.
        if (appConfig.featureFlags.bookmarksEnabled && toolsState.bookmarksEnabled) {
            bookmarkIcon.setVisibility(VISIBLE);
            // The toolsState check is already true in this branch, so enabling depends only on
            // connectivity.
            bookmarkIcon.setEnabled(toolsState.bookmarksEnabled && isConnected);
        } else {
            bookmarkIcon.setVisibility(GONE);
        }

        // refreshBookmarkAfterTransition may replace this tint, through updateBookmarkIcon, with
        // the filled or outline style.
        tintIcon(toolsState.bookmarksEnabled && isConnected, bookmarkIcon);
        bookmarkIcon.setOnClickListener(view -> listener.onFont());
        fontIcon.setOnClickListener(new ClickDispatcher(this, 20));

        boolean isUseGms = isListenVisible(article, toolsState, appConfig);
        // Listen is shown only when sound is enabled and isListenVisible returns true.
        listenIcon.setVisibility(toolsState.soundEnabled && isUseGms ? VISIBLE : GONE);
        listenIcon.setOnClickListener(v -> handlePremiumAction(this, article, listener));

        moreIcon.setOnClickListener(new com.appboy.ui.inappmessage.d_2(listener, 27));

        // More is hidden only when all of these hold: printing and listening are not disabled,
        // translation is off, it is not the case that sound is on while listen is hidden, and TTS
        // is active. If any one fails, More stays visible.
        boolean hideMoreTools = !toolsState.printingDisabled &&
                !toolsState.listeningDisabled &&
                !toolsState.translationEnabled &&
                !(toolsState.soundEnabled && !isUseGms) &&
                isTtsActive;

        if (hideMoreTools) {
            moreIcon.setVisibility(GONE);
        } else {
            moreIcon.setVisibility(VISIBLE);
        }

        // Rebuild the flexible spacers around the visible icons
        LinearLayout layoutRoot = (LinearLayout) getChildAt(defaultIndex);
        // Removes every old Space first, so repeated binds do not pile up spacers. i advances only
        // when nothing was removed at i.
        for (int i = 0; i < layoutRoot.getChildCount(); ) {
            View view = layoutRoot.getChildAt(i);

            if (view instanceof Space) {
                layoutRoot.removeViewAt(i);
            } else {
                i++;
            }
        }
        // Adds one spacer at the start and one after each visible icon, each with zero width and
        // weight 1, so the gaps are equal. Example: A visible, B gone, C visible gives [S, A, S,
        // B, C, S].
        Space space = new Space(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
        layoutRoot.addView(space, 0);
        for (int i = 1; i < layoutRoot.getChildCount(); i++) {
            if (layoutRoot.getChildAt(i).getVisibility() != VISIBLE) {
                continue;
            }
            space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
            // The pre-increment steps over the spacer just inserted, so the loop's own i++ moves
            // on to the next original child.
            layoutRoot.addView(space, ++i);
        }

        // Runs after the visibility changes above, which may have started a layout transition.
        refreshBookmarkAfterTransition();

        // Drops the previous article's subscriptions before subscribing for this one.
        disposables.clear();

        // Collections are fetched only for articles without read ids. They are mapped on the main
        // thread and passed to ToolsBlockConsumer, and errors go to the logging consumer.
        if (!article.hasReadIds()) {
            Single collections = articleInfoRepository.getArticleCollections(serviceHolder.getDefaultService(),
                                                                           article.getRootDisplayName())
                                                   .observeOn(AndroidSchedulers.mainThread());
            Single mappedCollections = new SingleMap<>(collections, ResponseMapper.extractCollections);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ToolsBlockConsumer(this, 1), SwitchConsumer.LOG_THROWABLE_C);
            mappedCollections.subscribe(observer);
            disposables.add(observer);
        }

        // Only ArticleHolder events that pass the TaskDispatcher filter built for this article
        // reach the consumer, on the main thread.
        Flowable events = EventBus.instance.observe(ArticleHolder.class).observeOn(AndroidSchedulers.mainThread());
        TaskDispatcher filter = new TaskDispatcher(article, 17);
        disposables.add(new FlowableFilter<>(events, filter).subscribe(new ToolsBlockConsumer(this, 0)));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops callbacks into a detached view. A later bind subscribes again.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    public interface TalveRexListener {
        void onShare();

        void onComment();

        void onFont();

        void onBookmark(View bookmarkIcon);

        void onListen();
    }

    /**
     * Offline, this shows a connection-error toast. Without full access to the default service, it
     * opens the default issues. Only otherwise does it call onShare.
     */
    public static void handleLoginAction(TalveRexBlock view, final TalveRexListener listener) {
        boolean isConnected = NetworkUtils.isConnected();

        if (!isConnected) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }

        if (!ArticleJson.hasFullAccess(view.serviceHolder.getDefaultService())) {
            view.getPageController().openDefaultIssues(view.getContext());
            return;

        }
        listener.onShare();
    }

    /**
     * The user is sent to the default issues only when three things hold: the article carries no
     * issue info, the channel-feed access mode is not Free, and the default service is a device
     * account. Otherwise onListen is called.
     */
    public static void handlePremiumAction(TalveRexBlock view, Article article, final TalveRexListener listener) {
        Issue issue = article.issue;
        boolean hasNoIssuePassedInArticle = issue == null || issue.getIssueInfo() == null;
        AppConfig appConfig = PressReaderApp.getInstance().getAppConfiguration();
        boolean articleIsMissedForDeviceBasedSubscriber = hasNoIssuePassedInArticle &&
                appConfig.readingSettings.channelFeedArticleAccessMode != AppConfig.ChannelFeedArticleAccessMode.Free &&
                view.serviceHolder.getDefaultService().isDeviceAccount();

        if (articleIsMissedForDeviceBasedSubscriber) {
            view.getPageController().openDefaultIssues(view.getContext());
        } else {
            listener.onListen();
        }
    }

    private ReaderSettings getUserSettings() {
        return userSettings;
    }

    /**
     * True if any of these holds: sharing is off, the comments flag is off, the article is not
     * locked, the bookmarks flag is off, or the screen is large. Given the clause before it, the
     * third clause reduces to the article not being locked. Example: sharing on, comments on,
     * locked article, bookmarks on, on a phone gives false.
     */
    public static boolean isListenVisible(Article article, ArticleActionsConfig articleActionsConfig, AppConfig appConfig) {
        return !articleActionsConfig.generalSharingEnabled ||
                !appConfig.featureFlags.commentsEnabled ||
                (appConfig.featureFlags.commentsEnabled && !article.isLocked()) ||
                !appConfig.featureFlags.bookmarksEnabled ||
                AppUtils.isLargeScreen();
    }
}

/*
 * A popup window that acts as an article actions host. showMenu builds a list of MenuItems from
 * the ArticleActionsConfig flags, the network state and the caller's booleans, then shows it as a
 * ListView or a page-set view, placed at an anchor view or at a screen point. Menu entries call
 * back into the popup: saving goes through saveToCollection and downloadArticle, which open a
 * collection dialog, add a bookmark directly, or park the action in stickyStore until sign-in. The
 * comment-thread methods replace the content with a CommentsThreadView. Rx work is gathered in
 * disposables, and a ServicePair subscription lasts until dismiss2 disposes it.
 */
package app.talverex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.SignInPendingActions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.FontSizeListener;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.api.ActionHandler;
import app.article.actions.ArticleActionsConfig;
import app.article.actions.ArticleActionsHost;
import bus.EventBus;
import app.events.MultiConsumer;
import app.collections3.PageSetCollectionLoader;
import app.connection.NetworkUtils;
import app.connection.ServiceReachability;
import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.discussion.Category;
import app.discussion.Comment;
import app.discussion.IssueClip;
import app.dispatch3.MultiTaskHandler;
import app.dispatch.TaskRunnable;
import app.display.AppUtils;
import app.drm.ArticleJson;
import app.event.ResponseMapper;
import app.event.ServicePair;
import app.flow.ReactiveHandler;
import app.issue2.Article;
import app.issue2.Issue;
import app.issue2.TaskCallback;
import app.navigation.FragmentHost;
import app.navigation.Navigator;
import app.offline.CollectionCache;
import app.pending.PendingActionRunnable;
import app.listeners.ArticleActionsListener;
import app.presenter.ActivityCallback;
import app.reading.dialogs.EditCollectionDialog;
import app.reading.fragments.DismissListener;
import app.reader.views.PopupWindowCompat;
import app.settings2.AppConfig;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuItemAction;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem;
import app.bookmarks.BookmarksKt;
import app.votes.VoteClickHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;

public final class ArticleMenuPopup extends PopupWindowCompat implements ArticleActionsHost, ServiceReachability.ReachabilityListener {
    public static final int NO_VALUE = 0;
    /**
     * Set by showAt. When it is non-null, showMenu pins the popup's top-start corner to this
     * view's screen position and ignores the passed coordinates.
     */
    public View anchorView;
    /**
     * Feature switches that decide which entries showMenu adds. It is never null after
     * construction, because a default built from the service replaces a null argument.
     */
    public ArticleActionsConfig actions;
    /**
     * Collections the current article belongs to. setArticles rebuilds it, and it is copied onto
     * articles as read ids. It stays null until first set.
     */
    public ArrayList<Category> articles;
    /**
     * Source of collection lookups (getCollections, getArticleCollections) used while building the
     * menu.
     */
    public CollectionCache config;
    public Service service;
    /**
     * SavedPagesRunnable compares this with ReadingSource.Bookmarks to decide whether to add a
     * delete entry.
     */
    public ReadingSource mode;
    /**
     * App config whose feature flags gate page-set bookmarks and the bookmarks dialog.
     */
    public AppConfig session;
    /**
     * Holds actions to run after sign-in. onActivityResult removes the entry keyed by ServicePair
     * when authorization request 20004 comes back with result 0 (RESULT_CANCELED).
     */
    public final SignInPendingActions stickyStore;
    /**
     * Passed to CreatePageSetContextView and PageSetCollectionLoader when there is no article.
     */
    public Issue issue;
    public final ContextThemeWrapper themedContext;
    /**
     * Receives onShowMenu and onArticleOpen. setListener sets it and dismiss2 clears it.
     */
    public ArticleActionsListener presenter;
    /**
     * Formats collection dates in the save entry's title. It is built once from the date_format_2
     * string and the default locale.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Collects the popup's Rx subscriptions: collection loads, bookmark adds and vote requests.
     */
    public CompositeDisposable disposables;
    /**
     * ServicePair event subscription opened in the constructor and disposed in dismiss2.
     */
    public Disposable serviceChanges;
    /**
     * Handed unchanged to EditCollectionDialog and PageSetCollectionLoader.
     */
    public JsonElement pageSetJson;
    /**
     * The save-to-collection entry from the latest showMenu call. It is kept so SavedPagesRunnable
     * can update its title and state after the collections load.
     */
    public BookmarkMenuItem saveItem;

    /**
     * Menu row that inflates the vote control layout. Its click handler receives this item
     * together with the article.
     */
    public final class VoteControlItem extends MenuItem {
        public VoteControlItem(Article article) {
            this.type = 0;
            this.layoutRes = R.layout.article_vote_control;
            this.clickListener = new VoteClickHandler(this, article);
        }
    }

    /**
     * Wraps the context in the app theme twice: once for the window itself and once as
     * themedContext, which is used for views, strings and navigation. A null config is replaced by
     * a default built from service.
     */
    public ArticleMenuPopup(Context context, ReadingSource type, Issue issue, Service service, ArticleActionsConfig config) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));
        FeatureComponent component = PressReaderApp.getInstance().componentRegistry;

        this.stickyStore = new SignInPendingActions(1);
        this.config = component.paywallProvider.get();
        this.session = component.appConfigProvider.get();
        if (config == null) {
            config = new ArticleActionsConfig(service);
        }
        this.actions = config;
        this.service = service;
        this.themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader);
        this.issue = issue;
        this.dateFormat = new SimpleDateFormat(this.themedContext.getString(R.string.date_format_2), Locale.getDefault());
        this.mode = type;
        this.disposables = new CompositeDisposable();
        // Outside touches and focus are enabled, so a touch outside the popup dismisses it and the
        // popup receives key events.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setOnDismissListener(new DismissListener(this, 1));
        // Listens for ServicePair events on the main thread for as long as the popup lives.
        this.serviceChanges = EventBus.instance.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new androidx.fragment.app.u_2(this, 28));
    }

    /**
     * Shows the full article menu with listen, share and sets on and settings off. Font is on only
     * when an article exists. mode and pageNumber become showMenu's x and y, and posInArticle
     * becomes the id seeded into the save and share id sets.
     */
    @Override
    public final void openArticle(Article article, IssueClip info, int mode, int pageNumber, int posInArticle) {
        boolean canShowPageSetMenu;
        if (article == null || article.issue == null) {
            canShowPageSetMenu = false;
        } else {
            canShowPageSetMenu = true;
        }
        showMenu(article, info, true, false, true, mode, pageNumber, posInArticle, true, article != null, canShowPageSetMenu);
    }

    /**
     * Replaces the popup content with a CommentsThreadView for the article, shows it centred over
     * the activity content, then loads the thread. menuId is not read.
     */
    @Override
    public final void shareArticle(Article article, String menuId) {
        // The thread uses a light theme with a dark action bar, layered over themedContext.
        ContextThemeWrapper builder = new ContextThemeWrapper(this.themedContext, R.style.Theme_Pressreader_Light_DarkActionBar);
        CommentsThreadView view = new CommentsThreadView(builder, null);

        setContentView(view);
        view.setListener(new CommentsThreadView.Listener() {
            @Override
            public final void onLoginRequired() {
                PressReaderApp.getInstance().getNavigator().openLogin(Navigator.getCurrentFragment(ArticleMenuPopup.this.themedContext));
            }

            @Override
            public final void onArticleUpdated(Article clicked) {
                ArticleMenuPopup.this.presenter.onArticleOpen(clicked);
            }

            @Override
            public final void dismiss() {
                ArticleMenuPopup.this.dismiss();
            }
        });
        // On large screens the width is capped by calcWidth and the height wraps the content (-2,
        // WRAP_CONTENT). Otherwise both are -1 (MATCH_PARENT) and fill the window.
        if (AppUtils.isLargeScreen()) {
            setWidth(calcWidth());
            setHeight(-2);
        } else {
            setWidth(-1);
            setHeight(-1);
        }
        // The thread is centred over the activity content.
        showAtLocation((View) Navigator.getActivity(this.themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        view.load(this.service, article, null);
    }

    /**
     * Shows the same thread screen as shareArticle. Instead of calling view.load, it sets the
     * view's service, article and adapter handler itself, then subscribes to the thread with a
     * MultiConsumer for success (given the comment) and an ItemMapper for errors.
     */
    @Override
    public final void applyOptions(Article article, Comment comment) {
        ContextThemeWrapper builder = new ContextThemeWrapper(this.themedContext, R.style.Theme_Pressreader_Light_DarkActionBar);
        CommentsThreadView view = new CommentsThreadView(builder, null);

        setContentView(view);
        view.setListener(new CommentsThreadView.Listener() {
            @Override
            public final void onLoginRequired() {
                PressReaderApp.getInstance().getNavigator().openLogin(Navigator.getCurrentFragment(ArticleMenuPopup.this.themedContext));
            }

            @Override
            public final void onArticleUpdated(Article clicked) {
                ArticleMenuPopup.this.presenter.onArticleOpen(clicked);
            }

            @Override
            public final void dismiss() {
                ArticleMenuPopup.this.dismiss();
            }
        });
        if (AppUtils.isLargeScreen()) {
            setWidth(calcWidth());
            setHeight(-2);
        } else {
            setWidth(-1);
            setHeight(-1);
        }
        showAtLocation((View) Navigator.getActivity(this.themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // The view receives the popup's service, and the same service is then used for the thread
        // request.
        Service threadService = view.service = this.service;
        view.article = article;
        view.adapter.handler = view.handler;
        CompositeDisposable viewDisposables = view.disposables;
        Single comments = view.repository.getCommentsThread(threadService, article).observeOn(AndroidSchedulers.mainThread());
        MultiConsumer onLoaded = new MultiConsumer(view, comment, 15);
        ItemMapper onError = new ItemMapper(view, 2);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onLoaded, onError);
        comments.subscribe(observer);
        // The observer is added to the view's own disposables, so the request is tied to the
        // thread view rather than to this popup's disposables.
        viewDisposables.add(observer);
    }

    /**
     * Collects the ids of the given categories into a new set. Duplicate ids collapse into one,
     * and an empty input gives an empty set.
     */
    public final Set<String> collectIds(Collection<Category> categorys) {
        HashSet<String> hashSet = new HashSet<>(categorys.size());
        for (Category category : categorys) {
            hashSet.add(category.id);
        }
        return hashSet;
    }

    /**
     * Width for the comment thread on large screens: 700 dp converted to pixels, but never wider
     * than the screen's shorter side. For example, at density 2 on a 1200x1920 screen the result
     * is min(1400, 1200) = 1200.
     */
    public final int calcWidth() {
        Point screenSize = AppUtils.getScreenSize(this.themedContext);
        int s = Math.min(screenSize.x, screenSize.y);
        return Math.min((int) (700 * AppUtils.density), s);
    }

    /**
     * Rebuilds articles from articlesJson. The second argument must be an array of objects with id
     * and name; it becomes an id-to-name lookup that supplies each Category's displayName. A
     * category whose id is not in the lookup gets a null name, and a repeated id in the lookup
     * keeps its last name.
     */
    public final void setArticles(JsonArray articlesJson, JsonElement pageSetJson) {
        JsonArray asJsonArray = pageSetJson.getAsJsonArray();
        HashMap hashMap = new HashMap<>();
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
            hashMap.put(asJsonObject.get("id").getAsString(), asJsonObject.get("name").getAsString());
        }
        // The existing list is cleared and refilled instead of replaced, so any other reference to
        // the same list sees the new contents.
        if (this.articles == null) {
            this.articles = new ArrayList<>();
        } else {
            this.articles.clear();
        }
        for (int i = 0; i < articlesJson.size(); i++) {
            Category category = new Category(articlesJson.get(i).getAsJsonObject());
            category.displayName = (String) hashMap.get(category.id);
            this.articles.add(category);
        }
    }

    /**
     * Handles only the authorization request that downloadArticle opens (code 20004). When it
     * returns result 0, the queued ServicePair entry is dropped from stickyStore.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20004 && resultCode == 0) {
            this.stickyStore.actions.remove(ServicePair.class);
        }
    }

    /**
     * A registered user on the clip's service, or full access, opens nothing (this version has no
     * clip download/access screen); anything else queues the share and opens login.
     */
    public final void shareItem(MenuItemAction item) {
        IssueClip listener = item.listener;
        Article resources = item.resources;
        Set<Integer> selectedIds = item.selectedIds;
        // A null clip or a clip without a service counts as not registered. In that case only full
        // access on the popup's own service avoids the login path.
        if (!(listener != null && listener.service != null && listener.service.isRegisteredUser()) && !ArticleJson.hasFullAccess(this.service)) {
            // Retry the share once the user has signed in
            this.stickyStore.runAfterSignIn(new TaskRunnable(this, item, 10));
            PressReaderApp.getInstance().getNavigator().openLogin(Navigator.getCurrentFragment(this.themedContext));
        }
    }

    /**
     * Builds and shows the action menu. Entries are added in a fixed order; each is gated by an
     * ArticleActionsConfig flag, and most also need tab to be non-null. titleRes and chooser are
     * the screen x and y used when no anchor is set, and subTitleRes is the id seeded into the
     * save and share id sets. The save entry's saved state is filled in later by
     * SavedPagesRunnable.
     */
    public final void showMenu(Article tab, IssueClip listener, boolean listenEnabled, boolean settingsEnabled, boolean shareEnabled, int titleRes, int chooser, int subTitleRes, boolean setsEnabled, boolean fontEnabled, boolean translateEnabled) {
        Activity activity = Navigator.getActivity(this.themedContext);
        // Nothing is built or shown once the activity is missing or finishing.
        if (activity != null && !activity.isFinishing()) {
            ContextThemeWrapper context = this.themedContext;
            Resources res = context.getResources();
            ArrayList<MenuItem> resource = new ArrayList<>();
            if (tab != null) {
                // Online, the article's collections and all collections are fetched together, and
                // when both complete SavedPagesRunnable updates the save entry on the main thread.
                // Offline, the cached collections are read only if CollectionCache reports the
                // collections cache as fresh.
                if (NetworkUtils.isConnected()) {
                    CompositeDisposable bag = this.disposables;
                    Single collections = Single.zip(this.config.getArticleCollections(this.service, tab.getRootDisplayName()), this.config.getCollections(this.service), new TaskCallback(this, 19));
                    Completable completable = new CompletableFromSingle<>(collections).observeOn(AndroidSchedulers.mainThread());
                    SavedPagesRunnable savedPages = new SavedPagesRunnable(this, tab, resource, res);
                    CallbackCompletableObserver observer = new CallbackCompletableObserver(savedPages);
                    completable.subscribe(observer);
                    bag.add(observer);
                } else if (CollectionCache.isCacheFresh("collections_cache", 0L)) {
                    this.disposables.add(this.config.getCollections(this.service).subscribe(new ReactiveHandler(this, 3)));
                }
            }
            if (this.actions.pageViewingEnabled && tab != null) {
                MenuItem item = new MenuItem(0, R.drawable.ic_pageview, res.getString(R.string.page_view), null, new ChoiceClickHandler(this, tab, 0));
                // Page view stays usable offline only when the article's issue is found in local
                // storage.
                item.enabled = NetworkUtils.isConnected() || (tab.issue != null && PressReaderApp.getInstance().getStorage().findByIssueId(tab.issue.getId2()) != null);
                resource.add(item);
            }
            if (this.actions.textViewingEnabled && tab != null) {
                resource.add(new MenuItem(0, R.drawable.ic_textview, res.getString(R.string.text_view), null, new catalog.loader.CallbackDispatcher(this, tab, 9)));
            }
            if (this.actions.commentsEnabled && tab != null) {
                MenuItem item = new MenuItem(0, R.drawable.ic_comment, res.getString(R.string.comments), null, new app.dispatch2.CallbackDispatcher(this, tab, 6));
                item.checkable = true;
                item.enabled = tab.isLocked() && NetworkUtils.isConnected();
                resource.add(item);
            }
            if (this.actions.bookmarksEnabled && tab != null) {
                // subTitleRes is wrapped in a one-element id set that travels with the action to
                // saveToCollection.
                this.saveItem = new BookmarkMenuItem(res.getString(R.string.save_to_collection), "", new MenuItemAction(tab, listener, new SingleIdSet(subTitleRes)) {
                    @Override
                    public final void execute() {
                        ArticleMenuPopup.this.dismiss();
                        ArticleMenuPopup.this.saveToCollection(this.resources, this.selectedIds, this.listener);
                    }
                });
                this.saveItem.setBookmarked(tab.hasReadIds());
                this.saveItem.checkable = true;
                this.saveItem.enabled = NetworkUtils.isConnected();
                resource.add(this.saveItem);
            }
            if (this.actions.soundEnabled && listenEnabled) {
                MenuItem item = new MenuItem(0, R.drawable.ic_volume_up_black_24dp, res.getString(R.string.btn_listen), null, new app.auth.MultiplexedCallback(this, tab, 10));
                // With local TTS the listen entry is not checkable and stays enabled offline. With
                // server TTS it needs a connection.
                item.checkable = !PressReaderApp.getInstance().getServerConfig().isUseLocalTts();
                item.enabled = NetworkUtils.isConnected() || PressReaderApp.getInstance().getServerConfig().isUseLocalTts();
                resource.add(item);
            }
            // Share is offered for an article, or, without one, when page-set bookmarks are on.
            if (this.actions.generalSharingEnabled && shareEnabled && (tab != null || this.session.featureFlags.bookmarksPageSetsEnabled)) {
                MenuItem item = new MenuItem(R.drawable.ic_share_black_24dp, res.getString(R.string.btn_share), new MenuItemAction(tab, listener, new ShareIdSet(subTitleRes)) {
                    @Override
                    public final void execute() {
                        ArticleMenuPopup.this.dismiss();
                        ArticleMenuPopup.this.shareItem(this);
                    }
                });
                item.checkable = true;
                item.enabled = NetworkUtils.isConnected();
                resource.add(item);
            }
            if (this.actions.fontSizeEnabled && fontEnabled) {
                resource.add(new MenuItem(0, R.drawable.am_font, res.getString(R.string.btn_font_size), null, new FontSizeListener(this, 14)));
            }
            if (tab != null && !this.actions.voteDisabled) {
                resource.add(new VoteControlItem(tab));
            }
            if (settingsEnabled) {
                resource.add(new MenuItem(0, R.drawable.ic_settings_black_24dp, res.getString(R.string.main_settings), null, new MultiTaskHandler(this, 16)));
            }
            activity = Navigator.getActivity(this.themedContext);
            // The activity is checked again before showing. An empty list still appears when
            // bookmarks and page-set bookmarks are both on.
            if (activity != null && !activity.isFinishing() && (!resource.isEmpty() || (this.actions.bookmarksEnabled && this.session.featureFlags.bookmarksPageSetsEnabled))) {
                // A menu holding only the settings entry opens settings directly
                if (resource.size() == 1 && resource.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
                    this.presenter.onShowMenu();
                } else {
                    // Without an article and with page-set bookmarks on, the content becomes a
                    // CreatePageSetContextView instead of a plain list. Its sets option needs both
                    // setsEnabled and the bookmarks dialog flag.
                    if (tab != null || !this.actions.bookmarksEnabled || !this.session.featureFlags.bookmarksPageSetsEnabled) {
                        ListView view = new ListView(context);

                        view.setContentDescription(context.getString(R.string.text_view_feed_tools_more_list_view_content_description));
                        view.setAdapter(new MenuAdapter(context, resource));
                        setContentView(view);
                    } else {
                        setContentView(new CreatePageSetContextView(context, resource, this.issue, subTitleRes, listener, new PageSetContextCallback(this), this.service, setsEnabled && this.session.featureFlags.bookmarksDialogEnabled));
                    }
                    // The menu is 320 dp wide in pixels, for example 640 px at density 2.
                    int pageSetJson2 = (int) (320 * AppUtils.density);
                    setWidth(pageSetJson2);
                    setHeight(-2);
                    if (this.anchorView != null) {
                        int[] pos = new int[2];
                        this.anchorView.getLocationOnScreen(pos);
                        showAtLocation(this.anchorView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
                    } else {
                        // Without an anchor, the menu is centred horizontally on x with its top at
                        // y. With x 500 and a width of 640 px, the left edge is at 500 - 320 =
                        // 180.
                        showAtLocation((View) Navigator.getActivity(this.themedContext).findViewById(android.R.id.content), 0, titleRes - (pageSetJson2 / 2), chooser);
                    }
                }
            }
            // After the menu is shown, an online article's votes are requested from social/get
            // using its root display name. The mapped result goes to ActivityCallback on success.
            if (tab != null && NetworkUtils.isConnected()) {
                CompositeDisposable bag = this.disposables;
                String articleId = tab.getRootDisplayName();
                RestRequest request = new RestRequest(this.service, "social/get");
                request.addQueryParameter("id", articleId);
                Single response = request.get();
                SingleMap votes = new SingleMap<>(response, ResponseMapper.MAP_VOTES);
                ActivityCallback callback = new ActivityCallback(articleId, 10);
                bag.add(new SingleDoOnSuccess<>(votes, callback).subscribe());
            }
        }
    }

    /**
     * Save flow. With a registered clip user, bookmark permission or full access, it either opens
     * an EditCollectionDialog (when the bookmarks dialog flag is on) or adds the article as a
     * bookmark directly. Otherwise it queues a PendingActionRunnable for after sign-in and, if
     * options is TRUE, opens authorization with request code 20004, which onActivityResult
     * watches. options must be non-null on that path.
     */
    public final void downloadArticle(Article article, Set<Integer> pendingActions, IssueClip listener, Boolean options) {
        if ((listener != null && listener.service != null && listener.service.isRegisteredUser()) || BookmarksKt.canBookmark(this.service) || ArticleJson.hasFullAccess(this.service)) {
            if (this.session.featureFlags.bookmarksDialogEnabled) {
                Set<String> entries;
                Dialog dialog;
                // The preselected collection ids come from the clip's entries if present,
                // otherwise from articles, otherwise null.
                if (listener == null || listener.entries == null) {
                    if (this.articles != null) {
                        entries = collectIds(this.articles);
                    } else {
                        entries = null;
                    }
                } else {
                    entries = collectIds(listener.entries);
                }
                if (article != null) {
                    // With an article, the dialog edits that article's read ids. Without one, it
                    // edits a page set built from issue, the pending ids and the preselected ids.
                    dialog = new EditCollectionDialog(this.themedContext, this.service, this.pageSetJson, article.readIds, article);
                } else {
                    Issue info = this.issue;
                    ContextThemeWrapper context = this.themedContext;
                    Service service = this.service;
                    EditCollectionDialog collectionDialog = new EditCollectionDialog(context, service, entries);
                    // pendingActions is copied, so later changes to the caller's set do not reach
                    // the loader.
                    HashSet<Integer> ints = new HashSet<>(pendingActions);
                    collectionDialog.presenter = new PageSetCollectionLoader(service, info, ints, listener, this.pageSetJson, entries);
                    dialog = collectionDialog;
                }
                dialog.show();
            } else if (article != null) {
                this.disposables.add(BookmarksKt.addBookmark(this.service, article, new ArticleInvokeAction(article)).subscribe());
            }
        } else {
            // Retry the save once the user has signed in
            this.stickyStore.runAfterSignIn(new PendingActionRunnable(this, article, pendingActions, listener, 1));
            if (options.booleanValue()) {
                Navigator navigator = PressReaderApp.getInstance().getNavigator();
                ContextThemeWrapper context = this.themedContext;
                FragmentHost host = Navigator.lookup.getFragmentHost(context);
                // Authorization opens from the host's primary fragment, or with null when the
                // context has no fragment host.
                navigator.openAuthorization(host != null ? host.getPrimaryFragment() : null, null, 20004);
            }
        }
    }

    @Override
    public final void accept(List list) throws Exception {
    }

    @Override
    public final void showMessage(String msg) {
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    /**
     * Releases the presenter and ends the ServicePair subscription opened in the constructor.
     */
    @Override
    public final void dismiss2() {
        this.presenter = null;
        this.serviceChanges.dispose();
    }

    @Override
    public final void setListener(ArticleActionsListener listener) {
        this.presenter = listener;
    }

    @Override
    public final ArticleActionsConfig getConfig() {
        return this.actions;
    }

    /**
     * Only records the anchor; the next showMenu call uses it for positioning.
     */
    @Override
    public final void showAt(View view) {
        this.anchorView = view;
    }

    @Override
    public final void hide() {
        // Shows an article-less menu at screen point 0,0 with id 0, listen, settings, share and
        // sets off and font on. When anchorView is set, it appears at the anchor instead.
        showMenu(null, null, false, false, false, 0, 0, 0, false, true, true);
    }

    @Override
    public final void updateState(int titleRes, int chooser, int subTitleRes, boolean settingsEnabled, boolean shareEnabled, boolean setsEnabled) {
        // Shows the article-less menu at the given x and y with the given id. Listen is on, font
        // is off, and settings, share and sets follow the arguments.
        showMenu(null, null, true, settingsEnabled, shareEnabled, titleRes, chooser, subTitleRes, setsEnabled, false, false);
    }

    @Override
    public final void refresh() {
    }

    /**
     * Entry point for the save menu item. Unlike DownloadArticlesRunnable, it passes TRUE, so a
     * user without access is sent to authorization.
     */
    public final void saveToCollection(Article article, Set<Integer> pendingActions, IssueClip listener) {
        downloadArticle(article, pendingActions, listener, Boolean.TRUE);
    }
}

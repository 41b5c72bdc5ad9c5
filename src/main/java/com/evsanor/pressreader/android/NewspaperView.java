/*
 * Shows one newspaper issue as rendered pages and keeps the page chrome, panels, media and
 * analytics in step with the page on screen. onCreate finds the issue from the intent or saved
 * state and builds the toolbars, navigation panels, action menu and PDF controller. It then picks
 * a single- or double-page render view from a two-child view switcher and starts loading the issue
 * contents. Page turns, taps and link clicks come back through RenderViewListener, which updates
 * currentPageNumber and the issue's own page number and then refreshes toolbars, media, statistics
 * and the reading map. Articles, galleries and issue details are pushed onto flowRouter, and
 * whether it holds fragments decides which controls show. Rx work is split into three composites,
 * cleared on destroy, on pause and for statistics.
 */
package com.evsanor.pressreader.android;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import app.article.actions.ArticleActionsHost;
import app.article.actions.ArticleActionsBuilder;
import app.article.actions.ArticleActionsConfig;

import app.analytics2.AnalyticsTracker;


import article.ArticleFragment;

import app.listeners.ArticleActionsListener;

import app.discussion.IssueClip;
import app.discussion.Category;

import bus.EventBus;

import app.catalog2.LatestIssuesRepository;

import app.catalog.Newspaper;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsManager;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.VideoView;
import com.evsanor.pressreader.android.view.VideoWebView;
import com.evsanor.pressreader.android.view.WebViewerLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.di3.ComponentRegistry;
import app.di3.ServiceComponent;
import app.di3.PressReaderApp;

import app.display.AppUtils;

import app.issue2.Article;
import app.issue2.ArticleLink;
import document.CoverPage;
import app.issue2.IssueContents;
import app.issue2.MediaItem;
import app.issue2.PageRect;
import app.issue2.IssuePage;
import app.issue2.PageHolder;
import app.issue2.PageLink;
import app.issue2.VideoItem;

import app.download3.DownloadTask;

import drawer.DrawerPanel;

import ep.odyssey.PdfDocument;

import flow.FlowCallback;
import app.talverex.ReadingSource;

import app.reading.article.ImagePicker;

import homefeed.CollectionFeed;

import app.collections2.ArticleAdapter;

import articles.events.HomeFeedListener;

import state.ExpandableListState;

import app.flow.ui.ArticlePreviewViewModel;

import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;

import fontsize.FontSizeMenuAction;

import app.reading.fragments.BaseController;

import app.auth.MultiplexedCallback;

import insets.InsetsHelper;

import app.ralraro.TextViewFlowFragment;
import issuedetails.PageListFragment;

import app.event.ItemOpenedEvent;
import app.event.LibraryItemState;
import app.event.ViewControl;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import input.KeyCodes;

import app.issue.LibraryItemHolder;
import app.issue.MyLibraryPresenter;
import app.issue.NewspaperOpenHelper;
import app.issue.IssueOpener;

import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem;

import app.navigation.Navigator;
import app.navigation.FragmentHost;

import repository.NewspaperRepository;

import callbacks.ArticleCallbacks;

import app.thumbnail.LibraryHost;

import radio.NewspaperRadioFetcher;

import app.callbacks.NewspaperViewCallbacks;
import app.callbacks.DismissClickListener;
import app.callbacks.NewspaperViewLayoutTask;
import app.callbacks.DrawerSlideTracker;
import io.reactivex.internal.functions.Functions;
import app.callbacks.MultiplexFunction;
import app.callbacks.ToggleClickListener;
import app.callbacks.ResultConsumer;
import app.callbacks.EventHandler;
import app.analytics.SwitchConsumer;
import app.callbacks.ErrorHandler;
import app.callbacks.HighlightConsumer;
import app.callbacks.NewspaperOrientationListener;
import app.callbacks.HighlightTipController;
import app.callbacks.NewspaperViewCheckTask;
import app.callbacks.BackgroundTask;
import app.callbacks.NewspaperViewTask;
import app.callbacks.ArticleRefreshRunnable;
import app.callbacks.DialogButtonListener;
import app.callbacks.RichMediaVideoData;
import app.callbacks.SessionActivity;
import app.callbacks.UiTask;
import app.callbacks.NewspaperRunnable;

import readingmap.ReadingMapData;
import app.analytics3.EventBatch;

import app.dispatch.TaskDispatcher;
import app.dispatch.EventDispatcher;

import app.dispatch2.CallbackDispatcher;

import app.connection.ServiceReachability;
import app.connection.NetworkUtils;
import app.connection.Maybe;
import app.connection.ServiceRepository;
import app.connection.StorageUtils;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import smartflow.SmartFlowMenuAction;



import app.download2.DownloadedIssueItem;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.download2.LibraryIssueSync;

import app.overlay.TimedDialog;

import reading.analytics.ReadingTracker;

import util.BundleUtils;

import app.reader.views.ThemedPopupWindow;
import app.reader.views.WindowUtils;
import app.reader.views.NavItem;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.widget.ListPopupWindow;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import timber.log.Timber;

/**
 * The activity implements FragmentHost by returning flowRouter as both the primary and the
 * secondary fragment host. Every fragment the reader opens, whether an article, gallery, issue
 * details or issue navigation, therefore lands in the same router container. Most UI decisions
 * below test router.hasFragments() to tell the bare page view from a stacked fragment.
 */
public class NewspaperView extends SessionActivity implements FragmentHost {
    /**
     * Static so it survives recreate(). onActivityResult stores an article id here just before
     * recreating when the SmartFlow setting has changed. The next onCreate copies it into
     * articleIdToOpen and clears it, so the id is used by only one instance.
     */
    public static String pendingArticleId;
    public AppConfig appConfiguration;
    /**
     * Re-entry guard for storageListener. It is set and cleared within the same call, so it only
     * blocks a nested storage callback that fires while the listener body is still running.
     */
    public boolean isHandlingStorageUpdate;
    public NewspaperRadioFetcher radioFetcher;
    public String headerTitle;
    /**
     * Assigned once in onCreate. If no issue can be resolved, the activity shows the missing-files
     * error and finishes before this is set, and onResume repeats that check.
     */
    public Issue currentIssue;
    public RectF visibleRect;
    public View progressView;
    public HighlightTipController tooltip;
    public BaseRenderView renderView;
    public ViewGroup windowContainer;
    public String articleIdToOpen;
    /**
     * Recorded by openArticle as the inverse of isFitZoom(), so it is true when the page was
     * zoomed in at the moment an article was opened.
     */
    public boolean wasZoomedBeforeArticle;
    public MyLibraryPresenter myLibraryPresenter;
    public ThemedPopupWindow actionPopup;
    /**
     * False until the first setupRenderView call. That first call hands pdfController to both
     * children of pageSwitcher, so later switches between single- and double-page views do not
     * repeat the hand-over.
     */
    public boolean viewsInitialized;
    public Newspaper newspaper;
    public InputMethodManager inputMethodManager;
    public ReadingTracker readingMapRecorder;
    public Toolbar toolbar;
    public NavItem webViewLayoutMode;
    /**
     * Boxed so that null can mean there is no baseline yet. syncNavigationPanel keeps the render
     * view's last horizontal position here and moves the tablet panel by the difference on the
     * next call.
     */
    public Float lastScrollX;
    public ViewGroup contentContainer;
    public ViewSwitcher pageSwitcher;
    public ArticleCallbacks pdfController;
    public PageSliderView pageSlider;
    public PageSliderCompact pageSliderCompact;
    public ProgressBar downloadProgress;
    /**
     * Set by initSmartFlow once the router is wired, so later calls skip the setup unless they
     * pass force.
     */
    public boolean smartFlowInitialized;
    /**
     * Becomes true after the first updateLayoutForOrientation. updateToolbars only scrolls the
     * navigation panel back to the start on page 1 once this is set.
     */
    public boolean orientationApplied;
    public NewspaperViewNavigationInDrawerPanel drawerNavigationPanel;
    public NewspaperViewNavigationPanel navigationPanel;
    public PageViewToolbar pageToolbar;
    public DrawerLayout drawerLayout;
    public FrameLayout drawerContainer;
    /**
     * Created lazily by playMedia. It holds video, YouTube and audio items that were attached to
     * the content container, each tagged with the page it started on.
     */
    public HashSet<MediaItem> activeMediaSet;
    /**
     * True only while onLayoutSettled re-applies the orientation layout. While it is set,
     * releaseMedia resets media on the current page instead of detaching it, and keeps the set.
     */
    public boolean isRecreatingView;
    /**
     * A 1×1 view placed at the tap point. The action menu uses it as its anchor when an article is
     * long-tapped.
     */
    public View anchorView;
    public ImageView favouriteButton;
    public NewspaperOrientationListener orientationListener;
    public int startOrientation;
    public FlowRouterFragment flowRouter;
    public boolean isRightToLeft;
    public ArticleActionsHost actionMenuController;
    /**
     * When true and the issue has no single-page preference, landscape always uses the double-page
     * view, even on phones.
     */
    public boolean isSpreadMode;
    public Dialog loadingDialog;
    public final String className = getClass().getSimpleName();
    public final ReaderSettings appPreferences = PressReaderApp.getInstance().getServerConfig();
    public final Navigator navigator = PressReaderApp.getInstance().getNavigator();
    public final ServiceRepository serviceRepository = PressReaderApp.getInstance().getRouter();
    public final AnalyticsManager profileTracker = PressReaderApp.getInstance().getProfile();
    public final NewspaperRepository newspaperRepository = PressReaderApp.getInstance().getNewspaperRepository();
    public final AnalyticsTracker analytics = PressReaderApp.getInstance().analyticsTracker;
    public final MyLibraryCatalog issueRepository = PressReaderApp.getInstance().getStorage();
    public final ServiceReachability connectionManager = PressReaderApp.getInstance().getSearch();
    public final FirebaseCrashlytics crashReporter = PressReaderApp.getInstance().sessionProvider;
    /**
     * Captured when the activity is constructed. onActivityResult compares it with the current
     * preference, and a difference triggers recreate() so the reader is rebuilt with the new mode.
     */
    public final boolean initialSmartFlow = appPreferences.isSmartFlowEnabled();
    /**
     * Carries only the page-view impression timer, which onPageChanged restarts on every page
     * turn. onStop drops all of its messages.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Receives every favourite toggle. favoriteToggleFlow wraps it so that onCreate can debounce
     * the toggles and write each settled value once.
     */
    public final BehaviorSubject<Boolean> favoriteToggleSubject = BehaviorSubject.create();
    public final Flowable<Boolean> favoriteToggleFlow;
    /**
     * Holds the page statistics uploads from loadPageStatistics. It is cleared only in onDestroy,
     * so an upload that has started survives pause and resume.
     */
    public final CompositeDisposable statisticsSubscriptions;
    public final CompositeDisposable subscriptions;
    /**
     * Subscriptions that live from onResume to onPause. Both onResume and onPause clear this, so
     * resuming twice never stacks event handlers.
     */
    public final CompositeDisposable resumeSubscriptions;
    /**
     * One-based page number of the activity. In the double-page view, pages after the cover are
     * kept even (2, 4, 6…), which marks the left page of a spread.
     */
    public int currentPageNumber;
    /**
     * Reports library updates to the download bar and lends MyLibraryPresenter a lazily built
     * library item for the open issue.
     */
    public final LibraryHost myLibraryCallback;
    public LatestIssuesRepository issueDatesLoader;
    public final StorageUtils.StorageChangeListener storageListener;
    /**
     * Hides the controls after a delay. It is posted 3 s after controls appear on tablets or after
     * a page change, and touches, badge clicks and onDestroy cancel it.
     */
    public final NewspaperViewCheckTask hideControlsRunnable;
    /**
     * Hides the controls only when allowAutoHide is set, the PDF controller (if any) already has
     * the current page, and canAutoHideControls agrees.
     */
    public Runnable autoHideRunnable;
    /**
     * Cleared by a touch within the top 64 dp of the screen and when an article is opened, which
     * keeps autoHideRunnable from hiding the controls afterwards.
     */
    public boolean allowAutoHide;
    public boolean firstLayout;
    public CalendarView.Listener dateSelectionListener;

    public NewspaperView() {
        // The strategy is fixed to LATEST, so of the switch below only the
        // FlowableOnBackpressureLatest branch runs. A slow downstream therefore only ever sees the
        // newest favourite state, never a queue of older toggles.
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        Flowable flow = new FlowableFromObservable<>(favoriteToggleSubject);
        switch (strategy) {
            case DROP:
                flow = new FlowableOnBackpressureDrop<>(flow);
                break;
            case LATEST:
                flow = new FlowableOnBackpressureLatest<>(flow);
                break;
            case MISSING:
                break;
            case ERROR:
                flow = new FlowableOnBackpressureError<>(flow);
                break;
            default:
                {
                    int capacity = Flowable.bufferSize();
                    ObjectHelper.verifyPositive(capacity, "capacity");
                    flow = flow.onBackpressureBuffer(capacity, false, true);
                    break;
                }
        }
        favoriteToggleFlow = flow;
        statisticsSubscriptions = new CompositeDisposable();
        subscriptions = new CompositeDisposable();
        resumeSubscriptions = new CompositeDisposable();
        // Default until onCreate copies the issue's saved page number into this field.
        currentPageNumber = 1;
        myLibraryCallback = new LibraryHost() {
            // Cached after the first successful lookup. It stays null, and the lookup is retried
            // on the next call, while currentIssue is still null.
            public LibraryItemHolder groupItem;

            @Override
            public final void onUpdated() {
                if (NewspaperView.this.isFinishing()) {
                    return;
                }
                NewspaperView.this.updateProgressBar();
            }

            @Override
            public final LibraryItemHolder getMyLibraryGroupItem() {
                if (groupItem == null) {
                    Issue issue = NewspaperView.this.currentIssue;
                    if (issue != null) {
                        groupItem = new LibraryItemHolder(issue);
                    }
                }
                return groupItem;
            }
        };
        issueDatesLoader = new LatestIssuesRepository();
        storageListener = new StorageUtils.StorageChangeListener() {
            @Override
            public final void onStorageStateChanged() {
                NewspaperView view = NewspaperView.this;
                if (!view.isHandlingStorageUpdate && !view.isFinishing()) {
                    view.isHandlingStorageUpdate = true;
                    // This reads currentIssue without a null check, so the listener relies on
                    // onResume registering it only after the issue was resolved.
                    if (!view.currentIssue.isFullyCached()) {
                        view.runOnUiThread(new androidx.activity.g_2(view, 4));
                    } else {
                        Dialog dialog = view.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            // The page shown is looked up by the activity's currentPageNumber, not
                            // by the issue's own page number.
                            view.renderView.setCurrentPage(view.currentIssue.articles.getPage(view.currentPageNumber));
                        }
                    }
                    view.isHandlingStorageUpdate = false;
                }
            }
        };
        hideControlsRunnable = new NewspaperViewCheckTask(this, 0);
        autoHideRunnable = new Runnable() {
            @Override
            public final void run() {
                if (NewspaperView.this.isFinishing()) {
                    return;
                }
                NewspaperView view = NewspaperView.this;
                if (view.allowAutoHide) {
                    ArticleCallbacks controller = view.pdfController;
                    // A null PDF controller counts as ready. With a controller, the current page
                    // must already be returned by getPage, so controls are not hidden over a page
                    // that is still missing.
                    if ((controller == null || controller.getPage(view.currentPageNumber, false) != null)
                            && view.canAutoHideControls()) {
                        view.requestContentFocus();
                    }
                }
            }
        };
        allowAutoHide = true;
        firstLayout = true;
        // Picks an issue date from a calendar in either navigation panel. The selection is
        // compared with the open issue by Calendar field 1 (year) and field 6 (day of year).
        dateSelectionListener = new CalendarView.DateSelectionListener() {
            @Override
            public final void onDateSelected(Date date) {
                Calendar selected = Calendar.getInstance();
                selected.setTime(date);
                Calendar opened = Calendar.getInstance();
                opened.setTime(NewspaperView.this.currentIssue.getIssueDate());
                // Any difference in year or day of year opens that date of the same newspaper with
                // no dialog, replacing this activity. For example, the same day in an earlier year
                // has a different year and so opens that issue. Picking the open issue's own date
                // only closes navigation on phones.
                if (NewspaperView.this.newspaper != null
                        && (selected.get(1) != opened.get(1) || selected.get(6) != opened.get(6))) {
                    NewspaperInfo info = new NewspaperInfo();
                    NewspaperView view = NewspaperView.this;
                    info.name = view.newspaper.cid;
                    info.date = date;
                    // The new request keeps the open issue's service name, so the other date is
                    // fetched from the same service.
                    info.issueKey = view.currentIssue.getServiceName();
                    IssueOpener.OpenOptions request = new IssueOpener.OpenOptions(info);
                    request.skipDialog = true;
                    request.replaceActivity = true;
                    NewspaperOpenHelper.openOrDownload(view, request, null);
                    return;
                }
                if (!AppUtils.isTablet()) {
                    NewspaperView.this.closeNavigation();
                }
            }

            @Override
            public final boolean isDateSelectable() {
                NewspaperView view = NewspaperView.this;
                NewspaperViewNavigationPanel panel = view.drawerNavigationPanel;
                LatestIssuesRepository loader = view.issueDatesLoader;
                Service service = PressReaderApp.getInstance().getRouter().getService(panel.issue.getServiceName());
                return loader.isLoaded(new Pair<>(service, panel.issue.getCid()));
            }
        };
    }

    /**
     * Runs once after the layout that follows a configuration change. It dismisses any open
     * settings popup and posts a follow-up task after 250 ms, because the old anchor position no
     * longer holds after the relayout.
     */
    public static void onLayoutSettled(NewspaperView view) {
        ListPopupWindow popup = view.actionPopup;
        if (popup != null && popup.isShowing()) {
            view.actionPopup.dismiss();
            view.actionPopup = null;
            BundleUtils.getMainHandler().postDelayed(new NewspaperViewTask(view, 1), 250L);
        }
        // The flag is raised around the relayout so that any releaseMedia call made during it
        // keeps media on the current page attached. It is lowered straight afterwards.
        view.isRecreatingView = true;
        view.updateLayoutForOrientation();
        view.isRecreatingView = false;
        view.tooltip.show(1000L);
        // When the drawer layout is on screen, a layout task is posted after 250 ms, once the new
        // sizes have settled.
        if (view.drawerLayout.isShown()) {
            BundleUtils.getMainHandler().postDelayed(new NewspaperViewLayoutTask(view, 0), 250L);
        }
        view.syncNavigationPanel();
    }

    /**
     * Zero when the navigation panel is turned off in the reading settings. onCreate gives this
     * width to the panel's view stub, so a disabled panel takes no space.
     */
    public static int getNavigationPanelWidth() {
        return isNavigationPanelEnabled() ? PressReaderApp.getInstance().applicationContext.getResources()
                .getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width) : 0;
    }

    public static boolean isNavigationPanelEnabled() {
        return PressReaderApp.getInstance().getAppConfiguration().readingSettings.navigationPanelEnabled;
    }

    /**
     * Adds the settings section to the action popup. When SmartFlow fragments are stacked, the
     * only setting is the SmartFlow toggle. Otherwise it adds smart zoom (if enabled in config),
     * full screen, and full-screen highlights (if enabled). Postpone sleep is appended in both
     * cases when allowed. Each item's description shows on or off from the stored preference.
     */
    public final void addSettingsItems(ThemedPopupWindow popup, List<MenuItem> menuItems) {
        ArrayList<MenuItem> settingItems = new ArrayList<>();
        RouterFragment router = this.flowRouter;
        if (router != null && router.hasFragments()) {
            MenuItem smartFlow = new MenuItem(R.drawable.am_smartflow, getString(R.string.btn_text_smart), null, false,
                    new SmartFlowMenuAction(this, popup, 2));
            smartFlow.description = appPreferences.isSmartFlowEnabled() ? getString(R.string.on) : getString(R.string.off);
            settingItems.add(smartFlow);
        } else {
            if (PressReaderApp.getInstance().getAppConfiguration().settingsOptions.smartZoomEnabled) {
                MenuItem smartZoom = new MenuItem(R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false,
                        new catalog.loader.CallbackDispatcher(this, popup, 1));
                smartZoom.description = appPreferences.isSmartZoom() ? getString(R.string.on) : getString(R.string.off);
                settingItems.add(smartZoom);
            }
            MenuItem fullScreen = new MenuItem(R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false,
                    new CallbackDispatcher(this, popup, 2));
            fullScreen.description = appPreferences.singleTapZoom ? getString(R.string.on) : getString(R.string.off);
            settingItems.add(fullScreen);
            if (PressReaderApp.getInstance().getAppConfiguration().settingsOptions.fullscreenHighlightsEnabled) {
                MenuItem showHighlights = new MenuItem(R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null,
                        false, new MultiplexedCallback(this, popup, 3));
                showHighlights.description = appPreferences.showHighlightFullScreen ? getString(R.string.on) : getString(R.string.off);
                settingItems.add(showHighlights);
            }
        }
        if (PressReaderApp.getInstance().getAppConfiguration().settingsOptions.postponeSleepEnabled) {
            MenuItem postponeSleep = new MenuItem(R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false,
                    new CallbackDispatcher(this, popup, 1));
            // The description is the label at the stored postpone-sleep index, so the index has to
            // stay within the label array.
            postponeSleep.description = android.support.v4.media.b_2.f("").append((Object) PressReaderApp.getInstance().getServerConfig()
                    .getPostponeSleepLabels()[PressReaderApp.getInstance().getServerConfig().getPostponeSleepIndex()]).toString();
            settingItems.add(postponeSleep);
        }
        // The header item (type 1, titled main settings) goes in only when at least one setting
        // was collected, so a popup with no settings has no empty section title.
        if (!settingItems.isEmpty()) {
            menuItems.add(new MenuItem(1, 0, getString(R.string.main_settings), null, null));
            menuItems.addAll(settingItems);
        }
    }

    /**
     * Auto-hide is refused while the tooltip dialog is showing, when full-screen tap zoom is off,
     * while SmartFlow fragments are stacked, and while the page slider is visible. Only a bare
     * page view in full-screen mode can hide its controls.
     */
    public final boolean canAutoHideControls() {
        TimedDialog tooltipController = tooltip;
        if (tooltipController != null && tooltipController.dialog.isShowing()) {
            return false;
        }
        if (!appPreferences.singleTapZoom) {
            return false;
        }
        RouterFragment router = this.flowRouter;
        if (router != null && router.hasFragments()) {
            return false;
        }
        PageSliderView slider = pageSlider;
        return slider == null || !slider.controller.visible;
    }

    /**
     * Flips the newspaper's favourite flag at once and repaints the toolbar, and only then pushes
     * the new state. The stream built in onCreate debounces toggles for 500 ms. Three taps within
     * that window send a single value, the final state, to MultiplexFunction kind 0. Nothing
     * happens before the newspaper record has loaded.
     */
    public final void toggleFavorite() {
        Newspaper entry = newspaper;
        if (entry != null) {
            boolean favorite = entry.favorite ^= true;
            favoriteToggleSubject.onNext(favorite);
            updateToolbars();
        }
    }

    /**
     * Configuration orientation 1 is portrait, which always uses the single-page view and hides
     * the double-page button. In landscape the steps are: a per-cid single-page preference gives
     * single; spread mode gives double; otherwise a forced-double cid or a tablet gives double,
     * and a phone gives single. For example, a phone in landscape with no preferences reads single
     * pages.
     */
    public final void updateLayoutForOrientation() {
        if (isFinishing()) {
            return;
        }
        if (getResources().getConfiguration().orientation == 1) {
            switchToSinglePage();
            pageToolbar.setDoublePageVisibility(false);
        } else {
            pageToolbar.setDoublePageVisibility(true);
            Issue issue = currentIssue;
            if (issue != null && appPreferences.isSinglePageMode(issue.getCid())) {
                switchToSinglePage();
            } else if (!isSpreadMode) {
                Issue issue1 = currentIssue;
                if ((issue1 == null || !appPreferences.isForceDoublePageMode(issue1.getCid())) && !AppUtils.isTablet()) {
                    switchToSinglePage();
                } else {
                    switchToDoublePage();
                }
            } else {
                switchToDoublePage();
            }
        }
        orientationApplied = true;
    }

    /**
     * Closes the popup if one is given. On phones it also closes the navigation drawer, because
     * the drawer covers the page there.
     */
    public final void dismissActionPopup(ListPopupWindow popup) {
        if (popup != null) {
            popup.dismiss();
        }
        if (!AppUtils.isTablet()) {
            closeNavigation();
        }
    }

    /**
     * Loads the issue's article contents off the main thread and delivers the result on it to
     * ResultConsumer kind 0, which also receives forceRefresh. Errors go to ErrorHandler kind 1.
     * The subscription joins subscriptions, so onDestroy disposes it if the activity goes away
     * first.
     */
    public final void loadIssueContent(boolean forceRefresh) {
        subscriptions.add(currentIssue.fetchArticlesAsync(forceRefresh).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this, forceRefresh, 0), new ErrorHandler(this, 1)));
    }

    /**
     * Sets result code 1 before finishing. A caller that receives it can tell that the issue files
     * were missing or unreadable.
     */
    public final void showMissingFilesError() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show();
        setResult(1);
        finish();
    }

    /**
     * Keeps the zoom and scroll state only when the page is zoomed in. It then re-shows the
     * issue's saved page and restores that state, so a fitted page comes back fitted. The tooltip
     * shows for 4 s afterwards.
     */
    public final void restorePageState() {
        BaseRenderView.RenderViewState renderViewState;
        if (!renderView.isFitZoom()) {
            renderViewState = renderView.getRenderViewState();
        } else {
            renderViewState = null;
        }
        BaseRenderView view = renderView;
        Issue issue = currentIssue;
        view.setCurrentPage(issue.articles.getPage(issue.currentPageNumber), true);
        if (renderViewState != null) {
            renderView.restoreState(renderViewState);
        }
        tooltip.show(4000L);
    }

    /**
     * With a view switcher, this asks the displayed NewspaperRenderView for its current render
     * view, which can be null. The renderView field can lag behind the switcher until
     * setupRenderView assigns it again.
     */
    public final BaseRenderView getCurrentRenderView() {
        ViewAnimator switcher = this.pageSwitcher;
        if (switcher != null) {
            NewspaperRenderView currentView = (NewspaperRenderView) switcher.getCurrentView();
            return currentView != null ? currentView.getCurrent() : null;
        }
        return renderView;
    }

    /**
     * Uses the issue's own page number, not the activity's field, as a one-based index into the
     * page list, so page 5 is the element at index 4. Returns null when the issue, its contents or
     * its page list is missing.
     */
    public final IssuePage getCurrentPage() {
        Issue issue = currentIssue;
        if (issue == null) {
            return null;
        }
        IssueContents content = issue.articles;
        if (content != null && content.getPages(false) != null) {
            return content.getPages(false).get(currentIssue.currentPageNumber - 1);
        }
        return null;
    }

    /**
     * Does anything only in full-screen tap-zoom mode. There it hides the controls and moves focus
     * into the render view.
     */
    public final void requestContentFocus() {
        if (appPreferences.singleTapZoom) {
            setControlsVisible(false);
            View view = renderView;
            if (view != null) {
                view.requestFocus(130);
            }
        }
    }

    /**
     * Opens a reading-map event for the issue and commits it at once. Every page change records
     * one event. onStart creates readingMapRecorder, so this must not run before onStart.
     */
    public final void startReadingMapSession() {
        readingMapRecorder.startEvent(new ReadingMapData(currentIssue.getIssueId()));
        BaseRenderView view = renderView;
        if (view != null) {
            try {
                ReadingMapData data = (ReadingMapData) readingMapRecorder.currentEvent;
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        readingMapRecorder.commitEvent();
    }

    /**
     * Only the first call gives both switcher children the PDF controller. If portrait finds the
     * double-page child on screen, the switcher moves to the other child before any setup, so
     * portrait never configures a double-page view.
     */
    public final void setupRenderView() {
        if (!viewsInitialized) {
            ((NewspaperRenderView) this.pageSwitcher.getChildAt(0)).setPdfDocumentController(pdfController);
            ((NewspaperRenderView) this.pageSwitcher.getChildAt(1)).setPdfDocumentController(pdfController);
        }
        renderView = getCurrentRenderView();
        viewsInitialized = true;
        Configuration configuration = getResources().getConfiguration();
        ViewAnimator switcher = this.pageSwitcher;
        if (switcher != null && renderView instanceof DoublePageNewspaperView && configuration.orientation == 1) {
            switcher.showNext();
            renderView = getCurrentRenderView();
        }
        // The render view is told it shows a PDF whenever a PDF controller exists. It is then
        // reset and given the issue's background colour, its reading direction, the controller and
        // both listeners.
        renderView.setPdf(pdfController != null);
        renderView.reset();
        renderView.setBackgroundColor(currentIssue.backgroundColor);
        renderView.setRightToLeftOrientation(isRightToLeft);
        renderView.setController(pdfController);
        renderView.setReadingMapListener(new TaskDispatcher(this, 5));
        renderView.setListener(new RenderViewListener());
        // Inset padding is applied only when full-screen tap zoom is off. In full-screen mode the
        // system bars are hidden, so the page can use the whole height.
        if (!appPreferences.singleTapZoom) {
            renderView.setPaddingTop(WindowUtils.getTopInset(), WindowUtils.getBottomInset());
        }
        renderView.setVisibility(0);
    }

    /**
     * Returns true when panel navigation can be used. With no stacked fragments and no playing
     * media, an open image gallery allows it on phones only; otherwise it is allowed only while
     * the page slider is hidden. In every other case it is allowed only on phones.
     */
    public final boolean isPanelNavigationAllowed() {
        RouterFragment router = this.flowRouter;
        boolean hidden;
        if ((router == null || !router.hasFragments()) && !hasPlayingMedia()) {
            Iterator<Fragment> iterator = this.flowRouter.getFragments().iterator();
            boolean galleryShown = false;
            while (iterator.hasNext()) {
                if (iterator.next() instanceof ImageGalleryFragment) {
                    galleryShown = true;
                    break;
                }
            }
            if (!galleryShown) {
                hidden = pageSlider.controller.visible;
            } else {
                hidden = AppUtils.isTablet();
            }
        } else {
            hidden = AppUtils.isTablet();
        }
        return !hidden;
    }

    /**
     * Only media tagged with the current page counts. A video still playing on another page does
     * not block panel navigation or auto-hide.
     */
    public final boolean hasPlayingMedia() {
        HashSet<MediaItem> media = this.activeMediaSet;
        if (media != null && media.size() > 0) {
            for (MediaItem item : this.activeMediaSet) {
                if (item.pageNumber == currentPageNumber && item.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the issue's page sets when the content is present, then refreshes the highlight icons
     * on the main thread. It silently does nothing while the content is null.
     */
    public final void loadArticleList() {
        IssueContents content = currentIssue.articles;
        if (content != null) {
            subscriptions.add(content.fetchPageSets(new NewspaperRunnable(this, 1)));
        }
    }

    /**
     * Wires the SmartFlow router for this issue once, or again when force is set, and only when
     * the router exists. The order matters: the data store is set before it is read back for
     * ArticleAdapter, so the adapter gets pdfController. The content loader combines a
     * CollectionFeed over the issue's service and contents with the router's home-feed listener
     * and layout manager.
     */
    public final void initSmartFlow(boolean force) {
        if (!smartFlowInitialized || force) {
            FlowRouterFragment router = this.flowRouter;
            if (router != null) {
                router.getFlowViewModel().articleListener = new SmartFlowListener(this);
                FlowRouterFragment router1 = this.flowRouter;
                ReadingSource mode = ReadingSource.SmartFlow;
                router1.applyMode(mode, new ExpandableListState(currentIssue));
                FlowRouterFragment router2 = this.flowRouter;
                router2.getFlowViewModel().dataStore = pdfController;
                FlowRouterFragment router3 = this.flowRouter;
                Issue issue = currentIssue;
                Service service = PressReaderApp.getInstance().getRouter().getService(issue.getServiceName());
                ArticlePreviewViewModel state = router3.getFlowViewModel();
                IssueContents content = issue.articles;
                CollectionFeed provider = new CollectionFeed(service, content);
                HomeFeedListener internalListener = router3.getFlowViewModel().homeFeedListener;
                // Reads back the data store assigned a few steps above, which is this activity's
                // pdfController.
                ArticleCallbacks controller = router3.getFlowViewModel().dataStore;
                ImagePicker config = router3.getFlowViewModel().layoutManager;
                state.contentLoader = new ArticleAdapter(provider, internalListener, controller, config, mode, null);
                smartFlowInitialized = true;
            }
        }
    }

    /**
     * Scans the visible overlays for pageNumber, and if it is already on screen only the panel is
     * resynced. Otherwise the page rendered is the issue's own current page, not the parameter, so
     * callers update the issue first. The listener is detached during setCurrentPage so that
     * onPageChanged does not fire, and the same follow-up work is done here by hand.
     */
    public final void goToPage(int pageNumber) {
        requestContentFocus();
        BaseRenderView view = getCurrentRenderView();
        boolean pageShown = false;
        if (view != null) {
            for (NewspaperOverlay overlay : view.getDisplayBox().getOverlays()) {
                if (overlay != null) {
                    IssuePage page = overlay.page;
                    if (page != null && page.pageIndex == pageNumber) {
                        pageShown = true;
                        break;
                    }
                }
            }
        }
        if (!pageShown) {
            BaseRenderView.Listener listener = renderView.getListener();
            renderView.setListener(null);
            try {
                Issue issue = currentIssue;
                // Copies the issue's page number into the activity field before rendering, so that
                // releaseMedia, the toolbar title and statistics below all see the new page.
                int page = currentPageNumber = issue.currentPageNumber;
                IssueContents content = issue.articles;
                if (content == null) {
                    return;
                }
                renderView.setCurrentPage(content.getPage(page));
                RouterFragment router = this.flowRouter;
                if (router != null) {
                    BaseController topBaseFragment = router.getTopBaseFragment();
                    if (topBaseFragment instanceof PageListFragment) {
                        ((PageListFragment) topBaseFragment).scrollToCurrentPage();
                    }
                }
                releaseMedia();
                this.pageToolbar.updatePageTitle(!isSinglePageView());
                startReadingMapSession();
                loadPageStatistics();
            } finally {
                renderView.setListener(listener);
            }
        }
        syncNavigationPanel();
    }

    /**
     * Keeps the tablet panel beside the moving page. The drawer lock is updated first. The debug
     * web layer takes over when enabled. On the cover spread at fit zoom, the panel's drag
     * progress is set from the page's absolute position. Otherwise the panel is moved by the
     * horizontal distance the view travelled since the last call.
     */
    public final void syncNavigationPanel() {
        updateDrawerLock();
        if (PressReaderApp.getInstance().getAppConfiguration().debug.webLayerEnabled) {
            positionWebViewLayer();
            return;
        }
        if (navigationPanel != null) {
            if (!isPanelNavigationAllowed()) {
                return;
            }
            BaseRenderView view = getCurrentRenderView();
            if (view == null) {
                return;
            }
            boolean autoScrollEnabled;
            // Auto-scroll is turned off only for the fitted double-page cover (page 1). There the
            // panel follows the page by position instead of sliding back on every move.
            if (view.isFitZoom() && !view.isSinglePageMode() && currentPageNumber == 1) {
                autoScrollEnabled = false;
            } else {
                autoScrollEnabled = true;
            }
            navigationPanel.setAutoScrollEnabled(autoScrollEnabled);
            float currentScrollX = view.getX();
            int page = currentPageNumber;
            // Pages 1 and 2 of a fitted double-page view form the cover case. Page 2 measures from
            // the sibling before it, or for right-to-left from the right edge of the sibling after
            // it, and page 1 in right-to-left measures from the display box's right edge.
            if ((page == 1 || page == 2) && !view.isSinglePageMode() && view.isFitZoom()) {
                DoublePageNewspaperView doublePageView = (DoublePageNewspaperView) view;
                int page1 = currentPageNumber;
                if (page1 == 2) {
                    if (isRightToLeft) {
                        float siblingNextX = doublePageView.getSiblingNextX();
                        currentScrollX = doublePageView.getSiblingNextWidth() + siblingNextX;
                    } else {
                        currentScrollX = doublePageView.getSiblingPrevX();
                    }
                } else if (page1 == 1 && isRightToLeft) {
                    currentScrollX = doublePageView.getDisplayBoxXRight();
                }
                if (isRightToLeft) {
                    navigationPanel.setDragProgress((view.getWidth() - currentScrollX) / drawerNavigationPanel.getMaxWidth());
                } else {
                    // Left to right, progress = (x − panelWidth) / maxWidth. For example, with
                    // siblingPrevX 500, panelWidth 300 and maxWidth 400, progress is 0.5. Right to
                    // left it is (view width − x) divided by the drawer panel's maximum width.
                    currentScrollX -= (float) NewspaperViewNavigationPanel.panelWidth;
                    NewspaperViewNavigationPanel panel = navigationPanel;
                    panel.setDragProgress(currentScrollX / panel.getMaxWidth());
                }
                lastScrollX = currentScrollX;
                return;
            }
            // The first baseline is panelWidth + x, so the first delta is minus panelWidth, scaled
            // by the direction. The panel starts moved by its own width.
            if (lastScrollX == null) {
                lastScrollX = NewspaperViewNavigationPanel.panelWidth + currentScrollX;
            }
            // The delta is mirrored for right-to-left. With auto-scroll on, the translation is
            // always −|dx|: a move of +20 or −20 px both give −20. With auto-scroll off, the panel
            // moves by dx.
            float direction = isRightToLeft ? -1 : 1;
            float dx = (currentScrollX - lastScrollX) * direction;
            float translation = autoScrollEnabled ? -Math.abs(dx) : dx;
            navigationPanel.moveTranslation(translation);
            lastScrollX = currentScrollX;
        }
    }

    /**
     * Opens issue navigation positioned at an article. Past page 1, it uses the first article on
     * the current page. Otherwise, in the double-page view with a next page, it uses the first
     * article on the next page; page 1 with articles on page 2 starts at page 2's first article.
     * With no article found, no id is passed. Router fragment kind 3 opens with these arguments.
     */
    public final void openIssueNavigation() {
        Bundle bundle = navigator.createIssueArgs(currentIssue.getTitle(), currentIssue.getCid(), currentIssue.getShortId(),
                currentIssue.getServiceName(), true);
        Issue issue = currentIssue;
        IssueContents content = issue.articles;
        if (content != null) {
            List<Article> articles = content.getPage(issue.currentPageNumber).regions;
            if (articles != null && articles.size() > 0 && currentIssue.currentPageNumber > 1) {
                bundle.putString("issue_article_id", articles.get(0).getId());
            } else {
                Issue issue1 = currentIssue;
                if (issue1.currentPageNumber < issue1.getPageCount() && !isSinglePageView()) {
                    Issue issue2 = currentIssue;
                    List<Article> nextArticles = issue2.articles.getPage(issue2.currentPageNumber + 1).regions;
                    if (nextArticles != null && nextArticles.size() > 0) {
                        bundle.putString("issue_article_id", nextArticles.get(0).getId());
                    }
                }
            }
        }
        analytics.showIssue(this, Newspaper.fromCatalogueEntry(currentIssue));
        navigator.openAddedFragment(flowRouter, bundle, 3);
    }

    public final void openIssueDetails() {
        FlowRouterFragment router = this.flowRouter;
        // A clone is read so that the opened fragment gets the issue's timestamp, passed as the
        // my_library_item_id argument.
        Issue issue = (Issue) currentIssue.clone();
        long id = issue.timestamp;
        TextViewFlowFragment fragment = new TextViewFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("my_library_item_id", id);
        fragment.setArguments(bundle);
        router.pushFragment(fragment);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch cancels the pending hide, and any touch at or above 64 dp from the top
        // disables auto-hide. With density 2.0 that is y ≤ 128 px.
        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable);
        if (event.getY() <= AppUtils.density * 64.0F) {
            allowAutoHide = false;
        }
        // The tablet panel is unlocked and suspended while a finger is down. On up or cancel it is
        // resumed and animated to its nearest edge. The event always goes on to super, so the page
        // still receives it.
        NewspaperViewNavigationPanel panel = navigationPanel;
        if (panel != null) {
            panel.panelLocked = false;
            panel.suspended = true;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.suspended = false;
                panel.animateToEdge();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Normally every active item is attached to the content container and the set is emptied.
     * During orientation relayout, items on the current page are reset instead, the others are
     * attached, and the set is kept so playback can continue on the rebuilt view.
     */
    public final void releaseMedia() {
        HashSet<MediaItem> media = this.activeMediaSet;
        if (media != null && media.size() > 0) {
            for (MediaItem item : this.activeMediaSet) {
                if (isRecreatingView && item.pageNumber == currentPageNumber) {
                    item.reset();
                    continue;
                }
                item.attachTo(contentContainer);
            }
            if (!isRecreatingView) {
                this.activeMediaSet.clear();
            }
        }
    }

    /**
     * Cancels both hide timers, then shows the article actions host next to the anchor, or next to
     * the drawer panel's more view when anchor is null. Its onShowMenu builds the settings popup
     * on demand. Any failure is logged and sent to the crash reporter instead of being thrown.
     */
    public final void showActionMenu(final View anchor, boolean bookmarksEnabled, boolean shareEnabled, boolean textModeEnabled) {
        try {
            BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable);
            BundleUtils.getMainHandler().removeCallbacks(autoHideRunnable);
            View arrowView;
            if (anchor != null) {
                arrowView = anchor;
            } else {
                arrowView = drawerNavigationPanel.getMoreView();
            }
            int[] location = new int[2];
            arrowView.getLocationOnScreen(location);
            actionMenuController.setListener(new ArticleActionsListener() {
                @Override
                public final void onIssueNavigation() {
                    NewspaperView.this.openIssueNavigation();
                }

                @Override
                public final void onShowMenu() {
                    NewspaperView view = NewspaperView.this;
                    View popupAnchor = anchor;
                    try {
                        if (popupAnchor == null) {
                            popupAnchor = view.drawerNavigationPanel.getMoreView();
                        }
                        // A popup that is already open is dismissed before a new one replaces it,
                        // so two settings popups never stack.
                        ThemedPopupWindow popup = view.actionPopup;
                        if (popup != null) {
                            popup.dismiss();
                        }
                        view.actionPopup = ThemedPopupWindow.create(view);
                        ArrayList<MenuItem> menuItems = new ArrayList<>();
                        RouterFragment router = view.flowRouter;
                        // The font size entry is offered only while SmartFlow fragments are
                        // stacked, because text size applies there and not to page images.
                        if (router != null && router.hasFragments()) {
                            menuItems.add(new MenuItem(0, R.drawable.am_font, view.getString(R.string.btn_font_size), null,
                                    new FontSizeMenuAction(view, 6)));
                        }
                        view.addSettingsItems(view.actionPopup, menuItems);
                        view.actionPopup.setAdapter(new MenuAdapter(view, menuItems));
                        ThemedPopupWindow popup1 = view.actionPopup;
                        popup1.setAnchorView(popupAnchor);
                        popup1.show();
                    } catch (Throwable e) {
                        Timber.e(e);
                        view.crashReporter.recordException(new Throwable(android.support.v4.media.b_2.f("NewspaperView.showActionDialog failed. ")
                                .append(e.getMessage()).toString()));
                    }
                }
            });
            // The order is fixed: show, then turn highlights off in the config, then update the
            // state. The state's y is the anchor's screen top minus half its height, with the
            // current page and the three enable flags.
            actionMenuController.showAt(null);
            actionMenuController.getConfig().highlightsEnabled = false;
            actionMenuController.updateState(location[0], location[1] - arrowView.getHeight() / 2, currentPageNumber,
                    bookmarksEnabled, shareEnabled, textModeEnabled);
        } catch (Throwable e) {
            Timber.e(e);
            crashReporter.recordException(new Throwable(android.support.v4.media.b_2.f("NewspaperView.showActionDialog failed. ")
                    .append(e.getMessage()).toString()));
        }
    }

    /**
     * Does nothing until the issue contents are loaded. A null article opens issue details: on
     * tablets at the nearest page that has articles, on phones at once with the page list scrolled
     * to the current page. A non-null article opens the text-view article fragment. Auto-hide is
     * then turned off and an analytics event is sent for the article or for the issue.
     */
    public final void openArticle(Article article) {
        Issue issue = currentIssue;
        if (issue != null && issue.articles != null) {
            wasZoomedBeforeArticle = !renderView.isFitZoom();
            StackTraceElement element = null;
            try {
                FlowRouterFragment router = this.flowRouter;
                if (router != null && article == null) {
                    if (AppUtils.isTablet()) {
                        int size = currentIssue.articles.getPages(false).size();
                        if (!hasArticleOnPage(currentPageNumber)) {
                            if (size <= 0) {
                                return;
                            }
                            // The outward search tries the previous page before the next one. For
                            // page 5 of 10 it checks 4, 6, 3, 7, 2, 8, 1, 9, skipping an index
                            // once it falls out of range on its side, and stops at the first page
                            // with articles.
                            int page = currentPageNumber;
                            int next = page + 1;
                            // hasArticleOnPage opens the issue details for the nearest page that has articles
                            for (int prev = page - 1; (prev > 0 || next < size) && (prev <= 0 || !hasArticleOnPage(prev))
                                    && (next >= size || !hasArticleOnPage(next)); prev--, next++) {}
                        }
                    } else {
                        openIssueDetails();
                        BaseController topBaseFragment = this.flowRouter.getTopBaseFragment();
                        if (topBaseFragment instanceof PageListFragment) {
                            ((PageListFragment) topBaseFragment).scrollToCurrentPage();
                        }
                    }
                } else {
                    router.openArticleFragment(article, null, ReadingSource.TextView);
                }
                allowAutoHide = false;
                if (article != null) {
                    analytics.showSubscription(this, article);
                } else {
                    analytics.showArticleDetails(this, currentIssue);
                }
            } catch (Throwable e) {
                Timber.e(e);
                crashReporter.recordException(e);
                if (e.getStackTrace().length > 0) {
                    element = e.getStackTrace()[0];
                }
                String cause = element != null ? element.getFileName() + ":" + element.getLineNumber() : "null";
                String lead = article != null && article.getLeadBlock(true) != null ? article.getLeadBlock(true).text : "null";
                crashReporter.recordException(new RuntimeException(e.toString() + " at " + cause + " newspaper " + currentIssue + " Article=" + lead));
            }
        }
    }

    /**
     * Pauses the reading map while the menu is up. The callbacks are bound to the issue's current
     * page number at this moment, and the host's options are then filled in for the article.
     */
    public final void showArticleActions(Article article) {
        if (!isFinishing()) {
            readingMapRecorder.pause();
            if (this.actionMenuController != null) {
                int page = currentIssue.currentPageNumber;
                if (!isFinishing()) {
                    ArticleActionsHost actions = this.actionMenuController;
                    if (actions != null) {
                        actions.setListener(new NewspaperViewCallbacks(this, article, page));
                    }
                }
                this.actionMenuController.applyOptions(article, null);
            }
        }
    }

    /**
     * Video, YouTube and audio play inline. The panel is hidden after 500 ms, the controls are
     * hidden, and the item is tagged with the page and the issue's date, slug and page for its
     * player. Galleries with at least one resource id open a gallery fragment. Web items open the
     * external viewer with the link extended by the issue's cid and date.
     */
    public final void playMedia(MediaItem item) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (item.mediaType) {
            case video:
            case youtube:
            case audio:
                {
                    View panel = navigationPanel;
                    if (panel != null) {
                        panel.postDelayed(new NewspaperViewCheckTask(this, 1), 500L);
                    }
                    requestContentFocus();
                    if (activeMediaSet == null) {
                        activeMediaSet = new HashSet<>();
                    }
                    VideoItem videoItem = (VideoItem) item;
                    videoItem.pageNumber = currentPageNumber;
                    videoItem.player = new RichMediaVideoData(currentIssue.getMetadata().getDatePart(),
                            currentIssue.getMetadata().getSlug(), String.valueOf(currentPageNumber));
                    ViewGroup container = contentContainer;
                    // videoAttached keeps a second tap on the same item from adding its view
                    // again. The view is built once: providers 1 and 2 get a VideoWebView forced
                    // to small size; any other provider gets a VideoView sized from the item's
                    // layout rectangle.
                    if (!videoItem.videoAttached) {
                        if (videoItem.getProvider() != 1 && videoItem.getProvider() != 2) {
                            if (videoItem.videoView == null) {
                                videoItem.videoView = new VideoView(this, videoItem.isSmall, videoItem.mediaType == MediaItem.MediaType.audio,
                                        videoItem.cancelListener, videoItem.player);
                                PageRect rect = videoItem.layoutRect;
                                videoItem.videoView.setLayoutParams(new ViewGroup.MarginLayoutParams(rect.width, rect.height));
                            }
                        } else if (videoItem.videoView == null) {
                            videoItem.isSmall = true;
                            videoItem.videoView = new VideoWebView(this, container, videoItem.bounds, videoItem.isSmall,
                                    videoItem.cancelListener, videoItem.player);
                        }
                        videoItem.videoView.loadSource(videoItem.videoUrl);
                        // Inserted at child index 1, so it draws above the container's first child
                        // and below any later ones.
                        container.addView(videoItem.videoView, 1);
                        videoItem.videoAttached = true;
                    }
                    activeMediaSet.add(item);
                    break;
                }
            case imageGallery:
                {
                    ArrayList<String> resourceIds = item.galleryLinks;
                    // A null or empty list of gallery links opens nothing.
                    if (resourceIds != null && !resourceIds.isEmpty()) {
                        View panel = navigationPanel;
                        if (panel != null) {
                            panel.postDelayed(new NewspaperViewCheckTask(this, 1), 500L);
                        }
                        String issueDate = currentIssue.getMetadata().getDatePart();
                        String issueSlug = currentIssue.getMetadata().getSlug();
                        String issuePage = String.valueOf(currentPageNumber);
                        ImageGalleryFragment fragment = new ImageGalleryFragment();
                        Bundle bundle = BundleUtils.bundleOf(new Pair<>(issueDate, "NEWSPAPER_DATE"),
                                new Pair<>(issueSlug, "NEWSPAPER_SLUG"), new Pair<>(issuePage, "NEWSPAPER_PAGE"));
                        bundle.putStringArrayList("resource_ids", resourceIds);
                        fragment.setArguments(bundle);
                        flowRouter.pushFragment(fragment);
                    }
                    break;
                }
            case webView:
                navigator.launchExternalWebViewer(this, PressReaderApp.getInstance().richMediaLinkExtender.extendRichMediaLink(item.webViewUrl, currentIssue.getCid(),
                        currentIssue.getIssueDate()));
                break;
            default:
                break;
        }
    }

    /**
     * On tablets this calls the panel's showPanel. On phones it closes the drawers.
     */
    public final void closeNavigation() {
        if (AppUtils.isTablet()) {
            NewspaperViewNavigationPanel panel = navigationPanel;
            if (panel != null) {
                panel.showPanel();
            }
        } else {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Acts only in full-screen tap-zoom mode, where it switches the decor view between two fixed
     * sets of system UI flags. In other modes the system bars are left as they are.
     */
    public final void showSystemToolbar(boolean visible) {
        System.out.println(">>> showSystemToolbar:  " + visible);
        if (appPreferences.singleTapZoom) {
            if (visible) {
                getWindow().getDecorView().setSystemUiVisibility(1536);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(5638);
            }
        }
    }

    /**
     * Asks the view currently on screen in the switcher, while isSinglePageView asks the
     * renderView field. The two can differ between a switcher flip and the next setupRenderView.
     */
    public final boolean isDoublePageView() {
        BaseRenderView view = getCurrentRenderView();
        return view != null && !view.isSinglePageMode();
    }

    /**
     * Keeps the zoom state only when zoomed in, flips the switcher if the single-page child is on
     * screen, and sets up the new view. The page is then rounded down to the left page of its
     * spread: 5 gives 4, 7 gives 6, 2 stays 2 and 1 stays 1. Only the activity's field changes,
     * not the issue's page number.
     */
    public final void switchToDoublePage() {
        if (!isFinishing() && pageSwitcher != null) {
            pageToolbar.setDoublePage(true);
            BaseRenderView.RenderViewState renderViewState = null;
            BaseRenderView view = getCurrentRenderView();
            if (view != null) {
                if (!view.isFitZoom()) {
                    renderViewState = view.getRenderViewState();
                }
                if (view.isSinglePageMode()) {
                    BaseRenderView current = renderView;
                    if (current != null) {
                        current.release();
                    }
                    pageSwitcher.showNext();
                }
            }
            setupRenderView();
            int toPage = currentPageNumber;
            if (toPage > 1) {
                toPage = toPage / 2 * 2;
            }
            currentPageNumber = toPage;
            IssueContents content = currentIssue.articles;
            if (content != null) {
                // Math.max keeps a page number of 0 from reaching getPage, which takes one-based
                // numbers.
                renderView.setCurrentPage(content.getPage(Math.max(toPage, 1)));
                if (renderViewState != null) {
                    renderView.restoreState(renderViewState);
                }
            }
        }
    }

    /**
     * Keeps the zoom state when zoomed in and flips the switcher when the displayed view is not a
     * single-page view. Without a switcher, only the renderView state is read. The page comes from
     * the saved state when it has one; otherwise a fresh state is built for the current page, and
     * that page's index becomes currentPageNumber.
     */
    public final void switchToSinglePage() {
        if (isFinishing()) {
            return;
        }
        pageToolbar.setDoublePage(false);
        BaseRenderView.RenderViewState renderViewState = null;
        if (pageSwitcher != null) {
            BaseRenderView view = getCurrentRenderView();
            if (view != null && !view.isFitZoom()) {
                renderViewState = view.getRenderViewState();
            }
            if (!(view instanceof SinglePageNewspaperView)) {
                BaseRenderView current = renderView;
                if (current != null) {
                    current.release();
                }
                pageSwitcher.showNext();
            }
        } else {
            BaseRenderView view = renderView;
            if (view != null && !view.isFitZoom()) {
                renderViewState = view.getRenderViewState();
            }
        }
        setupRenderView();
        IssueContents content = currentIssue.articles;
        if (content != null) {
            // A state without a page, including a fitted view's null state, is replaced here.
            // restoreState below then always receives a state that names the page to show.
            if (renderViewState == null || renderViewState.page == null) {
                renderViewState = new BaseRenderView.RenderViewState();
                renderViewState.page = content.getPage(Math.max(currentPageNumber, 1));
            }
            IssuePage leftPage = renderViewState.page;
            if (leftPage != null) {
                currentPageNumber = leftPage.pageIndex;
            }
            renderView.setCurrentPage(leftPage);
            renderView.restoreState(renderViewState);
        }
    }

    /**
     * The system bars follow the visible argument only when no fragments are stacked; with
     * fragments they always show. On tablets, showing the controls schedules a hide after 3 s.
     * While the page slider is up, the page toolbar stays hidden whatever the argument says.
     */
    public final void setControlsVisible(boolean visible) {
        RouterFragment router = this.flowRouter;
        if (router != null && !router.hasFragments()) {
            showSystemToolbar(visible);
        } else {
            showSystemToolbar(true);
        }
        toolbar.setVisibility(visible ? 0 : 8);
        // When highlights are not kept in full screen, the page is redrawn so that highlight
        // drawing follows the controls.
        if (!appPreferences.showHighlightFullScreen) {
            View view = renderView;
            if (view != null) {
                view.postInvalidate();
            }
        }
        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable);
        if (AppUtils.isTablet() && visible) {
            BundleUtils.getMainHandler().postDelayed(hideControlsRunnable, 3000L);
        }
        PageSliderView slider = pageSlider;
        if (slider != null && slider.controller.visible) {
            visible = false;
        }
        PageViewToolbar toolbar = this.pageToolbar;
        if (toolbar != null) {
            toolbar.setToolbarVisible(visible);
        }
        PageSliderView compactSlider = this.pageSliderCompact;
        if (compactSlider != null) {
            compactSlider.prepareShow();
        }
    }

    /**
     * A page counts as having articles only when it exists and its regions list is non-null and
     * non-empty. The issue contents must already be loaded, because articles is dereferenced
     * without a check.
     */
    public final boolean hasArticleOnPage(int pageNumber) {
        if (currentIssue.articles.getPage(pageNumber) != null && currentIssue.articles.getPage(pageNumber).regions != null
                && currentIssue.articles.getPage(pageNumber).regions.size() > 0) {
            openIssueDetails();
            return true;
        }
        return false;
    }

    /**
     * Forwards the result to the top fragment, the router and the actions host first. Request 3
     * with result 3 goes to the returned article. Request 1 with result 1 is passed on and the
     * activity finishes. Request 1 with result 0 applies the page and SmartFlow changes. Request
     * 511 with RESULT_OK (−1) finishes. super runs last except on the early returns.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment top = getTopFragment();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
        FlowRouterFragment router = this.flowRouter;
        if (router != null) {
            router.onActivityResult(requestCode, resultCode, data);
        }
        ArticleActionsHost actions = this.actionMenuController;
        if (actions != null) {
            actions.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && -1 == resultCode) {
                    finish();
                }
            } else if (resultCode == 3) {
                // The article is looked up by the returned article_id. With fragments stacked it
                // opens as an article; otherwise the page view jumps to the article's page and
                // scrolls to it.
                IssueContents content = currentIssue.articles;
                if (content != null) {
                    Article article = content.findArticle(data.getStringExtra("article_id"));
                    if (article != null) {
                        RouterFragment router1 = this.flowRouter;
                        if (router1 != null && router1.hasFragments()) {
                            openArticle(article);
                        } else {
                            renderView.setCurrentPage(article.fallbackPublication);
                            renderView.scrollToArticle(article);
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            if (resultCode == 1) {
                setResult(resultCode);
                finish();
                return;
            }
        } else {
            if (data != null) {
                int pageNumber = data.getIntExtra("page_number", currentPageNumber);
                // In the double-page view the returned page is rounded down to the left page of
                // its spread: page_number 7 gives 6. Page 1 stays 1.
                if (pageNumber > 1 && !isSinglePageView()) {
                    pageNumber -= pageNumber % 2;
                }
                if (pageNumber != currentPageNumber) {
                    currentPageNumber = pageNumber;
                    currentIssue.setCurrentPageNumber(pageNumber);
                }
            }
            IssuePage currentPage = getCurrentPage();
            // A page that cannot be found, such as when the contents are missing, finishes the
            // activity instead of rendering nothing.
            if (currentPage == null) {
                finish();
                return;
            }
            renderView.setCurrentPage(currentPage);
            // A SmartFlow setting that changed since construction triggers recreate(), with the
            // article id kept in the static field for the next instance. Without a change, a
            // returned article id opens after a 100 ms delay.
            if (initialSmartFlow != appPreferences.isSmartFlowEnabled()) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId");
                }
                recreate();
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                openArticleDelayed(currentIssue.articles.findArticle(data.getStringExtra("com.evsanor.pressreader.android.ArticleId")), true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled in this order: the router pops when it holds more than one fragment; an open
     * drawer closes (Gravity 5 for right-to-left, 3 otherwise); a visible page slider hides;
     * stacked fragments are all popped; media overlays are closed; only then does the default back
     * run. The finally block refreshes toolbars and the panel unless the activity is finishing.
     */
    @Override
    public final void onBackPressed() {
        try {
            int count = this.flowRouter.getFragmentCount();
            boolean releaseAllMedia = true;
            if (count <= 1 || !this.flowRouter.handleBack()) {
                DrawerLayout layout = drawerLayout;
                if (layout.isDrawerOpen(isRightToLeft ? 5 : 3)) {
                    drawerLayout.closeDrawers();
                } else {
                    PageSliderView slider = pageSlider;
                    if (slider != null && slider.controller.visible) {
                        if (appPreferences.singleTapZoom) {
                            requestContentFocus();
                        }
                        pageSlider.setSliderVisible(false);
                    } else {
                        RouterFragment router = this.flowRouter;
                        if (router != null && router.hasFragments()) {
                            this.flowRouter.popAllFragments();
                        } else {
                            // Every active item whose overlay is in the content container is
                            // removed from the set. If any was removed, this back press only
                            // closes those overlays; otherwise default back handling runs.
                            HashSet<MediaItem> media = this.activeMediaSet;
                            if (media != null && media.size() > 0) {
                                Iterator<MediaItem> iterator = this.activeMediaSet.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().hasOverlay(contentContainer)) {
                                        iterator.remove();
                                        releaseAllMedia = false;
                                    }
                                }
                                if (releaseAllMedia) {
                                    try {
                                        // An IllegalStateException from the default back handling
                                        // is logged rather than thrown, so the finally block still
                                        // runs.
                                        super.onBackPressed();
                                    } catch (IllegalStateException e) {
                                        Timber.e(e);
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed();
                                } catch (IllegalStateException e) {
                                    Timber.e(e);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing()) {
                updateToolbars();
                syncNavigationPanel();
            }
        }
    }

    /**
     * Passes the change to each BaseController fragment. An article fragment on top is popped and
     * reopened with the same article and translation so that it is rebuilt for the new
     * configuration. A one-shot layout listener then calls onLayoutSettled once the render view
     * has its new size.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment fragment : this.flowRouter.getFragments()) {
            if (fragment instanceof BaseController) {
                fragment.onConfigurationChanged(newConfig);
            }
        }
        Fragment top = getTopFragment();
        if (top instanceof ArticleFragment) {
            RouterFragment router = this.flowRouter;
            if (router != null) {
                router.popFragment();
                ArticleFragment articleFragment = (ArticleFragment) top;
                this.flowRouter.openArticleFragment(articleFragment.getViewModel().getArticle(), articleFragment.getTranslation(), null);
            }
        }
        renderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                View view = NewspaperView.this.renderView;
                if (view != null) {
                    // The listener removes itself before doing any work, so onLayoutSettled runs
                    // once per configuration change even though global layout fires often.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    NewspaperView.onLayoutSettled(NewspaperView.this);
                }
            }
        });
    }

    /**
     * The issue comes from the saved id only when the intent has no extras; otherwise from
     * issue_id, or from issue_folder with its mid and password. A missing issue ends here with the
     * error. The order of the later steps matters: the PDF controller and reading direction are
     * set before setupRenderView, and the contents load only after the view exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceComponent component = (ServiceComponent) ComponentRegistry.Holder.instance;
        appConfiguration = component.configProvider.get();
        radioFetcher = component.notificationProvider.get();
        // The static id is taken and cleared at once, so one pending article opens in only one
        // instance.
        articleIdToOpen = pendingArticleId;
        pendingArticleId = null;
        BaseBundle extras = getIntent().getExtras();
        Issue issue;
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            issue = issueRepository.findByIssueId(savedInstanceState.getString("current_issue_id"));
        } else if (extras != null && extras.containsKey("issue_id")) {
            issue = issueRepository.findByIssueId(extras.getString("issue_id"));
        } else if (extras != null && extras.containsKey("issue_folder")) {
            issue = new DownloadedIssueItem(extras.getString("issue_folder"), extras.getLong("issue_mid"));
            issue.password = extras.getString("issue_password");
        } else {
            issue = null;
        }
        if (issue == null) {
            showMissingFilesError();
            return;
        }
        currentIssue = issue;
        // The open count is kept on the repository's copy of the issue. onDestroy decrements it
        // and frees the contents only when no reader still holds the issue.
        Issue storedIssue = issueRepository.findByIssueId(issue.getIssueId());
        if (storedIssue != null) {
            storedIssue.openCount++;
        }
        if (PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("screen_lock", true)) {
            Issue issue1 = currentIssue;
            Integer protection = issue1.screenshotProtection;
            // Screen lock is on by default. An explicit per-issue protection value wins. Without
            // one, the configured set of secure cids decides. FLAG_SECURE blocks
            // screenshots; onDestroy clears it.
            if (protection == null ? PressReaderApp.getInstance().getAppConfiguration().featureFlags.screenshotDisabledCids.contains(issue1.getCid())
                    : protection.intValue() != 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        Timber.Forest logger = Timber.Forest;
        logger.d(androidx.appcompat.widget.i0_2.e(logger, "NewspaperView", "Issue=").append(currentIssue.getIssueId())
                .append(" Title=").append(currentIssue.getTitle()).toString());
        getWindow().setStatusBarColor(getResources().getColor(R.color.newspaper_view_toolbar_color));
        setContentView(R.layout.newspaper_view);
        (flowRouter = (FlowRouterFragment) ((FragmentContainerView) findViewById(R.id.dialog_fragment_container))
                .getFragment()).addOnBackStackChangedListener(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public final void onFragmentDetached(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof ImageGalleryFragment) {
                    NewspaperView.this.syncNavigationPanel();
                }
            }
        });
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            KeyCodes.load(new File(extras.getString("key_codes_file_path")));
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Scheduler ioScheduler = Schedulers.io();
        EventBus.INSTANCE.post(new ItemOpenedEvent(currentIssue, ItemOpenedEvent.Action.IS_OPENED));
        headerTitle = currentIssue.getTitle();
        if (extras != null && extras.containsKey("my_library_text")) {
            headerTitle = extras.getString("my_library_text");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        currentPageNumber = currentIssue.currentPageNumber;
        ArticleActionsBuilder builder = new ArticleActionsBuilder(this);
        Issue issue2 = currentIssue;
        builder.libraryIssue = issue2;
        if (issue2 != null) {
            builder.service = PressReaderApp.getInstance().getRouter().getService(issue2.getServiceName());
        }
        (actionMenuController = builder.build()).getConfig().pageViewingEnabled = true;
        actionMenuController.getConfig().textViewingEnabled = false;
        BackgroundTask viewCallable = new BackgroundTask(this, 0);
        // The background task runs on the io scheduler and its result is ignored. The subscription
        // joins subscriptions so that onDestroy disposes it.
        Disposable viewTask = new SingleFromCallable<>(viewCallable).subscribeOn(ioScheduler).subscribe();
        subscriptions.add(viewTask);
        pageToolbar = (PageViewToolbar) findViewById(R.id.pageViewToolbar);
        windowContainer = (ViewGroup) findViewById(R.id.newspaperview_window);
        contentContainer = (ViewGroup) findViewById(R.id.newspaperview_window_content);
        pageSwitcher = (ViewSwitcher) findViewById(R.id.newspaper_view_switcher);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBarDownload);
        progressView = findViewById(com.facebook.login.R.id.progress_bar);
        pageSlider = (PageSliderView) findViewById(R.id.pageSlider);
        pageSliderCompact = (PageSliderCompact) findViewById(R.id.pageSliderCompact);
        favouriteButton = (ImageView) findViewById(R.id.favourite);
        InsetsHelper.applyBottomInset(findViewById(R.id.rlSliderContainer));
        ViewStub stub = (ViewStub) findViewById(R.id.viewStubNavigationPanel);
        // Zero when the panel is disabled, so the stub takes no space whether or not it is
        // inflated.
        stub.getLayoutParams().width = getNavigationPanelWidth();
        boolean isTablet = AppUtils.isTablet();
        int gravityRight = 5;
        // The side panel exists only on tablets with panels enabled. Its gravity is 5 (right) for
        // right-to-left issues and 0 otherwise.
        if (isTablet && isNavigationPanelEnabled()) {
            ((CoordinatorLayout.LayoutParams) (navigationPanel = (NewspaperViewNavigationPanel) stub.inflate()).getLayoutParams()).gravity = AppUtils.isTablet()
                    && currentIssue.isRightToLeft() ? 5 : 0;
        }
        if (favouriteButton != null) {
            // The favourite button shows only when the feature flag is on and no service is
            // waiting for activation.
            if (appConfiguration.featureFlags.favouriteEnabled && !serviceRepository.hasUnactivatedService()) {
                favouriteButton.setVisibility(0);
            } else {
                favouriteButton.setVisibility(8);
            }
        }
        drawerNavigationPanel = new NewspaperViewNavigationInDrawerPanel(contentContainer.getContext(), null);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerNavigationPanel.setItem(currentIssue);
        NewspaperViewNavigationPanel panel = navigationPanel;
        if (panel != null) {
            panel.setItem(currentIssue);
        }
        pageToolbar.setItem(currentIssue);
        if (AppUtils.isTablet()) {
            if (isNavigationPanelEnabled()) {
                // On tablets with the panel enabled, a white drawer container is added to the
                // drawer layout, unlocked and placed left, or right for right-to-left issues. It
                // holds the in-drawer navigation panel, and a slide tracker is attached.
                DrawerPanel drawerPanel = new DrawerPanel(drawerNavigationPanel, currentIssue.isRightToLeft());
                (drawerContainer = new FrameLayout(drawerLayout.getContext())).setBackgroundResource(R.color.white);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.LEFT;
                drawerLayout.addView(drawerContainer, params);
                drawerLayout.setDrawerLockMode(0);
                ((DrawerLayout.LayoutParams) drawerContainer.getLayoutParams()).gravity = !drawerPanel.isRightToLeft ? Gravity.LEFT : gravityRight;
                drawerContainer.addView(drawerPanel.view);
                drawerLayout.addDrawerListener(new DrawerSlideTracker());
            } else {
                // Tablets without the navigation panel use the toolbar's back icon instead of a
                // drawer.
                pageToolbar.applyBackIcon();
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tooltip = new HighlightTipController(this, this, LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null));
        setControlsVisible(true);
        // The PDF controller is created only when PDF is supported. If it is not valid, a dialog
        // offers to redownload the issue or to continue reading.
        if (pdfController == null && PdfDocument.isPDFSupported() && !(pdfController = new ArticleCallbacks(currentIssue, true)).isValid()) {
            AlertDialog.Builder dialogBuilder = new Builder(this);
            dialogBuilder.setMessage(R.string.redownload_issue);
            dialogBuilder.setPositiveButton(R.string.redownload, new DialogButtonListener(this, 0));
            dialogBuilder.setNegativeButton(R.string.continue_reading, DismissClickListener.dismissFirst);
            dialogBuilder.show();
        }
        isRightToLeft = currentIssue.isRightToLeft();
        setupRenderView();
        loadIssueContent(false);
        getCurrentRenderView().requestFocus(130);
        setTitle(headerTitle);
        updateToolbars();
        // The double-page button is shown only when orientation is not portrait.
        pageToolbar.setDoublePageVisibility(getResources().getConfiguration().orientation != 1);
        getSupportActionBar().hide();
        CompositeDisposable favoriteSubscriptions = subscriptions;
        // Looks up the newspaper record by cid and delivers it on the main thread. It fills
        // newspaper, repaints the toolbars and the favourite icon, and enables the button only
        // when no service is waiting for activation; otherwise the button is greyed out.
        Single newspaperSource = newspaperRepository.findByCid(currentIssue.getCid()).observeOn(AndroidSchedulers.mainThread());
        Consumer newspaperConsumer = new FavoriteHandler() {
            public final void updateFavouriteIcon() {
                NewspaperView view = NewspaperView.this;
                view.favouriteButton.setImageResource(view.newspaper.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
            }

            @Override
            public final void accept(Object value) throws Exception {
                Maybe result = (Maybe) value;
                NewspaperView view = NewspaperView.this;
                view.newspaper = (Newspaper) result.value;
                view.updateToolbars();
                if (NewspaperView.this.favouriteButton != null) {
                    updateFavouriteIcon();
                    // The name does not match the value: true here means that no service is
                    // waiting for activation, which enables the button and tints it white.
                    boolean empty = !NewspaperView.this.serviceRepository.hasUnactivatedService();
                    NewspaperView.this.favouriteButton.setEnabled(empty);
                    int color = empty ? R.color.white : R.color.grey_1;
                    NewspaperView.this.favouriteButton.setColorFilter(ContextCompat.getColor(NewspaperView.this, color));
                    NewspaperView.this.favouriteButton.setOnClickListener(new ToggleClickListener(this, empty));
                }
            }
        };
        HighlightConsumer newspaperErrorConsumer = new HighlightConsumer(this, 0);
        ConsumerSingleObserver newspaperObserver = new ConsumerSingleObserver<>(newspaperConsumer, newspaperErrorConsumer);
        newspaperSource.subscribe(newspaperObserver);
        favoriteSubscriptions.add(newspaperObserver);
        CompositeDisposable toggleSubscriptions = subscriptions;
        // Toggles are debounced for 500 ms and each settled value goes to MultiplexFunction kind 0
        // as a completable. Errors go to ErrorHandler kind 0 on the main thread, and completions
        // do nothing.
        Flowable debouncedToggles = favoriteToggleFlow.debounce(500L, TimeUnit.MILLISECONDS);
        MultiplexFunction mapper = new MultiplexFunction(this, 0);
        ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
        Completable favoriteUpdates = debouncedToggles.flatMapCompletable(mapper).observeOn(AndroidSchedulers.mainThread());
        ErrorHandler errorConsumer = new ErrorHandler(this, 0);
        CallbackCompletableObserver toggleObserver = new CallbackCompletableObserver(errorConsumer, Functions.EMPTY_ACTION);
        favoriteUpdates.subscribe(toggleObserver);
        toggleSubscriptions.add(toggleObserver);
        drawerNavigationPanel.getCalendarView().setListener(dateSelectionListener);
        NewspaperViewNavigationPanel panel1 = navigationPanel;
        if (panel1 != null) {
            panel1.getCalendarView().setListener(dateSelectionListener);
        }
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        // Both panels' calendars subscribe to the same loader, so dates loaded once serve the
        // drawer and the side panel alike.
        drawerNavigationPanel.subscribeIssueDates(issueDatesLoader);
        NewspaperViewNavigationPanel panel2 = navigationPanel;
        if (panel2 != null) {
            panel2.subscribeIssueDates(issueDatesLoader);
        }
        ((NotificationManager) getApplicationContext().getSystemService("notification")).cancel(currentIssue.getIssueId().hashCode());
    }

    /**
     * Clears statistics and general subscriptions and the pending hide posts. It then decrements
     * the stored issue's open count and frees contents at zero. Next it closes the PDF controller,
     * dismisses the action host and releases the render view with its listeners, and finally drops
     * the secure window flag.
     */
    @Override
    public final void onDestroy() {
        NewspaperOpenHelper.dispose();
        issueDatesLoader.clearCache();
        statisticsSubscriptions.clear();
        subscriptions.clear();
        BundleUtils.getMainHandler().removeCallbacks(hideControlsRunnable);
        TimedDialog tooltipController = tooltip;
        if (tooltipController != null) {
            BundleUtils.getMainHandler().removeCallbacks(tooltipController.hideRunnable);
        }
        Issue issue = currentIssue;
        if (issue != null) {
            Issue storedIssue = issueRepository.findByIssueId(issue.getIssueId());
            if (storedIssue != null) {
                storedIssue.openCount--;
            }
            Issue issue1 = currentIssue;
            // An issue object that never went through the repository keeps an open count of 0, so
            // its contents are freed here. The stored copy is freed only when its own count
            // reaches zero.
            if (issue1.openCount <= 0) {
                issue1.articles = null;
            }
            Issue detachedIssue = issueRepository.findByIssueId(issue1.getIssueId());
            if (detachedIssue != null && detachedIssue.openCount <= 0) {
                detachedIssue.articles = null;
            }
        }
        ArticleCallbacks controller = pdfController;
        if (controller != null) {
            controller.close();
            pdfController = null;
        }
        ArticleActionsHost actions = this.actionMenuController;
        if (actions != null) {
            actions.dismiss2();
            this.actionMenuController = null;
        }
        BaseRenderView view = renderView;
        if (view != null) {
            view.release();
            view.setOnTouchListener(null);
            view.setListener(null);
        }
        renderView = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    /**
     * Undoes what onResume set up: resume subscriptions, the library presenter, the storage
     * listener and reading-map timing. Pending slider updates are cancelled as well.
     */
    @Override
    public final void onPause() {
        resumeSubscriptions.clear();
        MyLibraryPresenter presenter = myLibraryPresenter;
        if (presenter != null) {
            presenter.release();
            myLibraryPresenter = null;
        }
        StorageUtils.removeListener(storageListener);
        readingMapRecorder.pause();
        PageSliderView slider = pageSlider;
        if (slider != null) {
            slider.cancelPendingUpdates();
        }
        PageSliderView compactSlider = this.pageSliderCompact;
        if (compactSlider != null) {
            compactSlider.cancelPendingUpdates();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment top = getTopFragment();
        if (top != null) {
            top.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Clears any earlier resume subscriptions first, so repeated resumes do not stack handlers. An
     * issue that is not fully cached and not already downloading goes through runOrPromptWifi with
     * NewspaperViewTask kind 0.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumeSubscriptions.clear();
        Issue issue = currentIssue;
        if (issue == null) {
            showMissingFilesError();
            return;
        }
        if (!issue.isFullyCached() && !currentIssue.isDownloading) {
            runOrPromptWifi(new NewspaperViewTask(this, 0), currentIssue);
        }
        StorageUtils.addListener(storageListener);
        readingMapRecorder.resume();
        // ViewControl events are handled on the main thread by EventDispatcher kind 1, and library
        // item state changes by EventHandler kind 0. Both live until onPause.
        resumeSubscriptions.add(EventBus.INSTANCE.observe(ViewControl.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 1)));
        resumeSubscriptions.add(LibraryItemState.createProvider().subscribe(new EventHandler(this, 0)));
        updateProgressBar();
        if (currentIssue != null) {
            (myLibraryPresenter = new MyLibraryPresenter(this)).registerReader(myLibraryCallback.getMyLibraryGroupItem(), myLibraryCallback);
            // Opening a new, not yet opened issue marks it read and resets
            // DownloadTask.lastErrorRes to 0.
            if (!currentIssue.isOpened && currentIssue.isNew) {
                currentIssue.markRead();
                DownloadTask.lastErrorRes = 0;
            }
        }
        PageSliderView slider = pageSlider;
        if (slider != null) {
            slider.updateController();
        }
        PageSliderView compactSlider = this.pageSliderCompact;
        if (compactSlider != null) {
            compactSlider.updateController();
        }
        // If media on the current page is playing, the controls are hidden again so they do not
        // cover the player.
        if (hasPlayingMedia()) {
            requestContentFocus();
        }
        if (PressReaderApp.getInstance().getAppConfiguration().debug.webLayerEnabled) {
            positionWebViewLayer();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this id back only when the recreated intent carries no extras.
        outState.putString("current_issue_id", currentIssue.getIssueId());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A fresh tracker is built on each start, so it exists before onResume resumes it and
        // onPause pauses it. onStop flushes it.
        readingMapRecorder = new ReadingTracker(new EventBatch("Pages", 0), PressReaderApp.getInstance().getStatsSubmitter());
        // Records the default display's rotation at start.
        startOrientation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getOrientation();
        (orientationListener = new NewspaperOrientationListener(this, this)).enable();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ReadingTracker tracker = readingMapRecorder;
        if (tracker != null) {
            tracker.flush();
        }
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.disable();
            this.orientationListener = null;
        }
        // Drops every pending uiHandler message, including a page impression timer that has not
        // fired yet.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Treats the bare page view as the root state when no fragments are stacked. It refreshes both
     * panels' actions and the toolbar buttons. The bottom bar shows only at the root, and the top
     * bar shows there only while panel navigation is allowed. Navigation is closed when it is not
     * allowed.
     */
    public final void updateToolbars() {
        RouterFragment router = this.flowRouter;
        boolean isRootFragmentVisible;
        if (router != null && router.hasFragments()) {
            isRootFragmentVisible = false;
        } else {
            isRootFragmentVisible = true;
        }
        ImageView button = favouriteButton;
        if (button != null) {
            Newspaper entry = newspaper;
            if (entry != null) {
                button.setImageResource(entry.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
            }
        }
        Issue issue = currentIssue;
        IssueContents content;
        boolean hasText;
        if (issue != null && (content = issue.articles) != null && content.hasArticles()) {
            hasText = true;
        } else {
            hasText = false;
        }
        updatePanelActions(drawerNavigationPanel, isRootFragmentVisible, hasText);
        updatePanelActions(navigationPanel, isRootFragmentVisible, hasText);
        updateToolbarButtons();
        this.pageToolbar.setBottomVisibility(isRootFragmentVisible);
        PageViewToolbar toolbar = this.pageToolbar;
        RouterFragment router1 = this.flowRouter;
        toolbar.setTopVisibility(router1 != null && router1.hasFragments() ? false : isPanelNavigationAllowed());
        if (!isPanelNavigationAllowed()) {
            closeNavigation();
        }
        // At the root the page toolbar is forced visible, except on tablets in full-screen tap
        // mode, where it stays hidden until the user taps.
        if (isRootFragmentVisible && (!appPreferences.singleTapZoom || !AppUtils.isTablet())) {
            this.pageToolbar.setToolbarVisible(true);
        }
        updateDrawerLock();
        // On page 1 of a double-page view, once orientation has been applied, the side panel
        // scrolls back to offset 0 so it sits beside the cover.
        if (isPanelNavigationAllowed() && orientationApplied && !isSinglePageView()) {
            NewspaperViewNavigationPanel panel = navigationPanel;
            if (panel != null && currentPageNumber == 1) {
                panel.scrollPanel(true, 0);
            }
        }
        ((ViewGroup.MarginLayoutParams) downloadProgress.getLayoutParams()).bottomMargin = (int) ((AppUtils.isTablet()
                && pageSlider.controller.visible ? 34 : -6) * AppUtils.density);
    }

    /**
     * Hides every panel action and then re-enables only those that apply. Page and text views need
     * loaded articles, radio needs radio support, and favourites need a loaded newspaper, the
     * feature flag and no service waiting for activation. Font controls appear only when fragments
     * are stacked, and More is always shown.
     */
    public final void updatePanelActions(NewspaperViewNavigationPanel panel, boolean isRootFragmentVisible, boolean hasText) {
        if (panel == null) {
            return;
        }
        View[] buttons = panel.actionViews;
        for (View view : buttons) {
            view.setVisibility(8);
        }
        panel.setActionVisibility(ViewControl.ControlType.PageView, hasText);
        panel.setActionVisibility(ViewControl.ControlType.TextView, hasText);
        panel.setActionVisibility(ViewControl.ControlType.Radio, currentIssue.isRadioSupported());
        AppConfig configuration = appConfiguration;
        panel.setActionVisibility(ViewControl.ControlType.Favorites, newspaper != null && configuration.featureFlags.favouriteEnabled
                && !PressReaderApp.getInstance().getRouter().hasUnactivatedService());
        Newspaper entry = newspaper;
        panel.setIsFavorite(entry != null && entry.favorite);
        if (!isRootFragmentVisible) {
            panel.setActionVisibility(ViewControl.ControlType.FontIncrease, true);
            panel.setActionVisibility(ViewControl.ControlType.FontDecrease, true);
        }
        panel.setActionVisibility(ViewControl.ControlType.More, true);
        panel.setViewModeSelection(isRootFragmentVisible);
    }

    /**
     * Places the debug web layer over the cover or back pages. With no contents yet, and in the
     * double-page view while the page is not measured, it retries after 250 ms. Pivot 0,0 makes
     * zoom scale the layer from its top-left corner. Its width is half the page height at zoom 1.
     */
    public final void positionWebViewLayer() {
        BaseRenderView view = getCurrentRenderView();
        IssueContents content = currentIssue.articles;
        if (content == null) {
            BundleUtils.getMainHandler().postDelayed(new NewspaperViewTask(this, 0), 250L);
            return;
        }
        int pageCount = content.getPages(false).size();
        BaseRenderView.RenderViewState renderViewState = view.getRenderViewState();
        WebViewerLayout layout = (WebViewerLayout) ((NewspaperRenderView) view.getParent()).findViewById(R.id.webview);
        if (layout == null) {
            return;
        }
        layout.setPivotX(0.0F);
        layout.setPivotY(0.0F);
        NavItem newMode = NavItem.NONE;
        int layoutWidth;
        if (view instanceof DoublePageNewspaperView) {
            int halfWidth = view.getDisplayBox().getPageWidth() / 2;
            if (halfWidth == 0) {
                // not measured yet
                BundleUtils.getMainHandler().postDelayed(new NewspaperRunnable(this, 0), 250L);
                return;
            }
            layoutWidth = view.getDisplayBox().getPageHeight(1.0F) / 2;
            int page = currentPageNumber;
            // With 20 pages: page 1 sits at the view's x as PAGE_0; page 19 or 20 sits half a page
            // to the right as PAGE_N1; page 2 moves to the previous sibling; page 18 moves to the
            // next sibling's midpoint. Any other page hides the layer.
            if (page <= 1) {
                layout.setScaleX(renderViewState.zoom);
                layout.setScaleY(renderViewState.zoom);
                layout.setTranslationX(view.getX());
                layout.setTranslationY(view.getPaddingTop() + renderViewState.offsetY);
                newMode = NavItem.PAGE_0;
            } else if (page >= pageCount - 1) {
                layout.setScaleX(renderViewState.zoom);
                layout.setScaleY(renderViewState.zoom);
                layout.setTranslationX(view.getX() + halfWidth);
                layout.setTranslationY(view.getPaddingTop() + renderViewState.offsetY);
                newMode = NavItem.PAGE_N1;
            } else if (page == 2) {
                layout.setTranslationX(view.getSiblingPrevX());
                newMode = NavItem.PAGE_0;
            } else {
                if (page != pageCount - 2) {
                    layout.setVisibility(8);
                    return;
                }
                float siblingNextX = view.getSiblingNextX();
                layout.setTranslationX(view.getSiblingNextWidth() / 2.0F + siblingNextX);
                newMode = NavItem.PAGE_N1;
            }
        } else if (view instanceof SinglePageNewspaperView) {
            if (view.getDisplayBox().getPageWidth() == 0) {
                // not measured yet
                BundleUtils.getMainHandler().postDelayed(new androidx.appcompat.widget.v0_2(this, 4), 250L);
                return;
            }
            layoutWidth = view.getDisplayBox().getPageHeight(1.0F) / 2;
            IssuePage currentPage = view.getCurrentPage();
            if (currentPage instanceof CoverPage) {
                layout.setScaleX(renderViewState.zoom);
                layout.setScaleY(renderViewState.zoom);
                layout.setTranslationX(view.getX());
                layout.setTranslationY(view.getPaddingTop() + renderViewState.offsetY);
                newMode = NavItem.PAGE_0;
            } else {
                int page = currentPageNumber;
                if (page > 1 || page < pageCount - 1) {
                    layout.setVisibility(8);
                    return;
                }
            }
        } else {
            layoutWidth = 0;
        }
        // The layer's width is set and its content reloaded only when it was hidden or the mode
        // has changed. Repeated calls on the same page just reposition it.
        if (layout.getVisibility() == 8 || webViewLayoutMode != newMode) {
            layout.setVisibility(0);
            webViewLayoutMode = newMode;
            layout.getLayoutParams().width = layoutWidth;
            layout.loadPageContent(newMode);
        }
    }

    /**
     * Treated as offline when there is no network or the primary service cannot be reached.
     * Offline uploads run only where the reading settings allow them. Statistics need the feature
     * enabled and a non-preview issue. The pages in the visible overlays are synced on the io
     * scheduler, completion runs UiTask kind 0, and errors are only logged.
     */
    public final void loadPageStatistics() {
        boolean offline;
        if (NetworkUtils.isConnected() && connectionManager.isPrimaryReachable()) {
            offline = false;
        } else {
            offline = true;
        }
        if (offline && !appConfiguration.readingSettings.seldeFenSupported) {
            return;
        }
        if (appConfiguration.features.statisticsEnabled && !currentIssue.isPreview) {
            ArrayList visiblePages = new ArrayList<>();
            NewspaperOverlay[] overlays = renderView.getDisplayBox().getOverlays();
            for (NewspaperOverlay overlay : overlays) {
                IssuePage page = overlay.page;
                if (page != null) {
                    visiblePages.add(page);
                }
            }
            ArrayList tasks = new ArrayList<>();
            Issue issue = currentIssue;
            tasks.add(Completable.fromAction(new LibraryIssueSync(issue, offline, visiblePages)));
            statisticsSubscriptions.add(Completable.concat(tasks).subscribeOn(Schedulers.io()).subscribe(new UiTask(this, 0), SwitchConsumer.LOG_ERROR));
        }
    }

    /**
     * Copies the title to the page toolbar and both navigation panels. Each may still be missing
     * early in onCreate, hence the null checks; the title itself must be non-null.
     */
    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        PageViewToolbar toolbar = this.pageToolbar;
        if (toolbar != null) {
            toolbar.setTitle(title.toString());
        }
        NewspaperViewNavigationPanel drawerPanel = this.drawerNavigationPanel;
        if (drawerPanel != null) {
            drawerPanel.setTitle(title.toString());
        }
        NewspaperViewNavigationPanel panel = navigationPanel;
        if (panel != null) {
            panel.setTitle(title.toString());
        }
    }

    public final void updateProgressBar() {
        Issue issue = currentIssue;
        if (issue != null) {
            // The bar is hidden from 100 percent upward and shown with the percentage below that.
            int progress = issue.getProgressPercent();
            downloadProgress.setProgress(progress);
            downloadProgress.setVisibility(progress >= 100 ? 8 : 0);
        }
    }

    /**
     * The drawer is locked closed when panel navigation is not allowed, and also on tablets
     * showing the fitted cover spread (page 1 in the double-page view). There the side panel
     * already follows the page, so dragging the drawer open is turned off.
     */
    public final void updateDrawerLock() {
        boolean enabled = isPanelNavigationAllowed();
        BaseRenderView view = getCurrentRenderView();
        if (currentPageNumber == 1 && AppUtils.isTablet() && view != null && !view.isSinglePageMode() && view.isFitZoom()) {
            enabled = false;
        }
        drawerLayout.requestDisallowInterceptTouchEvent(!enabled);
        drawerLayout.setDrawerLockMode(enabled ? 0 : 1);
    }

    public final void updateToolbarButtons() {
        if (actionMenuController == null) {
            return;
        }
        Issue issue = currentIssue;
        IssueContents content;
        boolean hasText;
        if (issue != null && (content = issue.articles) != null && content.hasArticles()) {
            hasText = true;
        } else {
            hasText = false;
        }
        // Share and bookmark buttons need both the action config flag and the feature that appears
        // to switch on talveRexEnabled in app config.
        boolean showShareButton = actionMenuController.getConfig().generalSharingEnabled && appConfiguration.features.talveRexEnabled;
        boolean showBookmarkButton;
        if (actionMenuController.getConfig().bookmarksEnabled && appConfiguration.features.talveRexEnabled) {
            showBookmarkButton = true;
        } else {
            showBookmarkButton = false;
        }
        PageViewToolbar toolbar = this.pageToolbar;
        Issue issue1 = currentIssue;
        boolean radioSupported = issue1 != null && issue1.isRadioSupported();
        int currentPage = currentPageNumber;
        // A page counts as bookmarked when some clip's samePages accepts the set holding just the
        // current page and that clip has at least one entry. Only the current page is tested, not
        // its spread partner.
        HashSet<Integer> pageNumbers = new HashSet<>();
        pageNumbers.add(currentPage);
        IssueContents content1 = currentIssue.articles;
        boolean isBookmarked = false;
        if (content1 != null) {
            List<IssueClip> bookmarks = content1.getSections();
            if (bookmarks != null) {
                for (IssueClip bookmark : bookmarks) {
                    if (bookmark.samePages(pageNumbers)) {
                        Set<Category> entries = bookmark.entries;
                        if (entries != null && entries.size() > 0) {
                            isBookmarked = true;
                            break;
                        }
                    }
                }
            }
        }
        View listenButton = toolbar.listenButton;
        // The bookmark tint starts white and turns green only for a bookmarked page.
        int color = R.color.white;
        if (listenButton != null) {
            boolean enableListenButton;
            // The listen button is enabled and visible only when the issue has articles and
            // supports radio. It is tinted white when a default service exists and has not
            // expired, grey otherwise.
            if (hasText && radioSupported) {
                enableListenButton = true;
            } else {
                enableListenButton = false;
            }
            listenButton.setEnabled(enableListenButton);
            toolbar.listenButton.setVisibility(enableListenButton ? 0 : 8);
            Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
            if (service != null && !service.isExpired()) {
                Drawable drawable = toolbar.listenButton.getDrawable();
                android.content.Context context = toolbar.getContext();
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
            } else {
                Drawable drawable = toolbar.listenButton.getDrawable();
                android.content.Context context = toolbar.getContext();
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.grey_15));
            }
        }
        ImageView switchButton = toolbar.switchToSfButton;
        if (switchButton != null && toolbar.switchToSfBlankSpace != null) {
            // The switch-to-SmartFlow button and its spacer are shown or hidden together, so the
            // toolbar keeps its spacing when articles are missing.
            if (hasText) {
                switchButton.setVisibility(View.VISIBLE);
                toolbar.switchToSfBlankSpace.setVisibility(View.VISIBLE);
            } else {
                switchButton.setVisibility(View.GONE);
                toolbar.switchToSfBlankSpace.setVisibility(View.GONE);
            }
        }
        ImageView shareButton = toolbar.shareButton;
        if (shareButton != null) {
            shareButton.setVisibility(showShareButton ? 0 : 8);
        }
        ImageView bookmarkButton = toolbar.bookmarkButton;
        if (bookmarkButton != null) {
            bookmarkButton.setVisibility(showBookmarkButton ? 0 : 8);
            int bookmarkIcon = isBookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
            if (isBookmarked) {
                color = R.color.pressreader_main_green;
            }
            if (showBookmarkButton) {
                toolbar.bookmarkButton.setImageResource(bookmarkIcon);
                ImageView button = toolbar.bookmarkButton;
                android.content.Context context = toolbar.getContext();
                button.setColorFilter(ContextCompat.getColor(context, color));
            }
        }
    }

    /**
     * Requires flowRouter, which onCreate sets from the fragment container.
     */
    public final Fragment getTopFragment() {
        return flowRouter.getTopFragment();
    }

    /**
     * Reads the renderView field, so it stays false until setupRenderView has assigned a view.
     */
    public final boolean isSinglePageView() {
        BaseRenderView view = renderView;
        return view != null && view.isSinglePageMode();
    }

    @Override
    public final RouterFragment getPrimaryFragment() {
        return flowRouter;
    }

    @Override
    public final RouterFragment getSecondaryFragment() {
        return flowRouter;
    }

    /**
     * Results that arrive through the FragmentHost interface take the same path as results the
     * activity receives directly.
     */
    @Override
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public final void openArticleDelayed(Article article, boolean refresh) {
        // The 100 ms delay lets the page view settle before ArticleRefreshRunnable opens the
        // article with the given refresh flag.
        BundleUtils.getMainHandler().postDelayed(new ArticleRefreshRunnable(this, refresh, article), 100L);
    }

    /** The listen and bookmark icons, once the issue's page sets are loaded or a popup closed. */
    public final void updateHighlightIcons() {
        updateToolbarButtons();
    }

    @Override
    public final boolean isMainActivity() {
        // This reader always reports false here.
        return false;
    }

    /** The newspaper consumer of onCreate, which also redraws the favourite icon after a toggle. */
    public abstract class FavoriteHandler implements Consumer {
        /**
         * The outer activity, exposed so that code holding only the consumer can reach the reader.
         */
        public final NewspaperView newspaperView = NewspaperView.this;

        public abstract void updateFavouriteIcon();

        /**
         * Delegates to the icon repaint that the onCreate subclass implements.
         */
        public final void complete() {
            updateFavouriteIcon();
        }
    }

    /**
     * Turns render view callbacks into activity work: panel sync on scroll, media release on page
     * turns, action menus on taps, page bookkeeping on page changes, and link handling.
     */
    public final class RenderViewListener implements BaseRenderView.Listener {
        @Override
        public final void onViewportChanged() {
            NewspaperView.this.syncNavigationPanel();
        }

        @Override
        public final void onPageTurnStarted() {
            NewspaperView.this.releaseMedia();
        }

        @Override
        public final void onArticleTap(Article article, PointF location, int page) {
            if (article != null || NewspaperView.this.appConfiguration.readingSettings.showLongTapMenuForEmptyArticle) {
                NewspaperView view = NewspaperView.this;
                if (!view.isFinishing() && view.actionMenuController != null) {
                    if (!view.isFinishing()) {
                        ArticleActionsHost actions = view.actionMenuController;
                        if (actions != null) {
                            actions.setListener(new NewspaperViewCallbacks(view, article, page));
                        }
                    }
                    view.renderView.setHighlightCurrentArticle(true, article);
                    view.readingMapRecorder.pause();
                    boolean readLaterEnabled = PressReaderApp.getInstance().getAppConfiguration().featureFlags.bookmarksEnabled;
                    // The bookmark flag is combined with AND, so it can only be switched off here.
                    // Config true with the app flag false gives false; config false with the flag
                    // true stays false, yet refresh still runs because the two differed.
                    if (view.actionMenuController.getConfig().bookmarksEnabled != readLaterEnabled) {
                        ArticleActionsConfig config = view.actionMenuController.getConfig();
                        config.bookmarksEnabled = readLaterEnabled & config.bookmarksEnabled;
                        view.actionMenuController.refresh();
                    }
                    (view.anchorView = new View(view)).setX(location.x);
                    view.anchorView.setY(location.y);
                    view.anchorView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                    view.windowContainer.addView(view.anchorView);
                    view.actionMenuController.showAt(view.anchorView);
                    view.actionMenuController.openArticle(article, null, (int) location.x, (int) location.y, page);
                }
            }
        }

        @Override
        public final void onBadgeClick(Article article) {
            BundleUtils.getMainHandler().removeCallbacks(NewspaperView.this.autoHideRunnable);
            BundleUtils.getMainHandler().removeCallbacks(NewspaperView.this.hideControlsRunnable);
            NewspaperView.this.showSystemToolbar(true);
            NewspaperView.this.showArticleActions(article);
        }

        @Override
        public final void onPageChanged(IssuePage page) {
            if (page == null) {
                return;
            }
            NewspaperView view = NewspaperView.this;
            boolean pageTurned = view.currentPageNumber != page.pageIndex;
            view.currentPageNumber = page.pageIndex;
            page.setCurrentPage();
            NewspaperView.this.startReadingMapSession();
            NewspaperView view1 = NewspaperView.this;
            view1.releaseMedia();
            view1.pageToolbar.updatePageTitle(!view1.isSinglePageView());
            NewspaperView view2 = NewspaperView.this;
            view2.profileTracker.trackPagePreview(page.pageIndex, view2.currentIssue.getMetadata());
            BaseRenderView current = NewspaperView.this.renderView;
            if (current instanceof DoublePageNewspaperView && !current.getDisplayBox().isFirstPage()
                    && !NewspaperView.this.renderView.getDisplayBox().isLastPage()) {
                NewspaperView view3 = NewspaperView.this;
                view3.profileTracker.trackPagePreview(page.pageIndex + 1, view3.currentIssue.getMetadata());
            }
            NewspaperView.this.loadPageStatistics();
            NewspaperView view4 = NewspaperView.this;
            ArticleCallbacks controller = view4.pdfController;
            // Controls follow the PDF page's status. A page not yet available keeps the controls
            // up and cancels the hide timer; a real turn on a phone hides them at once; otherwise
            // they hide after 3 s.
            if (controller != null) {
                if (controller.getPage(view4.currentPageNumber, false) == null) {
                    NewspaperView.this.setControlsVisible(true);
                    BundleUtils.getMainHandler().removeCallbacks(NewspaperView.this.hideControlsRunnable);
                } else if (pageTurned && !AppUtils.isTablet()) {
                    NewspaperView.this.requestContentFocus();
                } else {
                    BundleUtils.getMainHandler().postDelayed(NewspaperView.this.hideControlsRunnable, 3000L);
                }
            }
            // On a real turn the panel shows and the buttons refresh. The impression timer
            // restarts with the configured threshold, and removing all earlier messages first
            // means fast page flipping counts only the page the user stops on.
            if (pageTurned) {
                NewspaperViewNavigationPanel panel = NewspaperView.this.navigationPanel;
                if (panel != null) {
                    panel.showPanel();
                }
                NewspaperView.this.updateToolbarButtons();
                NewspaperView view5 = NewspaperView.this;
                view5.analytics.openArticle(view5.currentIssue);
                NewspaperView.this.uiHandler.removeCallbacksAndMessages(null);
                NewspaperView view6 = NewspaperView.this;
                view6.uiHandler.postDelayed(new androidx.appcompat.widget.u0_2(NewspaperView.this, 4), view6.appConfiguration.readingSettings.pageviewImpressionThreshold);
            }
            NewspaperView view7 = NewspaperView.this;
            // A keyboard left open, for example from a search field, is closed on every page
            // change.
            view7.inputMethodManager.hideSoftInputFromWindow(view7.contentContainer.getWindowToken(), 0);
        }

        @Override
        public final void onEmptyTap() {
            if (NewspaperView.this.getSupportActionBar().isShowing()) {
                NewspaperView.this.requestContentFocus();
            } else {
                NewspaperView view = NewspaperView.this;
                if (!view.appPreferences.showHighlightFullScreen) {
                    BaseRenderView current = view.renderView;
                    if (current != null) {
                        current.getDisplayBox().hideHighlights();
                    }
                }
                NewspaperView.this.setControlsVisible(true);
            }
        }

        @Override
        public final void onItemClick(Object link) {
            NewspaperView view = NewspaperView.this;
            try {
                if (link instanceof PageLink) {
                    PageLink pageLink = (PageLink) link;
                    if (pageLink.type.equalsIgnoreCase("Phone")) {
                        try {
                            view.startActivity(new Intent("android.intent.action.DIAL",
                                    Uri.fromParts("tel", pageLink.getUrl(), null)));
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    } else if (pageLink.type.equalsIgnoreCase("Email")) {
                        try {
                            view.startActivity(new Intent("android.intent.action.SENDTO",
                                    Uri.fromParts("mailto", pageLink.getUrl(), null)));
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    } else if (pageLink.type.equalsIgnoreCase("Url")) {
                        String url = pageLink.getUrl();
                        view.navigator.launchExternalWebViewer(view, url);
                    } else if (pageLink.type.equalsIgnoreCase("Page")) {
                        try {
                            // The URL holds the target page number. A non-number is logged and
                            // ignored. In the double-page view the page is rounded down to its
                            // spread's left page, so "7" goes to 6.
                            int pageNumber = Integer.parseInt(pageLink.getUrl());
                            if (pageNumber > 1 && !view.isSinglePageView()) {
                                pageNumber -= pageNumber % 2;
                            }
                            if (pageNumber != view.currentPageNumber) {
                                view.currentPageNumber = pageNumber;
                                view.currentIssue.setCurrentPageNumber(pageNumber);
                                view.renderView.setCurrentPage(view.getCurrentPage());
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                } else if (link instanceof ArticleLink) {
                    try {
                        Article article = ((ArticleLink) link).findArticle();
                        int pageNumber = article.fallbackPublication.pageIndex;
                        if (pageNumber > 1 && !view.isSinglePageView()) {
                            pageNumber -= pageNumber % 2;
                        }
                        // The view scrolls to the article only after a page change. An article on
                        // the page already shown is not scrolled to.
                        if (pageNumber != view.currentPageNumber) {
                            view.currentPageNumber = pageNumber;
                            view.currentIssue.setCurrentPageNumber(pageNumber);
                            view.renderView.setCurrentPage(view.getCurrentPage());
                            view.renderView.scrollToArticle(article);
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else if (link instanceof PageHolder) {
                    PageHolder pageHolder = (PageHolder) link;
                    try {
                        int pageNumber = pageHolder.pageNumber;
                        if (pageNumber > 1 && !view.isSinglePageView()) {
                            pageNumber -= pageNumber % 2;
                        }
                        if (pageNumber != view.currentPageNumber) {
                            view.currentPageNumber = pageNumber;
                            view.currentIssue.setCurrentPageNumber(pageNumber);
                            view.renderView.setCurrentPage(view.getCurrentPage());
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else if (link instanceof Article) {
                    view.openArticle((Article) link);
                } else if (link instanceof MediaItem) {
                    view.playMedia((MediaItem) link);
                }
            } catch (Throwable e) {
                Timber.e(e);
                view.crashReporter.recordException(new Throwable(e.getMessage() + " newspaper=" + view.currentIssue + "  Link=" + link));
            }
        }
    }

    /**
     * When a flow closes, the reader's header title comes back and the toolbars refresh for the
     * state with fewer fragments.
     */
    public class ToolbarTitleUpdater extends FlowCallback {
        @Override
        public final void onClosed() {
            NewspaperView view = NewspaperView.this;
            view.setTitle(view.headerTitle);
            NewspaperView.this.updateToolbars();
        }
    }

    /**
     * The SmartFlow router's article listener for this reader.
     */
    public static final class SmartFlowListener extends app.talverex.ArticleCommentListener {
        /**
         * The reader that created this listener in initSmartFlow.
         */
        public final NewspaperView view;

        public SmartFlowListener(NewspaperView view) {
            this.view = view;
        }
    }

    /**
     * The reader whose issue-opening dialog app.callbacks.CancelDispatcher kind 0 cancels.
     */
    public static final class IssueOpenCallback {
        public NewspaperView newspaperView;
    }
}

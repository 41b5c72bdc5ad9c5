/*
 * Displays a pannable, zoomable box of newspaper pages: offsetX, offsetY and zoom hold the
 * viewport, and touch gestures, key presses and Animation subclasses change them, mostly through
 * moveBy, which clamps, notifies the listener and invalidates. Drags, flings and pinches arrive
 * through GestureListener, ScaleListener and TouchListener; fling and page-turn animations end in
 * snap, which swipes to a neighbouring box, snaps to an article or pulls the box back into range.
 * Subclasses supply the DisplayBox layout and page switching, while PageRenderer overlays draw
 * each page from bitmaps or PDF tiles rendered on background schedulers. A Timer deadline can
 * block input during scale and snap animations.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import app.di3.PressReaderApp;

import app.callbacks.SessionActivity;
import base.RenderConsumer;
import app.callbacks.MultiplexFunction;

import app.events.MultiConsumer;
import app.events.DispatchingConsumer;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;

import app.connection.DialogActionListener;
import app.connection.Holder;

import ep.odyssey.PdfDocument;

import errors.ErrorHandler;

import app.auth2.ErrorConsumer;
import accounts.DeferredAction;

import handlers.TileReadyHandler;

import input.KeyCodes;

import app.download2.Issue;


import timber.log.Timber;

import app.issue2.Article;
import app.issue2.ArticleImage;
import app.issue2.ArticleLink;
import app.issue2.IssuePage;
import app.issue2.IssueContents;
import pages.PageInfo;
import app.issue2.PageRect;
import app.issue2.TextContent;

import callbacks.ArticleCallbacks;

import readingmap.ReadingMapData;

import app.analytics.SwitchConsumer;
import app.analytics.TaskCallable;


import app.dispatch3.MultiTaskCallback;

import app.reader.views.WindowUtils;
import app.reader.views.AppComponentCallbacks;

import tasks.RendererTask;

import tiles.TileGrid;

import app.navigation.Navigator;

import app.display.AppUtils;
import util.WatermarkText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import androidx.collection.LruCache;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableDebounceTimed;
import io.reactivex.internal.operators.flowable.FlowableJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseRenderView extends View {
    /**
     * Pixel sizes fixed once in the static initializer from AppUtils.density. snap caps the swipe
     * threshold at a quarter of the view width, so a 1080 px wide view at density 2 uses min(400,
     * 270) = 270.
     */
    public static final int SWIPE_THRESHOLD;
    /**
     * Upper bound for pinch and key zoom, stored as a float but truncated to an int first: a
     * density of 2.625 gives 26, not 26.25.
     */
    public static final float MAX_ZOOM;
    /**
     * Gap in pixels between a display box and its siblings; it enters the page-turn distances and
     * the sibling X positions.
     */
    public static final int PAGE_GAP;
    public static final int defaultMode = 0;
    /**
     * Scheduler over a single-thread executor. Every PdfTileOverlay subscribes its tile-request
     * stream on it, so all their request emission runs on that one thread.
     */
    public static ExecutorScheduler renderScheduler;
    /**
     * Height of the top or bottom glow. OverscrollAnimation sets it to plus or minus 100 and
     * shrinks it each frame, and onDraw reads it.
     */
    public float overscrollTop;
    /**
     * Pan position of the display box in view pixels. clampVertical keeps offsetY at or below 0,
     * and negative values mean the content has moved left or up.
     */
    public float offsetX;
    public float offsetY;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Fit choice made at the end of a pinch; it is the argument to getFitZoom for sibling boxes
     * and for getSinglePageX.
     */
    public boolean isScalingFit;
    /**
     * Query whose hits drawSearchResults paints; a query shorter than 3 characters after trimming
     * draws nothing.
     */
    public String searchText;
    public Listener listener;
    public RenderListener readingMapListener;
    /**
     * Time of the last readingMapListener callback; notifyViewportChanged waits 2 s between such
     * calls.
     */
    public long lastRenderTime;
    public File pdfCacheDir;
    public boolean isPdf;
    /**
     * Previous key-down event, kept to detect a double press within 250 ms; it is cleared while
     * input is blocked.
     */
    public KeyEvent lastKeyEvent;
    public ArticleCallbacks controller;
    /**
     * Stamped on every viewport change; isIdle reports busy for 600 ms after it.
     */
    public long lastTouchTime;
    public IssuePage currentPage;
    /**
     * Time the last scale began; isIdle reports busy for 600 ms after it.
     */
    public long scaleStartTime;
    public boolean isScaling;
    /**
     * Scale from page units to pixels. reset sets it to 0, and a pinch keeps it between the box's
     * min zoom and MAX_ZOOM.
     */
    public float zoom;
    public boolean isRightToLeft;
    public boolean isHighlightCurrent;
    public Article highlightedArticle;
    public boolean isOverscrollLeft;
    public boolean isOverscrollTop;
    public boolean isOverscrollBottom;
    public boolean isOverscrollRight;
    /**
     * Last deltas passed to moveBy. Their signs choose the swipe direction in snap, and the larger
     * magnitude decides whether a vertical or horizontal glow may start.
     */
    public float lastDx;
    public float lastDy;
    /**
     * Width of the side glow; like overscrollTop it starts at plus or minus 100 and decays frame
     * by frame.
     */
    public float overscrollSide;
    /**
     * bitmapPaint draws tiles with anti-aliasing off; filterPaint is used where the coarse page
     * bitmap is stretched in place of missing tiles.
     */
    public final Paint bitmapPaint = new Paint();
    public final Paint filterPaint = new Paint(2);
    public final Paint watermarkTextPaint = new Paint();
    /**
     * With alpha 3 out of 255 the watermark layer blended in renderTiles is barely visible.
     */
    public final Paint watermarkPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint pageColorPaint = new Paint();
    public final Paint pageFillPaint = new Paint();
    /**
     * False from startAnimation or onAnimationStart until clearAnimation or onAnimationEnd;
     * PdfTileOverlay requests detail tiles only while it is true.
     */
    public boolean animationFinished = true;
    public boolean fadeIn, fadeOut, pendingRedraw, scrolling;
    /**
     * Background color handed to the PDF renderer in renderTiles and used for page fills;
     * setBackgroundColor replaces it.
     */
    public int pageColor = -1;
    public int placeholderColor = -3355444;
    public Paint placeholderPaint = new Paint();
    /**
     * Pending cache writes as CacheEntry objects, guarded by synchronizing on the list itself;
     * cacheBitmap keeps at most six.
     */
    public final ArrayList cacheEntries = new ArrayList<>();
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. Any trim level
     * disposes the view's subscriptions and cancels pending cache writes.
     */
    public final AppComponentCallbacks trimMemoryListener = new AppComponentCallbacks() {
        @Override
        public final void onTrimMemory(int level) {
            BaseRenderView.this.disposeAll();
            BaseRenderView.this.clearBitmapCache();
        }
    };
    /**
     * Deadline before which isInteractionAllowed rejects touch and key input; set by
     * blockInteraction, setScale, zoomTo and the pinch end.
     */
    public final Timer timer = new Timer();
    /**
     * Subscriptions that disposeAll clears on release, on memory trim and on detach.
     */
    public CompositeDisposable disposables;
    /**
     * Overscroll drawables: drawOverscrollGlow stretches glowDrawable over the glow area and
     * edgeDrawable over a 10 px strip at its top.
     */
    public final Drawable edgeDrawable;
    public final Drawable glowDrawable;
    /**
     * Built from the configured watermark format; renderTiles asks it for the text for the issue's
     * service.
     */
    public WatermarkText watermarkText;

    static {
        // Runs once, when the class loads, so it reads AppUtils.density as it is at that moment; a
        // density of 2 gives SWIPE_THRESHOLD 400, MAX_ZOOM 20 and PAGE_GAP 24.
        float density = AppUtils.density;
        SWIPE_THRESHOLD = (int) (200 * density);
        MAX_ZOOM = (int) (10 * density);
        PAGE_GAP = (int) (12 * density);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Scheduler computationScheduler = Schedulers.single();
        // The single-thread executor runs the work of every subscriber scheduled on
        // renderScheduler one after another.
        renderScheduler = new ExecutorScheduler(executor, false);
    }

    /**
     * Focusable in touch mode so onKeyDown keeps getting key events after touch input. The paints
     * configured here are shared by all overlays of this view.
     */
    public BaseRenderView(Context context, AttributeSet set) {
        super(context, set);
        setFocusable(true);
        setFocusableInTouchMode(true);
        disposables = new CompositeDisposable();
        edgeDrawable = getResources().getDrawable(R.drawable.overscroll_edge);
        glowDrawable = getResources().getDrawable(R.drawable.overscroll_glow);
        // The highlight color is read from the application context's resources, not from the
        // view's own context.
        highlightPaint.setColor(PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.highlight_article));
        pageColorPaint.setColor(pageColor);
        placeholderPaint.setColor(placeholderColor);
        pageFillPaint.setColor(Color.WHITE);
        watermarkTextPaint.setColor(Color.BLACK);
        // Watermark text is drawn at 50 px whatever the screen density.
        watermarkTextPaint.setTextSize(50.0F);
        watermarkPaint.setAlpha(3);
        watermarkText = new WatermarkText(PressReaderApp.getInstance().getAppConfiguration().readingSettings.watermarkFormat);
        bitmapPaint.setAntiAlias(false);
    }

    /**
     * Queues a background write of a rendered page bitmap to file. Nothing happens if the file
     * already has data or its path, compared case-insensitively, is already queued. Before adding,
     * the oldest entries are disposed until at most five remain, so the list peaks at six. The
     * write works on a separate RGB_565 copy, so the caller keeps full use of its own bitmap.
     */
    public static void cacheBitmap(BaseRenderView view, Bitmap bitmap, File file) {
        // File.length is 0 for a missing or empty file, so only files with no data yet get
        // written.
        if (file.length() <= 0L) {
            synchronized (view.cacheEntries) {
                for (CacheEntry entry : (ArrayList<CacheEntry>) view.cacheEntries) {
                    if (file.getAbsolutePath().equalsIgnoreCase(entry.file.getAbsolutePath())) {
                        return;
                    }
                }
                // With six entries queued, one is removed and its write disposed here, leaving
                // five before the new entry makes six again.
                while (view.cacheEntries.size() > 5) {
                    CacheEntry oldest = (CacheEntry) view.cacheEntries.remove(0);
                    try {
                        EmptyCompletableObserver task = oldest.task;
                        if (task != null) {
                            DisposableHelper.dispose(task);
                        }
                        oldest.task = null;
                        oldest.file = null;
                    } catch (Throwable e1) {
                        Timber.e(e1);
                    }
                }
                Bitmap copy;
                try {
                    // RGB_565 takes two bytes per pixel against four for ARGB_8888 and drops
                    // alpha; a failed copy, for example from lack of memory, is logged and nothing
                    // is cached.
                    copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (Throwable e1) {
                    Timber.e(e1);
                    return;
                }
                if (copy == null) {
                    return;
                }
                CacheEntry entry = new CacheEntry();
                entry.file = file;
                MultiTaskCallback writeAction = new MultiTaskCallback(file, copy, 7);
                // The action built from file and copy runs on the io scheduler; onErrorComplete
                // turns a failed write into completion, so subscribe() needs no error handler.
                Completable completable = new CompletableCreate(writeAction).subscribeOn(Schedulers.io());
                entry.task = (EmptyCompletableObserver) completable.onErrorComplete().subscribe();
                view.cacheEntries.add(entry);
            }
        }
    }

    /**
     * Resolves the pdfcache subdirectory of the controller's library item on first use. A failure
     * is logged and null returned, and the next call tries again because the field is still null.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDir == null) {
            try {
                pdfCacheDir = controller.libraryItem.getSubDir("/pdfcache/");
            } catch (Throwable e1) {
                Timber.e(e1);
            }
        }
        return pdfCacheDir;
    }

    /**
     * Resolves a tap in this order: a number badge, then an interactive highlight item, then the
     * page itself, then an empty tap. tapX and tapY are compared to badge and item bounds times
     * zoom, so they are relative to the page's top-left at the current zoom. Each stage needs a
     * listener, and the method returns true as soon as one listener callback has fired.
     */
    public final boolean handleTap(PageRenderer renderer, float tapX, float tapY, boolean notifyEmptyTap,
            boolean checkItems) {
        if (checkItems && renderer.hasContent()) {
            if (listener != null) {
                // bubbles is a ConcurrentLinkedQueue, whose iterator tolerates other threads
                // adding badges while this loop runs.
                ConcurrentLinkedQueue<NumberBubble> badges = renderer.bubbles;
                if (badges != null) {
                    for (NumberBubble badge : badges) {
                        if (!NewspaperOverlay.isInteractive((SessionActivity) Navigator.getActivity(getContext()), badge)) {
                            continue;
                        }
                        float scale = zoom;
                        Bitmap icon = badge.bitmap;
                        // A badge's hit box is its bitmap's size centred horizontally on the right
                        // edge of its bounds, sitting just above its top: with bounds.right 100,
                        // top 50, zoom 2 and a 40 by 30 icon, taps with x in (180, 220) and y in
                        // (70, 100) hit.
                        if (icon != null && tapX > badge.bounds.right * scale - icon.getWidth() / 2
                                && tapX < badge.bounds.right * scale + badge.bitmap.getWidth() / 2
                                && tapY > badge.bounds.top * scale - badge.bitmap.getHeight()
                                && tapY < badge.bounds.top * scale) {
                            listener.onBadgeClick((Article) badge.getOwner());
                            return true;
                        }
                    }
                }
            }
            if (listener != null) {
                ArrayList items = renderer.items;
                if (items != null) {
                    for (Highlight item : (ArrayList<Highlight>) items) {
                        if (!NewspaperOverlay.isInteractive((SessionActivity) Navigator.getActivity(getContext()), item)) {
                            continue;
                        }
                        float scale = zoom;
                        RectF rect = item.getBounds();
                        // Strict comparisons, so a tap exactly on an item's edge misses it.
                        if (tapX > rect.left * scale && tapX < rect.right * scale && tapY > rect.top * scale
                                && tapY < rect.bottom * scale) {
                            listener.onItemClick(item.getOwner());
                            return true;
                        }
                    }
                }
            }
        }
        // Converts to coordinates on the zoomed display box by adding the pan offset, and for y
        // also the top margin and top padding, before testing the zoomed page bounds.
        float tapXInPageSpace = tapX + offsetX;
        float tapYInPageSpace = getTopMargin(currentPage, zoom) + tapY + getPaddingTop() + offsetY;
        if (listener != null && renderer.page.bounds.toRectF(zoom).contains(tapXInPageSpace, tapYInPageSpace)) {
            // A tap on the page outside every badge and item reports a null article with the
            // converted point.
            listener.onArticleTap(null, new PointF(tapXInPageSpace, tapYInPageSpace), renderer.page.pageIndex);
            return true;
        }
        // notifyEmptyTap lets the caller decide whether a tap outside the page counts as an empty
        // tap.
        if (listener != null && notifyEmptyTap) {
            listener.onEmptyTap();
            return true;
        }
        return false;
    }

    /**
     * Allowed once the deadline has passed. A deadline more than 5 s ahead also allows input, so
     * such a block starts only once it comes within 5 s; blockInteraction(1500) blocks for 1.5 s.
     */
    public final boolean isInteractionAllowed() {
        return System.currentTimeMillis() >= timer.deadline
                || Math.abs(System.currentTimeMillis() - timer.deadline) > 5000L;
    }

    /**
     * Called for every move and scale frame. listener must be set by then, since it is called
     * without a null check, while the reading-map listener is throttled to one call per 2 s.
     */
    public final void notifyViewportChanged() {
        lastTouchTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastRenderTime > 2000L) {
            if (readingMapListener != null) {
                readingMapListener.onRenderReady();
            }
            lastRenderTime = System.currentTimeMillis();
        }
        listener.onViewportChanged();
    }

    /**
     * Disposes everything in disposables and drops the highlighted article; reset calls it, and
     * subclasses may extend it.
     */
    public void release() {
        disposeAll();
        highlightedArticle = null;
    }

    /** Readies the view for another document: nothing shown, no zoom and no offsets. */
    public void reset() {
        // Cancelling first keeps a running fling, scale or page-turn animation from writing
        // offsets back after they are zeroed below.
        clearAnimation();
        release();
        currentPage = null;
        zoom = 0.0F;
        offsetX = 0.0F;
        offsetY = 0.0F;
        isHighlightCurrent = false;
        invalidate();
    }

    /**
     * Reapplies a snapshot from getRenderViewState, for example after the view is rebuilt with a
     * new size. The saved page is passed to setCurrentPage only if no renderer of the current box
     * already holds it. Offsets and zoom are restored only when the snapshot's fitZoom flag is set
     * and it has a display box, and they are then clamped so the viewport stays inside the current
     * box.
     */
    public final void restoreState(RenderViewState state) {
        if (state.page != null) {
            PageRenderer[] renderers = getDisplayBox().getRenderers();
            boolean visible = false;
            for (PageRenderer renderer : renderers) {
                IssuePage page = renderer.page;
                if (page != null && state.page.pageIndex == page.pageIndex) {
                    visible = true;
                    break;
                }
            }
            if (!visible) {
                setCurrentPage(state.page);
            }
            if (state.fitZoom) {
                IssuePage page = state.page;
                if (page != null && state.displayBox != null) {
                    ViewportState viewport = new ViewportState();
                    viewport.x = state.offsetX;
                    viewport.y = state.offsetY;
                    viewport.zoom = state.zoom;
                    // Right-to-left content is anchored on the right, so x shifts by the change in
                    // view width: a snapshot taken at 1080 px restored at 1920 px adds 840 to x.
                    if (page.issue.isRightToLeft()) {
                        viewport.x -= state.viewWidth - getViewWidth();
                        if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                            offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                        }
                    }
                    // For a right-hand page, switching between single- and double-page mode
                    // changes where that page starts inside the box, so x is rebuilt to keep the
                    // same part of the page on screen.
                    if (state.page.isRightPage()) {
                        boolean singlePage = isSinglePageMode();
                        boolean wasSinglePage = state.singlePage;
                        if (singlePage != wasSinglePage) {
                            if (wasSinglePage) {
                                // From single to double mode the right page now follows the left
                                // one: offsetX -50 with boxWidth 800 gives x -850.
                                viewport.x = Math.abs(state.offsetX - state.boxWidth) * -1.0F;
                            } else {
                                PageRenderer[] previous = state.displayBox.getRenderers();
                                if (previous[0] != null && previous[0].page != null) {
                                    float x = state.offsetX;
                                    // From double to single mode the left page's zoomed width is
                                    // removed: a left page 600 units wide at zoom 1.5 with offsetX
                                    // -1000 gives x = -|900 - 1000| = -100. Without a left page,
                                    // half the old box width is used instead.
                                    viewport.x = Math.abs(previous[0].page.bounds.width * state.zoom + x) * -1.0F;
                                } else {
                                    float x = state.offsetX;
                                    viewport.x = Math.abs(state.boxWidth / 2.0F + x) * -1.0F;
                                }
                            }
                        }
                    }
                    float x = offsetX = viewport.x;
                    offsetY = viewport.y;
                    zoom = viewport.zoom;
                    // Keeps the right and bottom edges of the box from moving inside the view:
                    // with box width 2000, view width 1080 and x -1500, offsetX becomes -920.
                    if (Math.abs(x) + getViewWidth() > getDisplayBoxWidth()) {
                        offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                    }
                    if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
                        offsetY = (getDisplayBoxHeight() - getViewHeight()) * -1.0F;
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * Stores a zoom per view class and per issue source, under a key joining "Zoom", the class
     * name and the source's cid. Nothing happens without a current page or for values below the
     * box's default zoom. A non-positive value that gets past that check removes the key. apply()
     * writes the preferences asynchronously.
     */
    public final void saveZoom(float value) {
        if (currentPage != null && !(value < getDisplayBox().getDefaultZoom())) {
            SharedPreferences preferences = PressReaderApp.getInstance().getServerConfig().prefs;
            String key = android.support.v4.media.b_2.f("Zoom").append(getClass().getName())
                    .append(currentPage.issue.getSource().getCid()).toString();
            if (value <= 0.0F) {
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putFloat(key, value).apply();
            }
        }
    }

    /**
     * Applies a relative pan, clamps it, notifies listeners and redraws. lastDx and lastDy are
     * recorded before clamping so clampVertical can test the drag direction. The result is the
     * subclass's clampHorizontal result, which GestureListener uses to stop a fling after the box
     * hit a side.
     */
    public final boolean moveBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        lastDx = dx;
        lastDy = dy;
        boolean clamped = clampHorizontal();
        clampVertical();
        notifyViewportChanged();
        invalidate();
        return clamped;
    }

    public final boolean isEdgePagesEnabled() {
        return PressReaderApp.getInstance().getAppConfiguration().edgePages.enabled;
    }

    /**
     * Turns forward unless the current page is the last one in single mode or the last spread in
     * double mode; edge pages lift that limit. onPageTurnStarted fires even when a running
     * animation then makes this return false. prepareNextPage(false) runs before the animation
     * starts.
     */
    public final boolean showNextPage(int velocity) {
        if (currentPage != null && (isEdgePagesEnabled()
                || (isSinglePageMode() ? !currentPage.isLastPage() : !currentPage.isLastSpread()))) {
            listener.onPageTurnStarted();
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }
            prepareNextPage(false);
            float position = offsetX;
            float distance;
            // When isFitZoom() holds the distance is one box width, plus PAGE_GAP in fit mode;
            // otherwise it is the view width plus the gap, less the box's start X and its centred
            // X at its fit zoom.
            if (isFitZoom()) {
                distance = getDisplayBox().getBoxWidth() + (getDisplayBox().isFitMode() ? PAGE_GAP : 0);
            } else {
                distance = getViewWidth() + PAGE_GAP - getDisplayBox().getStartX()
                        - getDisplayBox().getCenteredX(getDisplayBox().getFitZoom(getDisplayBox().isFitMode()));
            }
            float target = position + distance;
            // Negative means forward for PageScrollAnimation. A velocity over 10000 is passed as
            // is and may span several boxes; otherwise the negated target is passed, e.g. offsetX
            // -100, box 800 and gap 24 in fit mode give -724, a one-box turn.
            setCurrentPageAnimated(Math.abs(velocity) > 10000 ? velocity : -target);
            return true;
        }
        return false;
    }

    /**
     * Tells the user zoom is not available yet; the OK button's DialogActionListener gets a Holder
     * starting at FALSE and the activity.
     */
    public final void showNoZoomDialog() {
        Activity activity = Navigator.getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            Holder holder = new Holder<>(Boolean.FALSE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dlg_title_tip);
            builder.setMessage(R.string.dlg_no_zooms_available_yet);
            builder.setPositiveButton(R.string.btn_ok, new DialogActionListener(holder, activity, 3));
            builder.show();
        }
    }

    /**
     * Mirror of showNextPage: it needs edge pages or a current page that is not the first, and it
     * turns backwards with a positive value.
     */
    public final boolean showPreviousPage(int velocity) {
        if (currentPage != null && (isEdgePagesEnabled() || !currentPage.isFirstPage())) {
            listener.onPageTurnStarted();
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }
            preparePreviousPage(false);
            float position = -offsetX;
            float distance;
            // When isFitZoom() holds the distance is the view width, plus PAGE_GAP in fit mode;
            // otherwise it is the box's centred X at its fit zoom plus its start X, its width and
            // the gap.
            if (isFitZoom()) {
                int margin = getDisplayBox().isFitMode() ? PAGE_GAP : 0;
                distance = getViewWidth() + margin;
            } else {
                int boxWidth = getDisplayBox().getBoxWidth();
                int marginXPivot = getDisplayBox().getStartX() + boxWidth + PAGE_GAP;
                distance = getDisplayBox().getCenteredX(getDisplayBox().getFitZoom(getDisplayBox().isFitMode()))
                        + marginXPivot;
            }
            float target = position + distance;
            // The velocity is used only when, divided by zoom and halved, it exceeds the target:
            // at zoom 1 a velocity of 3000 beats a 1400 px target, while a release at velocity 0
            // uses any positive target.
            setCurrentPageAnimated(Math.abs(velocity) / zoom / 2.0F > target ? velocity : target);
            return true;
        }
        return false;
    }

    /**
     * Pins offsetY between a bottom limit and 0, where the limit is the view height less the top
     * margin: with view height 1000, no margin and a box 1500 high, offsetY stays in [-500, 0]. A
     * box shorter than the limit is pinned at 0. Hitting either end starts a glow when no pinch is
     * active, isFitZoom() holds and the last move was mostly vertical.
     */
    public final void clampVertical() {
        float limit = getViewHeight() - getTopMargin(currentPage, zoom);
        int height = getDisplayBox().getHeightAt(zoom);
        float y = offsetY;
        if (!(y > 0.0F) && !(height < limit)) {
            if (y < limit - getDisplayBox().getHeightAt(zoom)) {
                if (!isScaling && Math.abs(lastDy) > Math.abs(lastDx) && isFitZoom()) {
                    startOverscrollAnimation(new BottomOverscrollListener(this));
                }
                offsetY = limit - getDisplayBox().getHeightAt(zoom);
            }
        } else {
            if (!isScaling && Math.abs(lastDy) > Math.abs(lastDx) && isFitZoom()) {
                startOverscrollAnimation(new TopOverscrollListener(this));
            }
            offsetY = 0.0F;
        }
    }

    /**
     * Zooms onto an article through zoomTo with no direction, which picks the saved or fit zoom
     * and anchors on the article. Without zoom support a dialog is shown instead, and a null
     * article does nothing.
     */
    public final void scrollToArticle(Article article) {
        if (!isZoomAvailable()) {
            showNoZoomDialog();
            return;
        }
        if (article != null) {
            zoomTo(getDisplayBox(), getDisplayBox().isFitMode(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Settles the viewport after a drag, fling, pinch or page turn. Unless ignoreSwipe is set, a
     * drag released far enough past a box edge turns the page. Otherwise, with snapToArticle set,
     * smart zoom on and isFitZoom() true, the nearest article rectangle on the visible page
     * becomes the target. The remaining offset is animated with OffsetAnimation, and false is
     * returned when less than a pixel is needed in both axes.
     */
    public final boolean snap(DisplayBox displayBox, SnapOptions options) {
        boolean snapToArticle = options.snapToArticle;
        boolean ignoreSwipe = options.ignoreSwipe;
        // leftPosition is the pan relative to where the box should start: the single-page X for a
        // box for which isZoomedEdgeBox holds, otherwise the box's start X.
        int leftPosition = (int) (offsetX
                - (isZoomedEdgeBox(displayBox) ? getSinglePageX(displayBox) : displayBox.getStartX()));
        if (!ignoreSwipe) {
            // The threshold is SWIPE_THRESHOLD capped at a quarter of the view width.
            int swipeThreshold = Math.min(SWIPE_THRESHOLD, getViewWidth() / 4);
            // For such a box this adds back the single-page X taken off above, so the swipe test
            // works on the raw offsetX.
            if (isZoomedEdgeBox(displayBox)) {
                leftPosition = (int) (getSinglePageX(displayBox) + leftPosition);
            }
            float dx = lastDx;
            // A rightward drag that left more than the threshold of space before the box turns
            // back a page.
            if (dx > 0.0F && leftPosition > swipeThreshold) {
                if (showPreviousPage(0)) {
                    return true;
                }
            } else if (dx < 0.0F) {
                int viewWidth = getViewWidth();
                int displayBoxRight = displayBox.getBoxWidth() + leftPosition;
                // A leftward drag turns forward when the space right of the box exceeds the
                // threshold: view 1080, start X 0, box 1000 and leftPosition -300 leave 1080 - 700
                // = 380 px, more than 270.
                if (viewWidth - (displayBox.getStartX() * 2 + displayBoxRight) > swipeThreshold && showNextPage(0)) {
                    return true;
                }
            }
        }
        PageRect targetRect = null;
        IssuePage page = null;
        if (currentPage != null && snapToArticle && PressReaderApp.getInstance().getServerConfig().isSmartZoom()
                && isFitZoom()) {
            page = getVisiblePage(displayBox);
            PointF scrollPosition = getPageScrollPosition(page);
            if (page != null) {
                float scale = zoom;
                float x = scrollPosition.x;
                float y = scrollPosition.y;
                ArrayList rects = new ArrayList<>();
                List<Article> articles = page.regions;
                if (articles != null) {
                    for (Article article : articles) {
                        ArrayList articleRects = article.rects;
                        if (articleRects != null && !articleRects.isEmpty()) {
                            rects.addAll(articleRects);
                        }
                    }
                }
                // Candidates are all rectangles of all articles on the visible page;
                // findClosestRect compares them with the scroll position in page units at the
                // current zoom.
                PageRect nearest = page.findClosestRect(this, rects, scale, x, y);
                if (nearest != null) {
                    Float velocityX = options.velocityX;
                    // With a fling velocity the nearest rectangle is kept only if it lies in the
                    // direction of travel: a negative velocity rejects rectangles starting left of
                    // the scroll position, a positive one rejects those starting right of it.
                    if (velocityX == null
                            || (!(velocityX < 0.0F) || !(nearest.toRect().left < scrollPosition.x))
                            && (!(options.velocityX > 0.0F) || !(nearest.toRect().left > scrollPosition.x))) {
                        targetRect = nearest;
                    }
                }
            }
        }
        // Both values are deltas, not absolute offsets, because OffsetAnimation moves by them in
        // total.
        float newOffsetX = getSnapOffsetX(displayBox, page, targetRect);
        float newOffsetY = getAdjustmentY();
        // Deltas are truncated to int, so anything under one pixel in both axes counts as already
        // settled.
        if ((int) newOffsetX == 0 && (int) newOffsetY == 0) {
            invalidate();
            return false;
        }
        clearAnimation();
        Animation animation = new OffsetAnimation(newOffsetX, newOffsetY);
        int animationDuration = 0;
        // Snapping to an article takes 650 ms, a plain snap 500 ms.
        if (targetRect != null) {
            animationDuration = 150;
        }
        animationDuration += 500;
        animation.setDuration(animationDuration);
        animation.setInterpolator(new DecelerateInterpolator());
        // Input stays allowed by default; the pinch end turns this off so the snap runs without
        // being interrupted.
        if (!options.allowInteraction) {
            blockInteraction(animation.getDuration());
        }
        startAnimation(animation);
        return true;
    }

    /**
     * Also marks the animation as finished, so PdfTileOverlay may request detail tiles on the next
     * draw.
     */
    @Override
    public final void clearAnimation() {
        animationFinished = true;
        super.clearAnimation();
    }

    /**
     * X of a page shown alone in the box: PAGE_INSET from the left, or for right-to-left placed so
     * the box at its isScalingFit fit zoom ends PAGE_INSET from the right.
     */
    public final float getSinglePageX(DisplayBox displayBox) {
        return isRightToLeft
                ? getViewWidth() - DoublePageNewspaperView.PAGE_INSET
                        - displayBox.getWidthAt(displayBox.getFitZoom(isScalingFit))
                : DoublePageNewspaperView.PAGE_INSET;
    }

    /**
     * Centred X of the next or previous sibling box at its own fit zoom; PageScrollAnimation uses
     * it to land the incoming box.
     */
    public final int getSiblingInsetX(boolean next) {
        return next
                ? getSiblingBoxNext().getCenteredX(getSiblingBoxNext().getFitZoom(isScalingFit))
                : getSiblingBoxPrev().getCenteredX(getSiblingBoxPrev().getFitZoom(isScalingFit));
    }

    /**
     * True only when no pinch is active, more than 600 ms have passed since the last scale start
     * and since the last viewport change, and no animation is running.
     */
    public final boolean isIdle() {
        boolean idle = false;
        if (!isScaling && Math.abs(scaleStartTime - System.currentTimeMillis()) > 600L) {
            if (Math.abs(lastTouchTime - System.currentTimeMillis()) <= 600L) {
                return false;
            }
            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                idle = true;
            }
        }
        return idle;
    }

    /**
     * Zoom is offered for PDF views, when PdfDocument reports PDF support, or when the issue
     * source's flags have bit 0x20 set.
     */
    public final boolean isZoomAvailable() {
        boolean pdfAvailable = false;
        if (currentPage != null) {
            IssueContents layout = currentPage.issue;
            if (layout != null && layout.getSource() != null) {
                Issue issue = currentPage.issue.getSource();
                pdfAvailable = PdfDocument.isPDFSupported() || (issue.getFlags() & 0x20) != 0;
            }
        }
        return isPdf || pdfAvailable;
    }

    /**
     * Vertical delta that brings offsetY back into range, measured with the current page's height
     * rather than the box's. With view height 1000 and a page 800 units high at zoom 1.5 the range
     * is [-200, 0]: offsetY -350 gives 150 and offsetY 40 gives -40.
     */
    public float getAdjustmentY() {
        if (currentPage == null) {
            return 0.0F;
        }
        int viewportHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = offsetY;
        if (y > 0.0F) {
            return -y;
        }
        float height = viewportHeight;
        int pageHeight = currentPage.bounds.height;
        float scale = zoom;
        if (y < height - pageHeight * scale) {
            return height - pageHeight * scale - y;
        }
        return 0.0F;
    }

    /**
     * Page placed before the first one, with index 0 and the current page's issue and bounds; null
     * unless edge pages are enabled, and currentPage must be set when they are.
     */
    public PageInfo getPage0() {
        if (isEdgePagesEnabled()) {
            IssuePage page = currentPage;
            return new PageInfo(0, page.issue, page.bounds);
        }
        return null;
    }

    /**
     * Page placed after the last one, with index equal to the page count plus one, so an issue of
     * 24 pages gives 25.
     */
    public PageInfo getPageNPlus1() {
        if (isEdgePagesEnabled()) {
            IssuePage page = currentPage;
            return new PageInfo(currentPage.issue.getPages(false).size() + 1, page.issue, page.bounds);
        }
        return null;
    }

    /**
     * Captures the viewport for restoreState. In double-page mode it decides which page is in
     * view: when isFitZoom() holds the right page wins once the pan passes the left page's zoomed
     * width less a quarter of the view width, and within a sixth the saved offsetX is set to
     * exactly that width. Otherwise right-to-left issues save the second page and others the
     * first.
     */
    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.zoom = zoom;
        state.fitZoom = isFitZoom();
        state.singlePage = isSinglePageMode();
        state.boxWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        state.viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        DisplayBox displayBox = state.displayBox;
        PageRenderer second = null;
        if (displayBox == null) {
            return null;
        }
        PageRenderer[] renderers = displayBox.getRenderers();
        PageRenderer first = renderers[0];
        if (renderers.length > 1) {
            second = renderers[1];
        }
        IssuePage page;
        if (isSinglePageMode()) {
            page = first.page;
        } else {
            page = first.page;
            if (page == null && second != null) {
                page = second.page;
            } else if (second == null || second.page != null) {
                boolean rightToLeft = page.issue.isRightToLeft();
                if (isFitZoom()) {
                    // With a left page 600 units wide at zoom 1.5 (900 px) in a 1080 px view,
                    // |offsetX| of 630 or more selects the right page, and 720 or more also stores
                    // offsetX -900.
                    if (Math.abs(offsetX) >= first.page.bounds.width * zoom) {
                        page = second.page;
                    } else if (Math.abs(offsetX) >= first.page.bounds.width * zoom - getMeasuredWidth() / 4.0F) {
                        if (Math.abs(offsetX) >= first.page.bounds.width * zoom - getMeasuredWidth() / 6.0F) {
                            state.offsetX = first.page.bounds.width * -1 * zoom;
                        }
                        page = second.page;
                    } else {
                        page = first.page;
                    }
                } else if (rightToLeft) {
                    page = second.page;
                } else {
                    page = first.page;
                }
            }
        }
        state.page = page;
        return state;
    }

    /**
     * Zoom for a double tap or an article zoom: density times pageNumbers[0] / 100, replaced by
     * any positive value stored by saveZoom, and raised to at least 1.1 times the current zoom.
     * Density 2 and pageNumbers[0] 150 give 3.0; at a current zoom of 3 the result is 3.3.
     */
    public float getSavedZoom() {
        float density = AppUtils.density;
        IssuePage page = currentPage;
        float savedZoom = density * page.pageNumbers[0] / 100.0F;
        if (page != null) {
            float storedZoom = PressReaderApp.getInstance().getServerConfig().prefs
                    .getFloat(android.support.v4.media.b_2.f("Zoom").append(getClass().getName())
                    .append(currentPage.issue.getSource().getCid()).toString(), savedZoom);
            if (storedZoom > 0.0F) {
                savedZoom = storedZoom;
            }
        }
        double value = savedZoom;
        float current = zoom;
        return value < current * 1.1 ? 1.1F * current : savedZoom;
    }

    /**
     * Width of the next sibling box at its fit zoom, or 0 when there is none or it is empty.
     */
    public float getSiblingNextWidth() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getBoxWidth() > 0) {
            return getSiblingBoxNext().getWidthAt(getSiblingBoxNext().getFitZoom(isScalingFit));
        }
        return 0.0F;
    }

    /**
     * X where the next box starts: the end of the current box at the current zoom plus PAGE_GAP,
     * or 0 without a non-empty next box.
     */
    public float getSiblingNextX() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getBoxWidth() > 0) {
            return offsetX + PAGE_GAP + getDisplayBox().getWidthAt(zoom);
        }
        return 0.0F;
    }

    /**
     * X where the previous box starts: PAGE_GAP and that box's fit-zoom width to the left of the
     * current box, or 0 without a non-empty previous box.
     */
    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() != null && getSiblingBoxPrev().getBoxWidth() > 0) {
            return offsetX - PAGE_GAP - getSiblingBoxPrev().getWidthAt(getSiblingBoxPrev().getFitZoom(isScalingFit));
        }
        return 0.0F;
    }

    /**
     * Content height for the current orientation, usable before layout. Phones read measured sizes
     * while the laid-out size is still 0. When the sizes contradict the configuration (orientation
     * 2, Configuration.ORIENTATION_LANDSCAPE, with width below height, or 1 with width above
     * height) the default display's size is read instead, and Display getters found by reflection
     * are tried when that is still 0. In landscape the smaller size is returned, otherwise the
     * larger, minus vertical padding, so a 1920 by 1080 landscape window gives 1080 less padding.
     */
    public int getViewHeight() {
        int viewWidth;
        if (!AppUtils.isTablet() && getWidth() == 0) {
            viewWidth = getMeasuredWidth();
        } else {
            viewWidth = getWidth();
        }
        int viewHeight;
        if (!AppUtils.isTablet() && getHeight() == 0) {
            viewHeight = getMeasuredHeight();
        } else {
            viewHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2 && viewWidth < viewHeight || orientation == 1 && viewWidth > viewHeight) {
            viewHeight = 0;
        }
        if (viewHeight == 0) {
            Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            viewWidth = display.getWidth();
            viewHeight = display.getHeight();
        }
        if (viewHeight == 0) {
            Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                viewWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                viewHeight = (Integer) getRawWidth.invoke(display);
            } catch (Exception e1) {
                Timber.e(e1);
            }
        }
        return (orientation == 2 ? Math.min(viewWidth, viewHeight) : Math.max(viewWidth, viewHeight))
                - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Width counterpart of getViewHeight: in landscape the larger size is returned, otherwise the
     * smaller, minus horizontal padding. A phone in landscape whose width is still below its
     * height takes the height as its width, while a tablet in that state reads the display size
     * instead.
     */
    public int getViewWidth() {
        int viewWidth;
        if (!AppUtils.isTablet() && getWidth() == 0) {
            viewWidth = getMeasuredWidth();
        } else {
            viewWidth = getWidth();
        }
        int viewHeight;
        if (!AppUtils.isTablet() && getHeight() == 0) {
            viewHeight = getMeasuredHeight();
        } else {
            viewHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2 && viewWidth < viewHeight) {
            if (!AppUtils.isTablet()) {
                viewWidth = viewHeight;
            } else {
                viewWidth = 0;
            }
        } else if (orientation == 1 && viewWidth > viewHeight) {
            viewWidth = 0;
        }
        if (viewWidth == 0) {
            Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            viewWidth = display.getWidth();
            viewHeight = display.getHeight();
        }
        if (viewWidth == 0) {
            Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                viewWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                viewHeight = (Integer) getRawWidth.invoke(display);
            } catch (Exception e1) {
                Timber.e(e1);
            }
        }
        return (orientation == 2 ? Math.max(viewWidth, viewHeight) : Math.min(viewWidth, viewHeight))
                - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Cancels every pending cache write and empties the list under its lock; files already written
     * stay on disk.
     */
    public final void clearBitmapCache() {
        synchronized (cacheEntries) {
            for (CacheEntry entry : (ArrayList<CacheEntry>) cacheEntries) {
                EmptyCompletableObserver task = entry.task;
                if (task != null) {
                    DisposableHelper.dispose(task);
                }
                entry.task = null;
                entry.file = null;
            }
            cacheEntries.clear();
        }
    }

    /**
     * The choice follows isPdf at the time of the call, so setPdf has to come before renderers are
     * created.
     */
    public final PageRenderer createRenderer() {
        return isPdf ? new PdfTileOverlay() : new BitmapOverlay();
    }

    // Expands the rectangle outwards to whole 256px tiles.
    public final Rect alignToTiles(Rect rect) {
        Rect aligned = new Rect();
        // For rect (300, 10, 700, 512) this gives (256, 0, 768, 512): left and top round down,
        // right and bottom round up unless already on a multiple of 256.
        aligned.left = Math.max(0, rect.left / 256 * 256);
        int right = rect.right;
        aligned.right = right / 256 * 256 + (right % 256 != 0 ? 256 : 0);
        aligned.top = Math.max(0, rect.top / 256 * 256);
        int bottom = rect.bottom;
        aligned.bottom = bottom / 256 * 256 + (bottom % 256 == 0 ? 0 : 256);
        return aligned;
    }

    /**
     * Draws one glow band shifted up by the view's top layout margin, which requires
     * MarginLayoutParams; the edge line covers the first 10 px of the band.
     */
    public final void drawOverscrollGlow(Canvas canvas, int left, int top, int right, int bottom) {
        int adjustedTop = top - ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        glowDrawable.setBounds(left, adjustedTop, right, bottom);
        edgeDrawable.setBounds(left, adjustedTop, right, adjustedTop + 10);
        glowDrawable.draw(canvas);
        edgeDrawable.draw(canvas);
    }

    /**
     * Runs the glow fade on the parent view, so it neither replaces nor is cleared by this view's
     * own snap or fling animation; the listener passed in is told when it starts and ends.
     */
    public final void startOverscrollAnimation(Animation.AnimationListener animationListener) {
        View parent = (View) getParent();
        parent.clearAnimation();
        Animation animation = new OverscrollAnimation(lastDx, lastDy);
        animation.setDuration(1000L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(animationListener);
        parent.startAnimation(animation);
    }

    /**
     * Fills each rectangle of the highlighted article with the highlight color, scaled by scale
     * and shifted to the page's position on screen.
     */
    public final void drawArticleHighlight(Canvas canvas, float x, float y, float scale) {
        if (isHighlightCurrent) {
            Article article = highlightedArticle;
            if (article != null) {
                ArrayList rects = article.rects;
                if (rects != null && rects.size() > 0) {
                    for (PageRect rect : (ArrayList<PageRect>) rects) {
                        RectF bounds = rect.toRectF(scale);
                        bounds.offset(x, y);
                        canvas.drawRect(bounds, highlightPaint);
                    }
                }
            }
        }
    }

    /**
     * The final invalidate draws the settled frame, and animationFinished lets PDF detail tiles be
     * requested again.
     */
    @Override
    public final void onAnimationEnd() {
        animationFinished = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public final void onAnimationStart() {
        animationFinished = false;
        super.onAnimationStart();
    }

    /**
     * Pads the view by the system window insets plus the extra top and bottom insets from
     * WindowUtils, so getViewWidth, getViewHeight and the tap math work inside that padding. The
     * padding is taken from the incoming insets, not from the result of super.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int topInset = WindowUtils.getTopInset();
        int bottomInset = WindowUtils.getBottomInset();
        WindowInsets result = super.onApplyWindowInsets(insets);
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop() + topInset,
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom() + bottomInset);
        return result;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so memory trims reach this view only
        // while it is attached.
        getContext().registerComponentCallbacks(trimMemoryListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cache writes and subscriptions are cancelled before the callback is removed and the view
        // detaches.
        clearBitmapCache();
        disposeAll();
        getContext().unregisterComponentCallbacks(trimMemoryListener);
        super.onDetachedFromWindow();
    }

    /**
     * Draws only the overscroll glows. The canvas is rotated so the one drawOverscrollGlow layout
     * serves all four edges: -90 degrees for the left, 90 for the right, 180 for the bottom and
     * none for the top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (isOverscrollLeft) {
            canvas.save();
            canvas.translate(0.0F, getHeight());
            canvas.rotate(-90.0F);
            drawOverscrollGlow(canvas, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(),
                    (int) overscrollSide / 2);
            canvas.restore();
        } else if (isOverscrollRight) {
            canvas.save();
            int width = getWidth();
            canvas.translate((int) overscrollSide / 2 + width, 0.0F);
            canvas.rotate(90.0F);
            drawOverscrollGlow(canvas, getPaddingTop(), (int) overscrollSide / 2,
                    getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            canvas.restore();
        }
        if (isOverscrollTop) {
            drawOverscrollGlow(canvas, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) overscrollTop);
        } else if (isOverscrollBottom) {
            canvas.save();
            canvas.translate(getWidth(), getHeight() + (int) overscrollTop);
            canvas.rotate(-180.0F);
            drawOverscrollGlow(canvas, 0, getPaddingBottom() + (int) overscrollTop, getWidth(), getPaddingBottom());
            canvas.restore();
        }
    }

    /**
     * Keyboard control. While input is blocked the key goes straight to View. Otherwise the key
     * first works the item selection on one renderer: codes 23 and 66 select or clear, 19 to 22
     * move to a neighbour, 111 clears, and a long 23 or 66 taps the page. Keys that change no
     * selection then pan through fling or zoom through zoomTo. All codes come from
     * KeyCodes.normalize.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isInteractionAllowed()) {
            lastKeyEvent = null;
            return super.onKeyDown(keyCode, event);
        }
        KeyState keyState = new KeyState();
        keyState.event = event;
        keyState.keyCode = KeyCodes.normalize(event);
        KeyEvent previousEvent = lastKeyEvent;
        boolean result = false;
        // A second 19 or 20 within 250 ms of the previous key, with the same key code and neither
        // event repeating, is a double press, which zooms instead of panning.
        if (previousEvent != null && Math.abs(previousEvent.getEventTime() - event.getEventTime()) <= 250L) {
            int code = KeyCodes.normalize(event);
            if (code == 19 || code == 20) {
                keyState.isDoublePress = event.getKeyCode() == lastKeyEvent.getKeyCode()
                        && event.getRepeatCount() == 0
                        && lastKeyEvent.getRepeatCount() == event.getRepeatCount();
            }
        }
        lastKeyEvent = event;
        // The target is the renderer that already has a selected item, else the second renderer
        // when its page is the visible one, else the first.
        PageRenderer targetRenderer = null;
        for (PageRenderer renderer : getDisplayBox().getRenderers()) {
            if (renderer.selectedItem != null) {
                targetRenderer = renderer;
                break;
            }
        }
        if (targetRenderer == null) {
            targetRenderer = getDisplayBox().getRenderers()[0];
            PageRenderer second;
            if (getDisplayBox().getRenderers().length > 1) {
                second = getDisplayBox().getRenderers()[1];
            } else {
                second = null;
            }
            if (second != null) {
                IssuePage page = second.page;
                if (page != null && page == getVisiblePage(getDisplayBox())) {
                    targetRenderer = second;
                }
            }
        }
        // Only one renderer keeps a selection; clearing another also drops the article highlight.
        for (PageRenderer renderer : getDisplayBox().getRenderers()) {
            if (targetRenderer != renderer && renderer.selectedItem != null) {
                renderer.selectedItem = null;
                isHighlightCurrent = false;
                highlightedArticle = null;
                invalidate();
            }
        }
        keyState.renderer = targetRenderer;
        if (keyState.handled) {
            return false;
        }
        // A long press of 23 or 66 clears every selection, blocks input for 1.5 s and taps at (-1,
        // -1), which handleTap resolves through badges, items, the page area or an empty tap.
        if (keyState.event.isLongPress()) {
            int code = KeyCodes.normalize(keyState.event);
            if (code == 23 || code == 66) {
                for (PageRenderer renderer : getDisplayBox().getRenderers()) {
                    if (renderer.selectedItem != null) {
                        renderer.selectedItem = null;
                        isHighlightCurrent = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                }
                blockInteraction(1500L);
                handleTap(keyState.renderer, -1.0F, -1.0F, true, true);
                return true;
            }
        }
        if (!keyState.isDoublePress) {
            PageRenderer renderer = keyState.renderer;
            Highlight previousItem = renderer.selectedItem;
            KeyEvent keyEvent = keyState.event;
            PointF pageOffset = getPageScrollPosition(renderer.page);
            float scale = zoom;
            boolean selectionChanged = false;
            if (renderer.page != null) {
                ArrayList items = renderer.items;
                if (items != null && !items.isEmpty()) {
                    int code = KeyCodes.normalize(keyEvent);
                    if (code == 23 || code == 66) {
                        // With nothing selected, 23 or 66 selects the item nearest the scroll
                        // position; with an item selected it clears it.
                        HighlightNavigator navigator = new HighlightNavigator(renderer.items);
                        if (renderer.selectedItem == null) {
                            ArrayList<PageRect> rects = new ArrayList<>();
                            for (Highlight item : renderer.items) {
                                rects.add(new PageRect(item.getBounds()));
                            }
                            float x = pageOffset.x;
                            PageRect nearest;
                            // At scroll position (0, 0) the navigator's own closest item is used;
                            // otherwise findClosestRect picks by geometry and the item is found
                            // again by comparing integer bounds, falling back to the navigator's
                            // choice when none match.
                            if (x == 0.0F && pageOffset.y == 0.0F) {
                                nearest = new PageRect(navigator.findClosest().getBounds());
                            } else {
                                nearest = renderer.page.findClosestRect(this, rects, scale, x, pageOffset.y);
                            }
                            if (nearest != null) {
                                for (Highlight item : renderer.items) {
                                    Rect rect = nearest.toRect();
                                    RectF bounds = item.getBounds();
                                    if (rect.left == (int) bounds.left && rect.top == (int) bounds.top
                                            && rect.right == (int) bounds.right && rect.bottom == (int) bounds.bottom) {
                                        renderer.selectedItem = item;
                                        break;
                                    }
                                }
                                if (renderer.selectedItem == null) {
                                    renderer.selectedItem = navigator.findClosest();
                                }
                                selectionChanged = true;
                            }
                        } else {
                            renderer.selectedItem = null;
                            selectionChanged = true;
                        }
                    } else if (code != 111) {
                        if (renderer.selectedItem != null) {
                            Highlight next = null;
                            switch (KeyCodes.normalize(keyEvent)) {
                                case 19:
                                    next = new HighlightNavigator(renderer.items).findNeighbor(renderer.selectedItem, false, false,
                                            true, false);
                                    break;
                                case 20:
                                    next = new HighlightNavigator(renderer.items).findNeighbor(renderer.selectedItem, false, false,
                                            false, true);
                                    break;
                                case 21:
                                    next = new HighlightNavigator(renderer.items).findNeighbor(renderer.selectedItem, true, false,
                                            false, false);
                                    break;
                                case 22:
                                    next = new HighlightNavigator(renderer.items).findNeighbor(renderer.selectedItem, false, true,
                                            false, false);
                                    break;
                                default:
                                    break;
                            }
                            if (next != null) {
                                renderer.selectedItem = next;
                                selectionChanged = true;
                            }
                        }
                    } else if (renderer.selectedItem != null) {
                        renderer.selectedItem = null;
                        selectionChanged = true;
                    }
                }
            }
            // Without a selection change, 19 at offsetY 0, or 20 with the page bottom within 10 px
            // of the view bottom, counts as an edge and is consumed. A page 1000 units high at
            // zoom 1.5 in a 1000 px view is at the bottom from offsetY -490 on.
            boolean atEdge = false;
            if (!selectionChanged && listener != null) {
                int code = KeyCodes.normalize(keyState.event);
                if (code == 19) {
                    atEdge = offsetY == 0.0F;
                } else if (code == 20) {
                    IssuePage page = keyState.renderer.page;
                    atEdge = page != null && page.bounds.height * zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F;
                }
            }
            boolean consumed;
            if (atEdge) {
                PageRenderer current = keyState.renderer;
                if (current.selectedItem != null) {
                    current.selectedItem = null;
                    isHighlightCurrent = false;
                    highlightedArticle = null;
                    invalidate();
                }
                consumed = true;
            } else {
                // An arrow key that moved nothing while an item was selected hands the selection
                // to the first item of the first other renderer with a page, or clears it there if
                // that renderer has no items.
                if (!selectionChanged && previousItem != null) {
                    switch (KeyCodes.normalize(keyState.event)) {
                        case 19:
                        case 20:
                        case 21:
                        case 22: {
                            for (PageRenderer other : getDisplayBox().getRenderers()) {
                                if (keyState.renderer == other || other.page == null) {
                                    continue;
                                }
                                keyState.renderer = other;
                                ArrayList otherItems = other.items;
                                other.selectedItem = otherItems != null && !otherItems.isEmpty()
                                        ? keyState.renderer.items.get(0)
                                        : null;
                                selectionChanged = keyState.renderer.selectedItem != null;
                                break;
                            }
                            for (PageRenderer other : getDisplayBox().getRenderers()) {
                                if (keyState.renderer != other && other.selectedItem != null) {
                                    other.selectedItem = null;
                                    isHighlightCurrent = false;
                                    highlightedArticle = null;
                                    invalidate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                // A changed selection highlights the owner when it is an Article, then scrolls so
                // the item sits 10 page units below the view top. The y delta is -((top - 10) *
                // zoom + offsetY): top 210 at zoom 2 with offsetY -100 gives -300. The move is
                // skipped when both deltas are under one pixel or the item's bounds did not
                // change.
                if (selectionChanged) {
                    isHighlightCurrent = false;
                    highlightedArticle = null;
                    Highlight selected = keyState.renderer.selectedItem;
                    if (selected != null && selected.getBounds() != null) {
                        if (selected.getOwner() instanceof Article) {
                            isHighlightCurrent = true;
                            highlightedArticle = (Article) selected.getOwner();
                        }
                        if (previousItem == null || !selected.getBounds().equals(previousItem.getBounds())) {
                            PageRect newRect = new PageRect(selected.getBounds());
                            float newOffsetX = getSnapOffsetX(getDisplayBox(), keyState.renderer.page, newRect);
                            float newOffsetY = (Math.max(0, newRect.toRect().top - 10) * zoom + offsetY) * -1.0F;
                            if ((int) newOffsetX != 0 || (int) newOffsetY != 0) {
                                clearAnimation();
                                Animation animation = new ResetFlagsAnimation(this, newOffsetX, newOffsetY);
                                animation.setDuration(650);
                                animation.setInterpolator(new DecelerateInterpolator());
                                startAnimation(animation);
                            }
                        }
                    }
                    // Clearing a selection with 23 or 66 also posts a callback for the previous
                    // item's owner after 300 ms.
                    if (listener != null && (KeyCodes.normalize(keyState.event) == 66
                            || KeyCodes.normalize(keyState.event) == 23) && previousItem != null) {
                        Object target = previousItem.getOwner();
                        postDelayed(new com.appboy.p_2(this, target, 2), 300L);
                    }
                    invalidate();
                    consumed = true;
                } else {
                    consumed = false;
                }
            }
            if (consumed) {
                return true;
            }
        }
        // Panning and zooming by key are skipped when an item is selected and the key is a double
        // press or one of 92, 93, 168 and 169.
        navigation: {
            if (keyState.renderer.selectedItem != null) {
                if (keyState.isDoublePress) {
                    break navigation;
                }
                int code = KeyCodes.normalize(keyState.event);
                if (code == 92 || code == 93 || code == 168 || code == 169) {
                    break navigation;
                }
            }
            switch (KeyCodes.normalize(keyState.event)) {
                // 19 and 20 pan vertically with a fling of 240, or zoom in and out around the view
                // centre on a double press; 21 and 22 pan horizontally; 23 and 66 are consumed.
                case 19:
                    keyState.handled = true;
                    result = keyState.isDoublePress
                            ? zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in")
                            : fling(0.0F, 240.0F, false);
                    break;
                case 20:
                    keyState.handled = true;
                    result = keyState.isDoublePress
                            ? zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out")
                            : fling(0.0F, -240, false);
                    break;
                case 21:
                    keyState.handled = true;
                    result = fling(240.0F, 0.0F, false);
                    break;
                case 22:
                    keyState.handled = true;
                    result = fling(-240, 0.0F, false);
                    break;
                case 23:
                case 66:
                    keyState.handled = true;
                    result = true;
                    break;
                case 92:
                case 168:
                    keyState.handled = true;
                    result = zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                    break;
                case 93:
                case 169:
                    keyState.handled = true;
                    result = zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                    break;
                default:
                    break;
            }
        }
        // Unhandled keys reach View with the normalized code.
        if (keyState.handled) {
            return result;
        }
        return super.onKeyDown(keyState.keyCode, keyState.event);
    }

    /**
     * Asks the parent not to intercept the rest of this gesture, so the parent does not take drags
     * away from this view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Shows the left glow only for mostly horizontal moves outside a pinch; isOverscrollLeft stays
     * set while the fade runs.
     */
    public final void showLeftOverscroll() {
        if (!isScaling && Math.abs(lastDx) > Math.abs(lastDy)) {
            startOverscrollAnimation(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.isOverscrollLeft = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {}

                @Override
                public final void onAnimationStart(Animation animation) {
                    BaseRenderView.this.isOverscrollLeft = true;
                }
            });
        }
    }

    public final void showRightOverscroll() {
        if (!isScaling && Math.abs(lastDx) > Math.abs(lastDy)) {
            startOverscrollAnimation(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.isOverscrollRight = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {}

                @Override
                public final void onAnimationStart(Animation animation) {
                    BaseRenderView.this.isOverscrollRight = true;
                }
            });
        }
    }

    /**
     * Paints search hits for one page. Each call disposes the renderer's running lookup first.
     * Hits are cached per page and query under keys such as "4_election"; on a miss a
     * WordHighlightLoader starts on the io scheduler and this frame draws whatever highlights the
     * state already holds. Rectangles are in page units and are scaled and offset like the page.
     */
    public final void drawSearchResults(PageRenderer renderer, Canvas canvas, IssuePage page, float x, float y,
            float scale) {
        if (!isScaling && page != null && !TextUtils.isEmpty(searchText)) {
            String query = searchText.trim();
            if (query.length() < 3) {
                return;
            }
            if (renderer.loader == null) {
                renderer.loader = new PageHighlightState();
            }
            PageHighlightState highlighter = renderer.loader;
            CallbackCompletableObserver runningTask = highlighter.loadTask;
            if (runningTask != null) {
                DisposableHelper.dispose(runningTask);
            }
            highlighter.loadTask = null;
            // A new page clears the state and subscribes to keyedLocks on the main thread, with a
            // DispatchingConsumer built from this view receiving what it emits.
            if (highlighter.page != page) {
                highlighter.clear();
                highlighter.subscription = highlighter.keyedLocks.observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 17));
            }
            highlighter.page = page;
            String key = page.pageIndex + "_" + query;
            LruCache<String, List<RectF>> cache = highlighter.rectCache;
            List<RectF> results;
            lookup: {
                // Reads of the LruCache are synchronized on the cache object.
                synchronized (cache) {
                    results = highlighter.rectCache.get(key);
                    if (results != null) {
                        highlighter.highlights = results;
                        CallbackCompletableObserver pendingTask = highlighter.loadTask;
                        if (pendingTask != null) {
                            DisposableHelper.dispose(pendingTask);
                            highlighter.loadTask = null;
                        }
                        break lookup;
                    }
                }
                if (TextUtils.isEmpty(query)) {
                    highlighter.highlights = null;
                }
                if (!TextUtils.isEmpty(query)) {
                    WordHighlightLoader searchTask = new WordHighlightLoader(highlighter, page, query, key);
                    Completable completable = new CompletableCreate(searchTask).subscribeOn(Schedulers.io());
                    article.DeferredAction onComplete = new article.DeferredAction(highlighter, 2);
                    SwitchConsumer onError = SwitchConsumer.LOG_ERROR;
                    CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
                    completable.subscribe(observer);
                    highlighter.loadTask = observer;
                }
                results = highlighter.highlights;
            }
            if (results != null && !results.isEmpty()) {
                HighlightBox painter = new HighlightBox();
                for (RectF highlightRect : results) {
                    painter.drawHighlight(canvas,
                            new RectF(highlightRect.left * scale + x, highlightRect.top * scale + y,
                                    highlightRect.right * scale + x, highlightRect.bottom * scale + y),
                            scale, 1.0F);
                }
            }
        }
    }

    /**
     * Horizontal delta for snap and key navigation. With a target rectangle, and the box at
     * neither horizontal end, it tries to put the rectangle's left edge 5 page units from the
     * view's left, or for right-to-left issues its right edge 10 units from the view's right.
     * Otherwise edge rules pull the box back inside the view, and in the plain case the box
     * returns to its start.
     */
    public final float getSnapOffsetX(DisplayBox displayBox, IssuePage page, PageRect rect) {
        IssuePage current = currentPage;
        float result = 0.0F;
        if (current == null) {
            return 0.0F;
        }
        int viewWidth = getViewWidth();
        float unadjustedOffsetX = offsetX
                - (isZoomedEdgeBox(displayBox) ? getSinglePageX(displayBox) : displayBox.getStartX());
        if (page != null && rect != null && unadjustedOffsetX != 0.0F
                && Math.abs(unadjustedOffsetX) != Math.abs(displayBox.getWidthAt(zoom) - getWidth())) {
            float rectLeft = rect.left;
            float rightToLeftShift;
            if (page.issue.isRightToLeft()) {
                rightToLeftShift = getWidth() / zoom - rect.width - 15.0F;
            } else {
                rightToLeftShift = 0.0F;
            }
            boolean rightPage = page.isRightPage();
            float target;
            if (rightPage && !isSinglePageMode() && !isEdgeBox(displayBox)) {
                float pageLeft = currentPage.bounds.width + rectLeft - 10.0F;
                float currentZoom = zoom;
                // On the right page of a spread the left page's width is added to the rectangle's
                // left, with a 10-unit margin.
                target = rightToLeftShift * currentZoom + (pageLeft * currentZoom + unadjustedOffsetX + 10.0F) * -1.0F;
            } else {
                float pageLeft = rectLeft - 5.0F;
                float currentZoom = zoom;
                // Example: rect left 205 at zoom 2 with unadjusted offset -300 gives target -(400
                // - 300) = -100, leaving the rectangle's left 10 px, or 5 units, from the view's
                // left.
                target = rightToLeftShift * currentZoom + (pageLeft * currentZoom + unadjustedOffsetX) * -1.0F;
            }
            float shifted = target + unadjustedOffsetX;
            float visibleRight = Math.abs(shifted) + getWidth();
            float currentZoom = zoom;
            // The target is accepted only when the new offset stays at or below 0 and the visible
            // right edge plus 10 units still lies inside the box.
            boolean fits = 10.0F * currentZoom + visibleRight <= displayBox.getWidthAt(currentZoom);
            if (target != 0.0F && shifted <= 0.0F && fits) {
                return target;
            }
        }
        int boxWidth = displayBox.getBoxWidth();
        boolean fitZoom = isFitZoom();
        int startX = displayBox.getStartX();
        float singlePageX = getSinglePageX(displayBox);
        // In double mode the first box (the last for right-to-left) gets its own rules.
        if (!isSinglePageMode() && isEdgeBox(displayBox)) {
            if (isRightToLeft) {
                if (!fitZoom) {
                    float x = offsetX;
                    if (x > 0.0F) {
                        result = -x;
                    } else if (!(singlePageX + boxWidth > viewWidth)) {
                        result = -startX;
                    }
                    return result;
                }
                float x = offsetX;
                return x > 0.0F ? -x : result;
            }
            if (!fitZoom) {
                // When isFitZoom() is false and space shows to the right of the box, the delta
                // moves it right by that space.
                float amountToReverseOverflow = viewWidth - boxWidth - singlePageX - unadjustedOffsetX;
                return amountToReverseOverflow > 0.0F ? amountToReverseOverflow : result;
            }
            // When isFitZoom() holds an offset past viewWidth - boxWidth is pulled back to it:
            // view 1080, box 2000 and offset -1000 return 80.
            float limit = viewWidth - boxWidth;
            return unadjustedOffsetX < limit ? limit - unadjustedOffsetX : result;
        }
        // Other boxes get the same clamp when isFitZoom() holds and the offset is not positive,
        // and an offset already in range returns the start X as the delta; otherwise the box
        // returns to its start.
        if (!(unadjustedOffsetX > 0.0F) && fitZoom) {
            float limit = viewWidth - boxWidth;
            if (unadjustedOffsetX < limit) {
                return limit - unadjustedOffsetX;
            }
            return startX;
        }
        return -unadjustedOffsetX;
    }

    /**
     * Does not call View.setBackgroundColor. A positive RGB value below 2^24 becomes opaque by
     * subtracting 16777216, so 0x123456 becomes 0xFF123456; zero and negative values, which
     * include colors with the top alpha bit set, are ignored.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color > 0) {
            int value = pageColor = color - 16777216;
            pageColorPaint.setColor(value);
        }
    }

    public final void setCurrentPage(IssuePage page) {
        setCurrentPage(page, false);
    }

    /**
     * Starts a page turn by the given value, negative for forward, and snaps at the end with
     * article snapping off and swipes allowed.
     */
    public void setCurrentPageAnimated(float velocity) {
        clearAnimation();
        Animation animation = new PageScrollAnimation(velocity);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.snap(view.getDisplayBox(), new SnapOptions(false, false));
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {}

            @Override
            public final void onAnimationStart(Animation animation) {}
        });
        startAnimation(animation);
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        isHighlightCurrent = highlight;
        highlightedArticle = article;
        invalidate();
    }

    /**
     * Entering a pinch stamps scaleStartTime, which keeps isIdle false for the next 600 ms.
     */
    public void setIsScaling(boolean scaling) {
        isScaling = scaling;
        if (scaling) {
            scaleStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Changes top and bottom padding and zeroes left and right. When the pan is deeper than the
     * new top padding, offsetY moves by the padding change: going from 100 to 60 adds 40.
     */
    public void setPaddingTop(int top, int bottom) {
        int delta = getPaddingTop() - top;
        setPadding(0, top, 0, bottom);
        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY += (float) delta;
        }
        getDisplayBox().updateLayout();
        // When isFitZoom() is false the zoom and x go back to the fit zoom and the box start, and
        // y is clamped again.
        if (!isFitZoom()) {
            zoom = getDisplayBox().getFitZoom(getDisplayBox().isFitMode());
            offsetX = getDisplayBox().getStartX();
            clampVertical();
        }
        invalidate();
    }

    /**
     * Animates to a given viewport over 500 ms with input blocked for 600 ms; at the end scaling
     * stops, the block is lifted and onScaleFinished runs.
     */
    public void setScale(ViewportState viewport) {
        setIsScaling(true);
        timer.set(600L);
        clearAnimation();
        Animation animation = new ScaleAnimation(viewport.x, viewport.y, viewport.zoom);
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView.this.setIsScaling(false);
                BaseRenderView view = BaseRenderView.this;
                view.timer.deadline = 0L;
                view.onScaleFinished();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {}

            @Override
            public final void onAnimationStart(Animation animation) {}
        });
        startAnimation(animation);
    }

    /**
     * Each start goes through here, keeping animationFinished false until the animation ends or is
     * cleared.
     */
    @Override
    public final void startAnimation(Animation animation) {
        animationFinished = false;
        super.startAnimation(animation);
    }

    // Vertical space left above the page when it is shorter than the view.
    public final float getTopMargin(IssuePage page, float scale) {
        if (page != null) {
            float pageHeightZoomed = page.bounds.height * scale;
            int measuredHeight = getMeasuredHeight();
            int paddingTop = getPaddingTop();
            // Measured height 1200 with 100 px padding on each side and a page 800 high at scale 1
            // gives (1200 - 200 - 800) / 2 = 100.
            return Math.max(0.0F, (measuredHeight - (getPaddingBottom() + paddingTop) - pageHeightZoomed) / 2.0F);
        }
        return 0.0F;
    }

    /**
     * Top-left of the view in page units of the given page, with a non-negative offsetX counting
     * as x 0. For the second renderer's page the width of currentPage is removed: width 600 at
     * zoom 2 with offsetX -1500 gives x = |(1200 - 1500) / 2| = 150.
     */
    public final PointF getPageScrollPosition(IssuePage page) {
        PageRenderer[] renderers = getDisplayBox().getRenderers();
        if (offsetX >= 0.0F) {
            float y = Math.abs(offsetY / zoom);
            return new PointF(0.0F, y);
        }
        PageRenderer second;
        if (renderers.length > 1 && renderers[0].page != null) {
            second = renderers[1];
        } else {
            second = null;
        }
        if (page != null && second != null && second.page == page) {
            float x = offsetX;
            float firstWidth = currentPage.bounds.width;
            float currentZoom = zoom;
            float pageX = Math.abs((firstWidth * currentZoom + x) / currentZoom);
            float pageY = Math.abs(offsetY / zoom);
            return new PointF(pageX, pageY);
        }
        float pageX = Math.abs(offsetX / zoom);
        float pageY = Math.abs(offsetY / zoom);
        return new PointF(pageX, pageY);
    }

    /**
     * Page most of the view shows. Without isFitZoom() it is currentPage, and in single-page mode
     * the first renderer's page. In double mode the left page wins until the pan comes within
     * max(100, 40% of the view width) of its right edge: a 600-unit page at zoom 2 in a 1080 px
     * view switches once the pan reaches 1200 - 432 = 768 px.
     */
    public final IssuePage getVisiblePage(DisplayBox displayBox) {
        if (currentPage != null && isFitZoom()) {
            int viewPixels = (int) (offsetX - displayBox.getStartX());
            PageRenderer[] renderers = displayBox.getRenderers();
            boolean nearEnd = false;
            PageRenderer first = renderers[0];
            PageRenderer second = renderers.length > 1 ? renderers[1] : null;
            if (isSinglePageMode()) {
                return first.page;
            }
            boolean withinFirst = first.page != null && Math.abs(viewPixels) <= first.page.bounds.width * zoom;
            if (first.page != null && withinFirst) {
                float distance = Math.abs(viewPixels);
                if (Math.max(100.0F, getWidth() * 0.4F) + distance >= first.page.bounds.width * zoom) {
                    nearEnd = true;
                }
            } else {
                nearEnd = true;
            }
            if (first.page != null && !nearEnd
                    && (withinFirst || Math.abs(Math.abs(offsetX) - first.page.bounds.width * zoom) < zoom * 75.0F)) {
                return first.page;
            }
            return second.page;
        }
        return currentPage;
    }

    /**
     * Animates a zoom around the point (x, y) in view pixels, or onto an article. With no
     * direction it picks the saved zoom when isFitZoom() is false and the fit zoom when it holds;
     * "in" and "out" step by factors of 2 between the min zoom, the fit zoom and MAX_ZOOM; any
     * other direction returns false. When isFitZoom() holds, a zoom over 1.7 times the fit zoom is
     * saved first. It returns true once the animation starts, and also when there is no current
     * page.
     */
    public final boolean zoomTo(DisplayBox displayBox, boolean fitMode, Article article, float x, float y,
            String direction) {
        Article targetArticle = article;
        if (currentPage == null) {
            return true;
        }
        // The point in box units at the current zoom; by default the new offsets put it at the
        // view centre, so content x 300 at new zoom 2 in a 1080 px view gives offsetX 540 - 600 =
        // -60.
        float contentX = (x - offsetX) / zoom;
        float contentY = (y - offsetY - getPaddingTop()) / zoom;
        if (isFitZoom()) {
            getDisplayBox().refresh();
            float fitZoom = displayBox.getFitZoom(fitMode);
            float currentZoom = zoom;
            if (currentZoom / fitZoom > 1.7F) {
                saveZoom(currentZoom);
            }
        }
        float newZoom;
        if (TextUtils.isEmpty(direction)) {
            if (!isFitZoom()) {
                newZoom = getSavedZoom();
            } else {
                newZoom = displayBox.getFitZoom(fitMode);
            }
        } else if ("in".equals(direction)) {
            // Zooming in from below fit(true) lands on it; at or above it the zoom doubles, capped
            // at MAX_ZOOM, so 1.5 goes to 3.
            if (zoom < displayBox.getFitZoom(true)) {
                newZoom = displayBox.getFitZoom(true);
            } else {
                newZoom = Math.min(MAX_ZOOM, zoom * 2.0F);
            }
        } else if ("out".equals(direction)) {
            // Zooming out within 0.001 of fit(true) drops to the min zoom; otherwise the zoom
            // halves but not below fit(true).
            if (zoom < displayBox.getFitZoom(true) + 0.001F) {
                newZoom = displayBox.getMinZoom();
            } else {
                newZoom = Math.max(displayBox.getFitZoom(true), zoom / 2.0F);
            }
        } else {
            newZoom = 0.0F;
        }
        if (newZoom == 0.0F) {
            return false;
        }
        float newOffsetX = getViewWidth() / 2 - contentX * newZoom;
        float newOffsetY = getViewHeight() / 2 - contentY * newZoom;
        boolean keepX;
        boolean keepY;
        // Anchoring applies for an explicit article, or when smart zoom is on and isFitZoom() is
        // false; the page is the article's page, else the one under the point.
        if (article != null || !isFitZoom() && PressReaderApp.getInstance().getServerConfig().isSmartZoom()) {
            PageRenderer[] renderers = displayBox.getRenderers();
            PageRenderer first = renderers[0];
            PageRenderer second = renderers.length > 1 ? renderers[1] : null;
            IssuePage page;
            if (article != null) {
                page = article.fallbackPublication;
            } else if (isSinglePageMode()) {
                page = first.page;
            } else {
                page = first.page;
                if (page == null || !(contentX <= page.bounds.width)) {
                    page = second.page;
                }
            }
            if (page != null) {
                float pageShift;
                // On the right page of a spread the left page's width is taken off x to get page
                // coordinates, and added back before the offset is computed.
                if (!isSinglePageMode() && page.isRightPage() && !page.isFirstPage()) {
                    IssuePage leftPage = first.page;
                    pageShift = (leftPage == null ? currentPage : leftPage).bounds.width;
                } else {
                    pageShift = 0.0F;
                }
                float pageX = contentX - pageShift;
                PointF anchor = new PointF(pageX, contentY);
                if (article == null) {
                    targetArticle = page.findArticleAt(anchor.x, anchor.y);
                }
                // An article with a lead block is anchored near its title. The title's first
                // rectangle grows to the top and left (right for right-to-left) extent of all lead
                // items and article rectangles, or becomes the article's bounds when the title
                // reaches the body's top. The anchor then gets a 10-unit margin, going to the page
                // edge when the bound is within 35 units of the left (70 of the right for
                // right-to-left) or 30 of the top.
                if (targetArticle != null && targetArticle.getLeadBlock(false) != null
                        && targetArticle.getLeadBlock(false).items != null
                        && !targetArticle.getLeadBlock(false).items.isEmpty()) {
                    Rect titleRect = targetArticle.getLeadBlock(false).items.get(0).toRect();
                    if (targetArticle.getLeadBlock(false) != null && targetArticle.getLeadBlock(false).items != null
                            && !targetArticle.getLeadBlock(false).items.isEmpty()) {
                        Rect bounds = targetArticle.getLeadBlock(false).items.get(0).toRect();
                        ArrayList rects = new ArrayList<>(targetArticle.getLeadBlock(false).items);
                        ArrayList articleRects = targetArticle.rects;
                        if (articleRects != null) {
                            rects.addAll(articleRects);
                        }
                        Rect bodyRect = targetArticle.getBounds(false);
                        Rect titleUnion = Article.unionRects(targetArticle.getLeadBlock(false).items);
                        if (bodyRect != null && titleUnion != null && titleUnion.bottom >= bodyRect.top) {
                            rects.clear();
                            bounds = bodyRect;
                        }
                        for (PageRect rect : (ArrayList<PageRect>) rects) {
                            Rect itemRect = rect.toRect();
                            bounds.top = Math.min(bounds.top, itemRect.top);
                            if (page.issue.isRightToLeft()) {
                                bounds.right = Math.max(bounds.right, itemRect.right);
                                continue;
                            }
                            bounds.left = Math.min(bounds.left, itemRect.left);
                        }
                        anchor = new PointF(anchor.x, anchor.y);
                        if (page.issue.isRightToLeft()) {
                            int pageWidth = page.bounds.width;
                            int right = bounds.right;
                            float anchorX;
                            if (pageWidth - right >= 70) {
                                right += 10;
                                anchorX = right;
                            } else {
                                anchorX = pageWidth;
                            }
                            anchor.x = anchorX;
                        } else {
                            int left = bounds.left;
                            float anchorX;
                            if (left >= 35) {
                                left -= 10;
                                anchorX = left;
                            } else {
                                anchorX = 0.0F;
                            }
                            anchor.x = anchorX;
                        }
                        int top = bounds.top;
                        float anchorY;
                        if (top >= 30) {
                            top -= 10;
                            anchorY = top;
                        } else {
                            anchorY = 0.0F;
                        }
                        anchor.y = anchorY;
                    }
                    // The final anchor takes the smaller of that x and the title's left, with the
                    // title's top as y: a title at (120, 300) with bounds left 120 gives (110,
                    // 300).
                    anchor = new PointF(Math.min(anchor.x, titleRect.left), titleRect.top);
                }
                // keepX and keepY record that the anchor left that axis unchanged, which lets the
                // later clamps centre or reset it.
                if (Math.abs(pageX - anchor.x) > 1e-07) {
                    if (!isSinglePageMode() && page.isRightPage()) {
                        anchor.x += pageShift;
                    }
                    float anchorX = anchor.x;
                    // For right-to-left the anchor marks the right edge, so the view width in page
                    // units is removed first.
                    newOffsetX = -(page.issue.isRightToLeft() ? anchorX - getWidth() / newZoom : anchorX) * newZoom;
                    keepX = false;
                } else {
                    keepX = true;
                }
                if (Math.abs(contentY - anchor.y) > 1e-07) {
                    newOffsetY = -anchor.y * newZoom;
                    keepY = false;
                } else {
                    keepY = true;
                }
            } else {
                keepX = true;
                keepY = true;
            }
        } else {
            keepX = true;
            keepY = true;
        }
        int widthAtNewZoom = displayBox.getWidthAt(newZoom);
        int heightAtNewZoom = displayBox.getHeightAt(newZoom);
        // A box taller than the view has y clamped so its bottom does not rise above the view
        // bottom; a shorter box sits at y 0.
        if (getViewHeight() < heightAtNewZoom) {
            if (!(newOffsetY > 0.0F)) {
                if (getViewHeight() - newOffsetY > heightAtNewZoom) {
                    newOffsetY = -(heightAtNewZoom - getViewHeight());
                }
            } else if (keepY) {
                newOffsetY = 0.0F;
            }
        } else {
            newOffsetY = 0.0F;
        }
        // Horizontal clamping for a box wider than the view while isFitZoom() is false: an x at or
        // past the current centred position goes to the new centred X, one leaving space on the
        // right is pulled in, and the first or last page of a spread has its own positions.
        if (getViewWidth() < widthAtNewZoom && !isFitZoom()) {
            int viewWidth = getViewWidth();
            int halfWidth = displayBox.getWidthAt(newZoom) / 2;
            if (newOffsetX >= displayBox.getCenteredX(zoom)) {
                newOffsetX = displayBox.getCenteredX(newZoom);
            } else {
                float remaining = viewWidth - newOffsetX;
                if (!(remaining > widthAtNewZoom)) {
                    if (!isSinglePageMode()) {
                        if (isRightToLeft && currentPage.isLastPage() && newOffsetX - getSinglePageX(displayBox) < 0.0F
                                || currentPage.isFirstPage() && newOffsetX - displayBox.getCenteredX(zoom) < 0.0F
                                || currentPage.isFirstPage() && newOffsetX - DoublePageNewspaperView.PAGE_INSET < 0.0F) {
                            newOffsetX = 0.0F;
                        } else if (currentPage.isLastPage() && remaining > halfWidth) {
                            newOffsetX = viewWidth - halfWidth;
                        }
                    }
                } else {
                    newOffsetX = -(widthAtNewZoom - viewWidth);
                }
            }
        } else if (keepX) {
            // An unanchored x centres the box, or uses the single-page X when currentPage is the
            // first page (the last for right-to-left) in double mode.
            newOffsetX = !isSinglePageMode() && (isRightToLeft ? currentPage.isLastPage() : currentPage.isFirstPage())
                    ? getSinglePageX(displayBox)
                    : displayBox.getCenteredX(newZoom);
        }
        // Same sequence as setScale: scaling flag, a 600 ms input block and a 500 ms
        // ScaleAnimation whose end runs onScaleFinished.
        setIsScaling(true);
        timer.set(600L);
        clearAnimation();
        Animation animation = new ScaleAnimation(newOffsetX, newOffsetY, newZoom);
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                BaseRenderView.this.setIsScaling(false);
                BaseRenderView view = BaseRenderView.this;
                view.timer.deadline = 0L;
                view.onScaleFinished();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {}

            @Override
            public final void onAnimationStart(Animation animation) {}
        });
        startAnimation(animation);
        return true;
    }

    /**
     * Turns a fling into panning, a page turn or a snap. Velocities are divided by density first,
     * and when isFitZoom() holds an axis three times weaker is dropped: (3000, 600) at density 2
     * becomes (1500, 0). Below 200 on both axes nothing happens and false is returned; each axis
     * is capped at 2000.
     */
    public final boolean fling(float velocityX, float velocityY, boolean snapToArticle) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float vx = velocityX / density;
        float vy = velocityY / density;
        if (vy != 0.0 && vx != 0.0 && isFitZoom()) {
            float ratio = Math.abs(vx / vy);
            float dominance = 3;
            if (ratio >= dominance) {
                vy = 0.0F;
            } else if (Math.abs(vy / vx) >= dominance) {
                vx = 0.0F;
            }
        }
        if (Math.max(Math.abs(vx), Math.abs(vy)) < 200.0F) {
            return false;
        }
        clearAnimation();
        if (vx > 2000.0F) {
            vx = 2000.0F;
        } else if (vx < -2000.0F) {
            vx = -2000.0F;
        }
        if (vy > 2000.0F) {
            vy = 2000.0F;
        } else if (vy < -2000.0F) {
            vy = -2000.0F;
        }
        boolean horizontal = Math.abs(vx) >= Math.abs(vy);
        // When isFitZoom() holds, a horizontal fling toward a box edge that is already inside the
        // view snaps instead, which can turn the page.
        if (isFitZoom() && horizontal) {
            float x = offsetX;
            if (x > 0.0F & vx > 0.0F) {
                snap(getDisplayBox(), new SnapOptions(false, false));
                return true;
            }
            if (x + getDisplayBox().getBoxWidth() < getViewWidth() & vx < 0.0F) {
                snap(getDisplayBox(), new SnapOptions(false, false));
                return true;
            }
        }
        // When isFitZoom() is false, horizontal flings turn pages with the raw velocity, not the
        // density-scaled one.
        if (!isFitZoom() && horizontal) {
            if (vx > 0.0F && showPreviousPage((int) velocityX)) {
                return true;
            }
            if (vx < 0.0F && showNextPage((int) velocityX)) {
                return true;
            }
        }
        // In double mode a box no wider than the view snaps with article snapping instead of
        // flinging.
        if (!isSinglePageMode()) {
            int width = getWidth();
            if (getDisplayBoxWidth() <= width) {
                snap(getDisplayBox(), new SnapOptions(true, false));
                return true;
            }
        }
        SnapOptions options = new SnapOptions(snapToArticle, false);
        options.velocityX = vx;
        // FlingAnimation moves vx and vy pixels in total, eased by the interpolator, then snaps
        // carrying vx so the article target follows the fling direction.
        Animation animation = new FlingAnimation(vx, vy);
        animation.setDuration(1500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation1) {
                BaseRenderView view = BaseRenderView.this;
                view.snap(view.getDisplayBox(), options);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {}

            @Override
            public final void onAnimationStart(Animation animation) {}
        });
        startAnimation(animation);
        return true;
    }

    /**
     * Hit order is title, then body for each article. After that come article images,
     * then the jump links. An article with a next jump never tests its previous jump. A miss
     * reports a tap with a null article. The x and y values are in page units.
     */
    public final void dispatchArticleTap(MotionEvent event, IssuePage page, float x, float y) {
        List<Article> articles = page.regions;
        if (articles != null && articles.size() > 0) {
            // Title and body are tested per article in list order, so an earlier article's body
            // wins over a later article's title; edges count as hits here.
            for (Article article : articles) {
                TextContent titleBlock = article.getLeadBlock(false);
                if (titleBlock != null) {
                    ArrayList rects = titleBlock.items;
                    if (rects != null) {
                        for (PageRect rect : (ArrayList<PageRect>) rects) {
                            int left = rect.left;
                            if (!(x < left) && !(x > left + rect.width)) {
                                int top = rect.top;
                                if (!(y < top) && !(y > top + rect.height)) {
                                    listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageIndex);
                                    return;
                                }
                            }
                        }
                    }
                }
                for (PageRect rect : (ArrayList<PageRect>) article.rects) {
                    int left = rect.left;
                    if (!(x < left) && !(x > left + rect.width)) {
                        int top = rect.top;
                        if (!(y < top) && !(y > top + rect.height)) {
                            listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageIndex);
                            return;
                        }
                    }
                }
            }
            for (Article article : articles) {
                List<ArticleImage> images = article.images;
                if (images != null) {
                    for (ArticleImage image : images) {
                        PageRect rect = image.rect;
                        if (rect != null) {
                            int left = rect.left;
                            if (!(x < left) && !(x > left + rect.width)) {
                                int top = rect.top;
                                if (!(y < top) && !(y > top + rect.height)) {
                                    listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageIndex);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            for (Article article : articles) {
                ArticleLink nextJump = article.nextLink;
                ArticleLink previousJump = article.parentLink;
                if (nextJump != null) {
                    PageRect rect = nextJump.rect;
                    if (rect != null) {
                        int left = rect.left;
                        if (!(x < left) && !(x > left + rect.width)) {
                            int top = rect.top;
                            if (!(y < top) && !(y > top + rect.height)) {
                                listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageIndex);
                                return;
                            }
                        }
                    }
                    continue;
                }
                if (previousJump != null) {
                    PageRect rect = previousJump.rect;
                    if (rect != null) {
                        int left = rect.left;
                        if (!(x < left) && !(x > left + rect.width)) {
                            int top = rect.top;
                            if (!(y < top) && !(y > top + rect.height)) {
                                listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageIndex);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The miss report, like every hit, passes the event's view coordinates, not x and y.
        listener.onArticleTap(null, new PointF(event.getX(), event.getY()), page.pageIndex);
    }

    /**
     * Static form of getPdfCacheDir for holders of a view reference.
     */
    public static File pdfCacheDirOf(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * Called when a ScaleAnimation started by zoomTo, setScale or the pinch end finishes.
     */
    public abstract void onScaleFinished();

    public abstract void updatePages();

    /**
     * Called with false just before the page-turn animation in showNextPage; preparePreviousPage
     * plays the same role for showPreviousPage.
     */
    public abstract void prepareNextPage(boolean animated);

    public abstract void preparePreviousPage(boolean animated);

    /**
     * The box at the start of reading order: isAtStart for left-to-right, isAtEnd for
     * right-to-left.
     */
    public final boolean isEdgeBox(DisplayBox displayBox) {
        return isRightToLeft ? displayBox.isAtEnd() : displayBox.isAtStart();
    }

    /**
     * Delegates to the box with the current zoom; most pan, snap, fling and detail-tile decisions
     * branch on this result.
     */
    public final boolean isFitZoom() {
        return getDisplayBox().isFitZoom(zoom);
    }

    /**
     * For such a box snap and getSnapOffsetX measure from getSinglePageX instead of the box's
     * start X.
     */
    public final boolean isZoomedEdgeBox(DisplayBox displayBox) {
        return !isSinglePageMode() && isEdgeBox(displayBox) && !isFitZoom();
    }

    public abstract boolean isSinglePageMode();

    public abstract void onFitModeChanged(boolean fit);

    /**
     * Clamps offsetX for the subclass's layout; its result becomes moveBy's return value.
     */
    public abstract boolean clampHorizontal();

    public IssuePage getCurrentPage() {
        return currentPage;
    }

    /**
     * Called on most input and draw paths without a null check.
     */
    public abstract DisplayBox getDisplayBox();

    public float getDisplayBoxHeight() {
        return getDisplayBox().getBoxHeight();
    }

    public float getDisplayBoxWidth() {
        return getDisplayBox().getBoxWidth();
    }

    /**
     * Right end of the current box plus PAGE_GAP, the same value as getSiblingNextX without its
     * sibling check.
     */
    public float getDisplayBoxXRight() {
        return offsetX + PAGE_GAP + getDisplayBox().getWidthAt(zoom);
    }

    public Listener getListener() {
        return listener;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    public abstract DisplayBox getSiblingBoxNext();

    public abstract DisplayBox getSiblingBoxPrev();

    /**
     * Overrides View.getX to return the pan offset, so callers of getX get offsetX rather than the
     * view's position in its parent.
     */
    @Override
    public float getX() {
        return offsetX;
    }

    /**
     * CompositeDisposable.clear disposes the contents but keeps the container usable, unlike
     * dispose.
     */
    public final void disposeAll() {
        disposables.clear();
    }

    /**
     * Rejects touch and key input for duration ms; a later call replaces the deadline instead of
     * extending it.
     */
    public final void blockInteraction(long duration) {
        timer.set(duration);
    }

    public void setController(ArticleCallbacks controller) {
        this.controller = controller;
    }

    public abstract void setCurrentPage(IssuePage page, boolean animated);

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public void setReadingMapListener(RenderListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        isRightToLeft = rightToLeft;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public abstract void handleLongPress(MotionEvent event);

    /**
     * Drives panning and flinging from GestureDetector. canFling is set on each touch down and
     * turned off once a scroll hits a horizontal bound, after which the release snaps instead of
     * flinging.
     */
    public final class GestureListener implements GestureDetector.OnGestureListener {
        public boolean canFling;

        @Override
        public final boolean onDown(MotionEvent event) {
            canFling = true;
            Animation animation = BaseRenderView.this.getAnimation();
            // A touch stops a running fling, but not a snap, scale or page-turn animation.
            if (animation != null && animation instanceof FlingAnimation) {
                BaseRenderView.this.clearAnimation();
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
            if (canFling) {
                return BaseRenderView.this.fling(velocityX, velocityY, true);
            }
            BaseRenderView view = BaseRenderView.this;
            // After a clamped drag the release snaps with article snapping and without swipe
            // turns.
            view.snap(view.getDisplayBox(), new SnapOptions(true, true));
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            if (!BaseRenderView.this.isInteractionAllowed()) {
                return false;
            }
            BaseRenderView.this.clearAnimation();
            // The weaker axis is dropped when the other is three times larger; with distanceY 0
            // the ratio is infinite, so purely horizontal scrolls stay horizontal.
            float ratio = Math.abs(distanceX / distanceY);
            float dominance = 3;
            if (ratio >= dominance) {
                distanceY = 0.0F;
            } else if (Math.abs(distanceY / distanceX) >= dominance) {
                distanceX = 0.0F;
            }
            // GestureDetector reports distance as previous minus current position, so it is
            // negated to move the content with the finger.
            if (BaseRenderView.this.moveBy(-distanceX, -distanceY)) {
                canFling = false;
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            BaseRenderView.this.handleLongPress(event);
        }

        @Override
        public final void onShowPress(MotionEvent event) {}

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    /**
     * Feeds every touch to the scale detector, then to the gesture detector, and snaps on a
     * release the gesture detector did not use. While input is blocked it returns false without
     * passing the event on.
     */
    public final class TouchListener implements View.OnTouchListener {
        public TouchListener() {
            // Creating the listener resets isScaling.
            BaseRenderView.this.setIsScaling(false);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            boolean allowed = BaseRenderView.this.isInteractionAllowed();
            boolean retVal = false;
            if (!allowed) {
                return false;
            }
            ScaleGestureDetector detector = BaseRenderView.this.scaleDetector;
            if (detector != null) {
                detector.onTouchEvent(event);
            }
            GestureDetector gestureDetector = BaseRenderView.this.gestureDetector;
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                return true;
            }
            // An up not used by the gesture detector snaps, and ignores
            // swipes at fit zoom.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BaseRenderView renderView = BaseRenderView.this;
                if (renderView.snap(renderView.getDisplayBox(), new SnapOptions(false, BaseRenderView.this.isFitZoom()))) {
                    retVal = true;
                }
            }
            return retVal;
        }
    }

    /**
     * Pinch zoom: each step clamps the zoom between the box's min zoom and MAX_ZOOM and pans so
     * the focus point stays under the fingers; the end snaps and may switch fit mode.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            float currentZoom = BaseRenderView.this.zoom;
            float newZoom = detector.getScaleFactor() * currentZoom;
            if (newZoom <= BaseRenderView.this.getDisplayBox().getMinZoom()) {
                newZoom = BaseRenderView.this.getDisplayBox().getMinZoom();
            } else {
                float maxZoom = BaseRenderView.MAX_ZOOM;
                if (newZoom >= maxZoom) {
                    newZoom = maxZoom;
                }
            }
            float focusX = detector.getFocusX();
            BaseRenderView view = BaseRenderView.this;
            float x = view.offsetX;
            // Keeps the content under the focus fixed: focus 500, offsetX -100 and zoom 1 to 2
            // give dx = 500 - 600 * 2 + 100 = -600, so offsetX becomes -700 and content x 600 is
            // again at 500.
            float dx = focusX - (detector.getFocusX() - x) * newZoom / view.zoom - x;
            float focusY = detector.getFocusY();
            float y = view.offsetY;
            float dy = focusY - (detector.getFocusY() - y) * newZoom / view.zoom - y;
            // zoom is set before moveBy so the clamps use the height and width at the new zoom.
            view.zoom = newZoom;
            view.moveBy(dx, dy);
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // The box can refuse a pinch depending on the focus X; returning false stops the
            // detector from sending scale events for this gesture.
            if (!BaseRenderView.this.getDisplayBox().canScaleAt(detector.getFocusX())) {
                return false;
            }
            BaseRenderView.this.setIsScaling(true);
            return super.onScaleBegin(detector);
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            BaseRenderView view = BaseRenderView.this;
            boolean fit = false;
            view.setIsScaling(false);
            DisplayBox displayBox = view.getDisplayBox();
            // The snap ignores swipes and blocks input while it runs; blockInteraction(128) then
            // replaces that deadline with 128 ms from now.
            SnapOptions options = new SnapOptions(false, true);
            options.allowInteraction = false;
            view.snap(displayBox, options);
            view.blockInteraction(128L);
            view.saveZoom(view.zoom);
            // Near the default zoom the fit mode is decided again: fit holds when the zoom is
            // within 10% of the default and the default is not within 10% of the min zoom. Default
            // 1.0, min 0.5 and zoom 1.05 give fit.
            if (view.zoom < view.getDisplayBox().getDefaultZoom() * 1.1F) {
                float defaultZoom = view.getDisplayBox().getDefaultZoom();
                if (!(Math.abs(defaultZoom - view.getDisplayBox().getMinZoom()) / defaultZoom < 0.1F)
                        && Math.abs(view.getDisplayBox().getDefaultZoom() - view.zoom)
                        / view.getDisplayBox().getDefaultZoom() < 0.1F) {
                    fit = true;
                }
                if (fit != view.isScalingFit) {
                    view.isScalingFit = fit;
                    view.onFitModeChanged(fit);
                }
                // In fit mode within 0.1 of the default, the view animates to exactly the default
                // zoom at x 0, after calling saveZoom(0).
                if (fit && Math.abs(view.zoom - view.getDisplayBox().getDefaultZoom()) < 0.1F) {
                    view.setIsScaling(true);
                    view.timer.set(600L);
                    view.clearAnimation();
                    view.saveZoom(0.0F);
                    Animation animation = new ScaleAnimation(0.0F, view.offsetY, view.getDisplayBox().getDefaultZoom());
                    animation.setDuration(500L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            BaseRenderView.this.setIsScaling(false);
                            BaseRenderView renderView = BaseRenderView.this;
                            renderView.timer.deadline = 0L;
                            renderView.onScaleFinished();
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {}

                        @Override
                        public final void onAnimationStart(Animation animation) {}
                    });
                    view.startAnimation(animation);
                }
            }
            // The box refreshes only when the final zoom equals the fit zoom exactly.
            if (view.zoom == view.getDisplayBox().getFitZoom(view.isScalingFit)) {
                view.getDisplayBox().refresh();
            }
        }
    }

    /**
     * An overlay this view draws for one page: it renders the page for a tile set and tells
     * whether it has anything to draw yet.
     */
    public abstract class PageRenderer extends NewspaperOverlay {
        /**
         * Starts an asynchronous render for the request; both overlays here cancel their previous
         * render first.
         */
        public abstract void render(TileSet request);

        /**
         * Whether a page image is ready; the overlays draw items, badges and search hits only once
         * something was drawn.
         */
        public abstract boolean hasContent();

        /** Whether the service of the page's issue is known to the router (the page counts as locked until then). */
        @Override
        public boolean isServiceAvailable() {
            return page != null && page.issue != null && page.issue.getSource() != null
                    && PressReaderApp.getInstance().getRouter().getService(page.issue.getSource().getServiceName()) != null;
        }
    }

    /**
     * Draws a page from a coarse whole-page bitmap, with a 3 by 3 tile array and TileGrid cells
     * for detail on top; render starts its work on the computation scheduler.
     */
    public final class BitmapOverlay extends PageRenderer {
        public final BaseRenderView view = BaseRenderView.this;
        /**
         * Zoom at which tiles map 1:1, pageNumbers[0] / 100 of the page set in setPage, so 150
         * gives 1.5.
         */
        public float baseZoom;
        public TileGrid tileGrid;
        public CallbackCompletableObserver loadTask;
        /**
         * Tile bitmaps in a 3 by 3 array, each tileWidth by tileHeight pixels at baseZoom, drawn
         * row by row.
         */
        public volatile Bitmap[][] tiles;
        public volatile int tileHeight;
        public volatile int tileWidth;
        public Disposable renderTask;
        /**
         * TileReadyHandler for this view, handed to each TileGrid that draw creates.
         */
        public final TileReadyHandler tileHandler = new TileReadyHandler(BaseRenderView.this, 10);

        /**
         * While a scale animation runs, only the coarse bitmap is drawn. Tiles are used once the
         * scale reaches half the base zoom. Cells with no bitmap (none is loaded from the zoom
         * archive in this version) show the matching part of the coarse bitmap, clipped to the page.
         */
        @Override
        public final void draw(Canvas canvas, float scale, float left, float top, boolean allowDetail) {
            if (page == null) {
                return;
            }
            boolean coarseOnly;
            if (allowDetail) {
                BaseRenderView view = BaseRenderView.this;
                // allowDetail off, or a running scale animation, limits drawing to the coarse
                // bitmap.
                coarseOnly = view.isScaling && view.getAnimation() != null
                        && !BaseRenderView.this.getAnimation().hasEnded();
            } else {
                coarseOnly = true;
            }
            RectF pageRect = page.bounds.toRectF(scale);
            pageRect.offset(left, top);
            canvas.drawRect(pageRect, BaseRenderView.this.pageFillPaint);
            boolean drawn = hasContent();
            float zoomBase = baseZoom;
            // Detail needs scale of at least half baseZoom: with baseZoom 1.5 that is 0.75.
            if (!(scale < 0.5F * zoomBase) && !coarseOnly) {
                Paint paint = BaseRenderView.this.bitmapPaint;
                float tileScale = scale / zoomBase;
                if (tiles == null && bitmap != null) {
                    Matrix matrix = new Matrix();
                    // The overlay's own scale maps bitmap pixels to page units, so multiplying by
                    // scale maps bitmap pixels to screen pixels.
                    float bitmapZoom = BitmapOverlay.this.scale * scale;
                    matrix.postScale(bitmapZoom, bitmapZoom);
                    matrix.postTranslate(left, top);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
                if (tiles != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(tileScale, tileScale);
                    matrix.postTranslate(left, top);
                    // The matrix moves one tile width right after each column and, after each row,
                    // back three widths and down one tile height.
                    for (int row = 0; row < 3; row++) {
                        for (int column = 0; column < 3; column++) {
                            if (tiles[row][column] != null) {
                                canvas.drawBitmap(tiles[row][column], matrix, paint);
                            } else if (bitmap != null) {
                                Rect source = new Rect();
                                source.left = 0;
                                source.right = bitmap.getWidth();
                                // A missing tile is filled from the band of coarse bitmap rows
                                // covering the same height, stretched to the page width and
                                // clipped at the page bottom.
                                source.top = Math.round((float) tileHeight * row / (baseZoom * BitmapOverlay.this.scale));
                                float height = tileHeight;
                                int nextRow = row + 1;
                                source.bottom = Math.round(height * nextRow / (baseZoom * BitmapOverlay.this.scale));
                                RectF target = new RectF();
                                target.left = left;
                                target.right = page.bounds.width * scale + left;
                                target.top = tileHeight * row * tileScale + top;
                                float bottom = target.bottom = tileHeight * nextRow * tileScale + top;
                                float pageBottom = page.bounds.height * scale + top;
                                if (bottom > pageBottom) {
                                    target.bottom = pageBottom;
                                }
                                canvas.drawBitmap(bitmap, source, target, null);
                            }
                            matrix.postTranslate(tileWidth * tileScale, 0.0F);
                        }
                        matrix.postTranslate(-(float) tileWidth * 3.0F * tileScale, tileHeight * tileScale);
                    }
                }
                if (tileGrid == null) {
                    (tileGrid = new TileGrid(page)).handler = tileHandler;
                }
                TileGrid grid = tileGrid;
                if (grid != null) {
                    float cellScale = scale / baseZoom;
                    RectF visible = new RectF(-left, -top, BaseRenderView.this.getWidth() - left,
                            BaseRenderView.this.getHeight() - top);
                    TileGrid.VisibleCells visibleCells = grid.new VisibleCells(visible, scale);
                    TileGrid.VisibleCells.CellIterator iterator = new TileGrid.VisibleCells.CellIterator(visibleCells);
                    while (iterator.hasNext()) {
                        TileGrid.Cell cell = (TileGrid.Cell) iterator.next();
                        Bitmap cellBitmap = cell.bitmap;
                        // A cell without a bitmap is marked loading the first time it is seen.
                        if (cellBitmap == null && !cell.loading && cellBitmap == null) {
                            cell.loading = true;
                        }
                        Bitmap loadedBitmap = cell.bitmap;
                        if (loadedBitmap != null) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(cellScale, cellScale);
                            Rect cellRect = cell.rect;
                            matrix.postTranslate(cellRect.left * scale + left, cellRect.top * scale + top);
                            canvas.drawBitmap(loadedBitmap, matrix, BaseRenderView.this.bitmapPaint);
                            drawn = true;
                            continue;
                        }
                        // Cell rectangles are in page units; dividing by the overlay scale gives
                        // the matching coarse bitmap region, and the target is clipped to the
                        // page's right and bottom edges.
                        if (bitmap != null) {
                            Rect source = new Rect();
                            source.left = (int) (cell.rect.left / BitmapOverlay.this.scale);
                            source.right = (int) (cell.rect.right / BitmapOverlay.this.scale);
                            source.top = (int) (cell.rect.top / BitmapOverlay.this.scale);
                            source.bottom = (int) (cell.rect.bottom / BitmapOverlay.this.scale);
                            RectF target = new RectF();
                            Rect cellRect = cell.rect;
                            target.left = cellRect.left * scale + left;
                            float right = target.right = cellRect.right * scale + left;
                            PageRect bounds = page.bounds;
                            float pageRight = bounds.width * scale + left;
                            if (right > pageRight) {
                                target.right = pageRight;
                            }
                            target.top = cellRect.top * scale + top;
                            float bottom = target.bottom = cellRect.bottom * scale + top;
                            float pageBottom = bounds.height * scale + top;
                            if (bottom > pageBottom) {
                                target.bottom = pageBottom;
                            }
                            canvas.drawBitmap(bitmap, source, target, BaseRenderView.this.filterPaint);
                        }
                    }
                }
            } else {
                Matrix matrix = new Matrix();
                matrix.postScale(BitmapOverlay.this.scale * scale, BitmapOverlay.this.scale * scale);
                matrix.postTranslate(left, top);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, BaseRenderView.this.bitmapPaint);
                }
            }
            // Items, badges (skipped while scaling and sized with the min zoom) and search hits
            // appear only after a bitmap or cell was drawn.
            if (drawn) {
                drawItems(items, canvas, left, top, scale, 1.0F, regions);
                BaseRenderView view = BaseRenderView.this;
                if (!view.isScaling) {
                    float minZoom = view.getDisplayBox().getMinZoom();
                    drawItems(bubbles, canvas, left, top, scale, minZoom, null);
                }
                BaseRenderView.this.drawSearchResults(this, canvas, page, left, top, scale);
            }
        }

        /**
         * Replaces any running render: the TaskCallable built from this overlay and the request
         * runs on the computation scheduler, and its result reaches a MultiConsumer on the same
         * scheduler.
         */
        @Override
        public final void render(TileSet request) {
            if (page == null) {
                return;
            }
            Disposable task = renderTask;
            if (task != null) {
                task.dispose();
            }
            TaskCallable callable = new TaskCallable(this, request, 2);
            Single single = new SingleFromCallable<>(callable);
            Scheduler scheduler = Schedulers.computation();
            renderTask = single.subscribeOn(scheduler).observeOn(scheduler).subscribe(new MultiConsumer(this, request, 7));
        }

        /**
         * Cancels rendering and loading, then frees bitmaps: the grid is marked released and loses
         * its handler before its cell bitmaps are recycled and its archive closed, and the tile
         * array is recycled last.
         */
        @Override
        public final void release() {
            super.release();
            Disposable task = renderTask;
            if (task != null) {
                task.dispose();
                renderTask = null;
            }
            CallbackCompletableObserver load = loadTask;
            if (load != null) {
                DisposableHelper.dispose(load);
                loadTask = null;
            }
            TileGrid grid = tileGrid;
            if (grid != null) {
                grid.released = true;
                grid.handler = null;
                for (int row = 0; row < grid.rows; row++) {
                    for (int column = 0; column < grid.columns; column++) {
                        TileGrid.Cell cell = grid.cells[row][column];
                        Bitmap cellBitmap = cell.bitmap;
                        if (cellBitmap != null) {
                            cellBitmap.recycle();
                            cell.bitmap = null;
                        }
                    }
                }
                ZipFile archive = grid.archive;
                if (archive != null) {
                    try {
                        archive.close();
                    } catch (IOException e1) {
                        Timber.e(e1);
                    }
                    grid.archive = null;
                }
                tileGrid = null;
            }
            if (tiles != null) {
                Bitmap[][] rows = tiles;
                int length = rows.length;
                for (int row = 0; row < length; row++) {
                    for (Bitmap tile : rows[row]) {
                        if (tile != null) {
                            tile.recycle();
                        }
                    }
                }
                tiles = null;
            }
        }

        @Override
        public final void setPage(IssuePage newPage) {
            super.setPage(newPage);
            IssuePage current = page;
            if (current != null) {
                // baseZoom only changes for a non-null page; a null page keeps the old value.
                baseZoom = current.pageNumbers[0] / 100.0F;
            }
        }

        @Override
        public final SessionActivity getSource() {
            return (SessionActivity) Navigator.getActivity(BaseRenderView.this.getContext());
        }

        @Override
        public final boolean hasContent() {
            // Either the coarse bitmap or the tile array counts as content; TileGrid cells do not.
            return bitmap != null || tiles != null;
        }
    }

    /**
     * Draws a PDF page from a base layer, either a whole-page bitmap or its 256 px tiles, with
     * detail tiles at the current zoom on top. draw emits detail requests into a debounced stream
     * that the RendererTask subscribed in setPage receives. renderTiles draws a page into a
     * bitmap, watermarks it and queues it for the file cache, and setBaseBitmap installs a new
     * base layer. lock guards baseTiles between drawing and the threads that replace it.
     */
    public final class PdfTileOverlay extends PageRenderer {
        public final BaseRenderView view = BaseRenderView.this;
        public LambdaSubscriber baseRenderSubscription;
        public Bitmap placeholder;
        /**
         * draw skips a request equal to detailTiles, renderingTiles or queuedTiles, and stops the
         * running PDF render when renderingTiles is set.
         */
        public volatile TileSet detailTiles;
        public volatile TileSet renderingTiles;
        public TileSet baseTiles;
        public volatile TileSet queuedTiles;
        /**
         * Emitter of the request stream; draw sends through it only while it exists and is not
         * cancelled, and release clears it along with the request subscription.
         */
        public FlowableEmitter<? super TileSet> emitter;
        public LambdaSubscriber requestSubscription;
        public Object lock = new Object();
        /**
         * Debounced request stream: a request passes only if no newer one follows within 50 ms.
         */
        public final FlowableDebounceTimed requests;

        /**
         * The source built from this overlay is created with LATEST backpressure, subscribed on
         * renderScheduler, observed on the computation scheduler, buffered and debounced by 50 ms.
         * Building it subscribes nothing; setPage does that.
         */
        public PdfTileOverlay() {
            androidx.fragment.app.u_2 source = new androidx.fragment.app.u_2(this, 10);
            BackpressureStrategy mode = BackpressureStrategy.LATEST;
            int bufferSize = Flowable.bufferSize();
            Objects.requireNonNull(mode, "mode is null");
            Flowable flowable = new FlowableCreate<>(source, mode).subscribeOn(BaseRenderView.renderScheduler).observeOn(Schedulers.computation());
            int capacity = Flowable.bufferSize();
            ObjectHelper.verifyPositive(capacity, "capacity");
            Flowable buffered = flowable.onBackpressureBuffer(capacity, false, true);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            requests = (FlowableDebounceTimed) buffered.debounce(50L, unit);
        }

        /**
         * Draws only when part of the page lies horizontally within the canvas. Without content
         * the page is filled with pageColorPaint when the controller already has the PDF page,
         * else with the placeholder color. When idle and isFitZoom() holds, it then requests
         * detail tiles for the visible part.
         */
        @Override
        public final void draw(Canvas canvas, float scale, float left, float top, boolean allowDetail) {
            IssuePage current = page;
            if (current == null) {
                return;
            }
            RectF pageRect = current.bounds.toRectF(scale);
            if (!(pageRect.width() + left < 0.0F) && !(left > canvas.getWidth())) {
                boolean drawn = hasContent();
                try {
                    if (!drawn) {
                        pageRect.offset(left, top);
                        canvas.drawRect(pageRect,
                                BaseRenderView.this.controller.getPage(page.pageIndex, false) != null
                                        ? BaseRenderView.this.pageColorPaint
                                        : BaseRenderView.this.placeholderPaint);
                    } else {
                        boolean drewBaseTiles;
                        synchronized (lock) {
                            TileSet base = baseTiles;
                            // Base tiles are drawn only when none is missing; otherwise the
                            // whole-page bitmap is drawn with filtering.
                            if (base != null && !base.hasMissingTiles()) {
                                TileSet tileSet = baseTiles;
                                float tileScale = scale / tileSet.scale;
                                for (Tile tile : (ArrayList<Tile>) tileSet.tiles) {
                                    Bitmap tileBitmap = tile.bitmap;
                                    if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(tileScale, tileScale);
                                        Rect tileRect = tile.rect;
                                        matrix.postTranslate(tileRect.left * tileScale + left, tileRect.top * tileScale + top);
                                        canvas.drawBitmap(tileBitmap, matrix, BaseRenderView.this.bitmapPaint);
                                        drawn = true;
                                    }
                                }
                                drewBaseTiles = true;
                            } else {
                                drewBaseTiles = false;
                            }
                        }
                        if (!drewBaseTiles) {
                            Matrix matrix = new Matrix();
                            float bitmapZoom = PdfTileOverlay.this.scale * scale;
                            matrix.postScale(bitmapZoom, bitmapZoom);
                            matrix.postTranslate(left, top);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                canvas.drawBitmap(bitmap, matrix, BaseRenderView.this.filterPaint);
                            }
                        }
                    }
                    // Detail tiles belong to one page number and scale, so they are drawn only for
                    // this page and while isFitZoom() holds.
                    if (BaseRenderView.this.isFitZoom() && detailTiles != null && detailTiles.pageNumber == page.pageIndex) {
                        float tileScale = scale / detailTiles.scale;
                        for (Tile tile : (ArrayList<Tile>) detailTiles.tiles) {
                            Bitmap tileBitmap = tile.bitmap;
                            if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(tileScale, tileScale);
                                Rect tileRect = tile.rect;
                                matrix.postTranslate(tileRect.left * tileScale + left, tileRect.top * tileScale + top);
                                canvas.drawBitmap(tileBitmap, matrix, BaseRenderView.this.bitmapPaint);
                                drawn = true;
                            }
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    Timber.e(e1);
                }
                BaseRenderView view = BaseRenderView.this;
                // Requests start only when no pinch is active, no animation is running and detail
                // is allowed.
                if (!view.isScaling && allowDetail && view.animationFinished && view.isFitZoom()) {
                    int number = page.pageIndex;
                    int visibleX = (int) -left;
                    int visibleY = (int) -top;
                    PdfDocument document = BaseRenderView.this.controller.getPage(number, true);
                    if (document != null && !BaseRenderView.this.isScaling) {
                        int width = (int) (document.getWidth(number) * scale);
                        int height = (int) (document.getHeight(number) * scale);
                        // Visible area in zoomed page pixels, clipped to the page size and widened
                        // to 256 px tiles: left -300 and top -100 in a 1080 by 1920 view of a 1200
                        // by 2400 page give (300, 100, 1200, 2020), aligned to (256, 0, 1280,
                        // 2048).
                        Rect visible = new Rect(visibleX, visibleY,
                                Math.min(BaseRenderView.this.getWidth() + visibleX, width),
                                Math.min(BaseRenderView.this.getHeight() + visibleY, height));
                        Rect aligned = BaseRenderView.this.alignToTiles(visible);
                        TileSet request = new TileSet(number, aligned, scale);
                        if (!request.equals(detailTiles) && !request.equals(renderingTiles) && !request.equals(queuedTiles)) {
                            addTiles(visible, request.tiles, width, height);
                            if (request.tiles.size() != 0) {
                                // A new request stops the PDF render still running for the
                                // previous one before it is queued.
                                if (renderingTiles != null) {
                                    BaseRenderView.this.controller.getPage(request.pageNumber, false).stopRenderBitmap();
                                }
                                FlowableEmitter currentEmitter = emitter;
                                if (currentEmitter != null && !currentEmitter.isCancelled()) {
                                    try {
                                        queuedTiles = request;
                                        emitter.onNext(request);
                                    } catch (IllegalStateException e1) {
                                        Timber.e(e1);
                                    }
                                }
                            }
                        }
                    }
                }
                if (drawn) {
                    drawItems(items, canvas, left, top, scale, 1.0F, regions);
                    float minZoom = BaseRenderView.this.getDisplayBox().getMinZoom();
                    drawItems(bubbles, canvas, left, top, scale, minZoom, null);
                    BaseRenderView.this.drawSearchResults(this, canvas, page, left, top, scale);
                    // Expunges are drawn over everything else on the page.
                    ArrayList<Expunge> expunges = page.expunges;
                    if (expunges != null) {
                        for (Expunge expunge : expunges) {
                            PageRect bounds = page.bounds;
                            ExpungeRenderer.draw(expunge, canvas, bounds.left * scale + left, bounds.top * scale + top,
                                    scale);
                        }
                    }
                }
            }
        }

        /**
         * Content is either the whole-page bitmap or a complete set of base tiles, read under
         * lock.
         */
        @Override
        public final boolean hasContent() {
            synchronized (lock) {
                if (bitmap == null) {
                    TileSet base = baseTiles;
                    if (base == null || base.hasMissingTiles()) {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Starts a base render for the request after cancelling the previous one; the request goes
         * through MultiplexFunction on the trampoline scheduler, and a RenderConsumer receives
         * results on the main thread with errors logged.
         */
        @Override
        public final void render(TileSet request) {
            if (page == null) {
                return;
            }
            LambdaSubscriber subscription = baseRenderSubscription;
            if (subscription != null) {
                SubscriptionHelper.cancel(subscription);
            }
            TileSet[] pending = {request};
            int bufferSize = Flowable.bufferSize();
            TileSet item = pending[0];
            Objects.requireNonNull(item, "item is null");
            baseRenderSubscription = (LambdaSubscriber) new FlowableJust(item).flatMap(new MultiplexFunction(this, 11)).subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RenderConsumer(this, 19), SwitchConsumer.LOG_ERROR);
        }

        /**
         * Cancels both streams, clears the emitter so draw stops requesting, and recycles the
         * detail and base tiles, the latter under lock.
         */
        @Override
        public final void release() {
            super.release();
            LambdaSubscriber subscription = requestSubscription;
            if (subscription != null) {
                SubscriptionHelper.cancel(subscription);
                emitter = null;
            }
            LambdaSubscriber baseSubscription = baseRenderSubscription;
            if (baseSubscription != null) {
                SubscriptionHelper.cancel(baseSubscription);
                baseRenderSubscription = null;
            }
            if (detailTiles != null) {
                detailTiles.recycle();
                detailTiles = null;
            }
            synchronized (lock) {
                TileSet base = baseTiles;
                if (base != null) {
                    base.recycle();
                    baseTiles = null;
                }
            }
        }

        @Override
        public final void setPage(IssuePage newPage) {
            super.setPage(newPage);
            if (emitter == null) {
                // Subscribes a RendererTask to the debounced requests while emitter is still null;
                // errors go to ErrorHandler.DEFAULT.
                requestSubscription = (LambdaSubscriber) requests.subscribe(new RendererTask(this, 15), ErrorHandler.DEFAULT);
            }
        }

        // Adds the 256px tiles around the visible rectangle that are not in the list yet.
        public final void addTiles(Rect rect, List list, int width, int height) {
            float tileSize = 256;
            int rows = (int) Math.ceil(height / tileSize);
            int columns = (int) Math.ceil(width / tileSize);
            // Ranges reach one tile past the rectangle on each side and stop at the page's tile
            // grid, then Rect.intersects drops tiles that only touch or miss it. For rect (300,
            // 100, 1200, 2020) on a 1200 by 2400 page, rows 0 to 7 and columns 1 to 4 are added.
            int firstColumn = Math.max(rect.left / 256 - 1, 0);
            int row = Math.max(rect.top / 256 - 1, 0);
            int lastColumn = Math.min(rect.right / 256 + 1, columns);
            int lastRow = Math.min(rect.bottom / 256 + 1, rows);
            // Duplicates are checked against the tiles present before the call.
            ArrayList existing = new ArrayList<>(list);
            for (; row < rows && row < lastRow; row++) {
                for (int column = firstColumn; column < columns && column < lastColumn; column++) {
                    Rect tileRect = new Rect();
                    int tileLeft = tileRect.left = column * 256;
                    int tileTop = tileRect.top = row * 256;
                    tileRect.right = tileLeft + 256;
                    tileRect.bottom = tileTop + 256;
                    if (Rect.intersects(rect, tileRect)) {
                        boolean exists = false;
                        for (Object tile : existing) {
                            if (((Tile) tile).rect.equals(tileRect)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            list.add(new Tile(tileRect));
                        }
                    }
                }
            }
        }

        /**
         * Copies the part of source covering the tile, where source covers sourceRect; tiles past
         * width or height are trimmed, so width 1200 and a tile from 1024 to 1280 give a 176 px
         * wide copy. Returns null for a recycled source, a tile outside the source or any failure.
         */
        public final Bitmap cropTile(Tile tile, Bitmap source, Rect sourceRect, int width, int height) {
            if (sourceRect != null && tile.rect != null) {
                try {
                    if (!source.isRecycled()) {
                        Rect tileRect = tile.rect;
                        int tileWidth;
                        if (tileRect.right < width) {
                            tileWidth = tileRect.width();
                        } else {
                            tileWidth = width - tileRect.left;
                        }
                        int tileHeight;
                        if (tile.rect.bottom < height) {
                            tileHeight = tile.rect.height();
                        } else {
                            tileHeight = height - tile.rect.top;
                        }
                        if (tile.rect.left - sourceRect.left + tileWidth <= source.getWidth()
                                && tile.rect.top - sourceRect.top + tileHeight <= source.getHeight()) {
                            int left = tile.rect.left;
                            int sourceLeft = sourceRect.left;
                            if (left >= sourceLeft) {
                                int top = tile.rect.top;
                                int sourceTop = sourceRect.top;
                                if (top >= sourceTop) {
                                    return Bitmap.createBitmap(source, left - sourceLeft, top - sourceTop, tileWidth,
                                            tileHeight);
                                }
                            }
                        }
                    }
                } catch (Throwable e1) {
                    Timber.e(e1);
                }
            }
            return null;
        }

        /**
         * A request stays current while its emitter is not cancelled and the overlay still shows
         * its page number; a null emitter counts as not cancelled.
         */
        public final boolean isCurrent(TileSet request, FlowableEmitter<?> requestEmitter) {
            if (requestEmitter != null && requestEmitter.isCancelled()) {
                return false;
            }
            IssuePage current = page;
            return current != null && request.pageNumber == current.pageIndex;
        }

        /**
         * Renders the request's page into target at request.scale on the pageColor background,
         * synchronized on the overlay. It returns false when the emitter is cancelled, the page
         * changed or the PDF page is missing or released, including after rendering. A successful
         * render may get the watermark and is queued for the file cache; errors are logged and the
         * render result is returned.
         */
        public final synchronized boolean renderTiles(FlowableEmitter requestEmitter, TileSet request, Bitmap target, File file) {
            FlowableEmitter baseEmitter = requestEmitter;
            boolean cancelled = baseEmitter.isCancelled();
            boolean rendered = false;
            if (!cancelled && isCurrent(request, emitter)) {
                PdfDocument document = BaseRenderView.this.controller.getPage(request.pageNumber, true);
                if (document != null && !document.isReleased()) {
                    // The watermark layer is a copy of target taken before the page is rendered
                    // into it.
                    Bitmap watermarkLayer = target.copy(target.getConfig(), true);
                    Canvas watermarkCanvas = new Canvas(watermarkLayer);
                    Canvas targetCanvas = new Canvas(target);
                    targetCanvas.drawColor(Color.WHITE);
                    try {
                        int number = request.pageNumber;
                        float requestScale = request.scale;
                        rendered = document.renderPageToBitmapWithBackground(target, number, requestScale, requestScale,
                                BaseRenderView.this.pageColor);
                        if (baseEmitter.isCancelled() || !isCurrent(request, emitter)) {
                            return false;
                        }
                        if (rendered) {
                            if (PressReaderApp.getInstance().getAppConfiguration().readingSettings.addWatermark) {
                                Service service = PressReaderApp.getInstance().getRouter()
                                        .getService(BaseRenderView.this.currentPage.issue.getSource().getServiceName());
                                String text = BaseRenderView.this.watermarkText.getText(service);
                                // Six copies of the text: two columns at x 0 and half the width,
                                // three rows at y 0 (plus the text size), half and full height.
                                // Column 0 jitters 0 to 49 px right and down, column 1 from -50 to
                                // 49 px on both axes.
                                for (int column = 0; column < 2; column++) {
                                    for (int row = 0; row < 3; row++) {
                                        int columnX = target.getWidth() * column / 2;
                                        Random random = new Random();
                                        int shift = 50;
                                        float textX = random.nextInt((column == 0 ? 0 : 50) + 50) - (column == 0 ? 0 : 50)
                                                + columnX;
                                        float textY = (row == 0 ? BaseRenderView.this.watermarkTextPaint.getTextSize() : 0.0F)
                                                + target.getHeight() * row / 2;
                                        int jitter = new Random().nextInt(50 + (column == 0 ? 0 : 50));
                                        if (column == 0) {
                                            shift = 0;
                                        }
                                        watermarkCanvas.drawText(text, textX, textY + (jitter - shift),
                                                BaseRenderView.this.watermarkTextPaint);
                                    }
                                }
                                // The layer is blended over the rendered page with watermarkPaint,
                                // whose alpha is 3.
                                targetCanvas.drawBitmap(watermarkLayer, 0.0F, 0.0F, BaseRenderView.this.watermarkPaint);
                            }
                            try {
                                // Caching failures are logged and leave the result unchanged.
                                BaseRenderView.cacheBitmap(BaseRenderView.this, target, file);
                            } catch (Throwable e1) {
                                Timber.e(e1);
                            }
                        }
                    } catch (Throwable e1) {
                        Timber.e(e1);
                    }
                    return rendered;
                }
                return false;
            }
            return false;
        }

        /**
         * Installs a freshly rendered full-page bitmap as the base layer. scale maps page
         * units to bitmap pixels. For example, a page 1000 units wide in a 500 px bitmap gives
         * scale 2 and request.scale 0.5. Returns whether the request is still current. A
         * request that is not current has its source recycled here.
         */
        public final boolean setBaseBitmap(FlowableEmitter requestEmitter, TileSet request, Bitmap source) {
            if (isCurrent(request, requestEmitter)) {
                PdfTileOverlay.this.scale = (float) page.bounds.width / source.getWidth();
                request.scale = 1.0F / PdfTileOverlay.this.scale;
                try {
                    // Tiling happens only for a bitmap larger than one 256 px tile in some
                    // dimension.
                    if (isCurrent(request, requestEmitter) && !source.isRecycled()
                            && (source.getWidth() > 256 || source.getHeight() > 256)) {
                        TileSet tileSet = new TileSet(request.pageNumber,
                                new Rect(0, 0, source.getWidth(), source.getHeight()), request.scale);
                        addTiles(tileSet.rect, tileSet.tiles, source.getWidth(), source.getHeight());
                        for (Tile tile : (ArrayList<Tile>) tileSet.tiles) {
                            if (!isCurrent(request, requestEmitter)) {
                                break;
                            }
                            tile.bitmap = cropTile(tile, source, tileSet.rect, source.getWidth(), source.getHeight());
                        }
                        if (isCurrent(request, requestEmitter) && !tileSet.hasMissingTiles()) {
                            synchronized (lock) {
                                baseTiles = tileSet;
                                for (Tile tile : (ArrayList<Tile>) tileSet.tiles) {
                                    // Each tile bitmap is replaced by an ARGB_8888 copy while the
                                    // lock is held.
                                    tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            }
                            source.recycle();
                            // With tiles installed source is null here, so the whole-page bitmap
                            // is dropped below and hasContent and draw rely on baseTiles.
                            source = null;
                        } else {
                            tileSet.recycle();
                        }
                    }
                } catch (Error e1) {
                    Timber.e(e1);
                }
                // The previous whole-page bitmap is recycled once replaced, and the final
                // isCurrent result is returned.
                if (isCurrent(request, requestEmitter)) {
                    Bitmap previous = bitmap;
                    bitmap = source;
                    if (previous != null) {
                        try {
                            if (!previous.isRecycled()) {
                                previous.recycle();
                            }
                        } catch (Throwable e1) {
                            Timber.e(e1);
                        }
                    }
                }
            } else {
                source.recycle();
            }
            return isCurrent(request, requestEmitter);
        }

        @Override
        public final SessionActivity getSource() {
            return (SessionActivity) Navigator.getActivity(BaseRenderView.this.getContext());
        }
    }

    /**
     * Scrolls one or more boxes horizontally by a pixel distance worked out at construction;
     * setCurrentPageAnimated's listener snaps when it ends.
     */
    public final class PageScrollAnimation extends Animation {
        public float lastTime = 0.0F;
        public int travelled;
        public boolean towardsNext;
        public int pageWidth;
        /**
         * Signed number of boxes to move, negative toward the next one.
         */
        public int pageCount;
        public int absPageCount;
        public float distance;

        public PageScrollAnimation(float velocity) {
            float travelledSoFar = travelled;
            travelled = (int) (Math.abs(BaseRenderView.this.offsetX) + travelledSoFar);
            towardsNext = velocity < 0.0F;
            int gap = BaseRenderView.PAGE_GAP;
            pageWidth = BaseRenderView.this.getDisplayBox().getBoxWidth() + gap;
            // Values below 8000 move one box; faster ones move velocity / (4 * pageWidth) rounded
            // half away from zero, so -12000 with pageWidth 1024 gives -3.
            pageCount = Math.abs(velocity) < 8000.0F
                    ? towardsNext ? -1 : 1
                    : (int) (velocity / (pageWidth * 4.0F) + (towardsNext ? -0.5 : 0.5));
            boolean singlePage = BaseRenderView.this.isSinglePageMode();
            if (towardsNext) {
                // The count is capped by the pages left: forward, the pages after pageIndex
                // (halved for spreads); back, pageIndex / 2 for spreads or pageIndex - 1.
                int remaining = BaseRenderView.this.currentPage.issue.getPages(false).size()
                        - BaseRenderView.this.currentPage.pageIndex;
                if (!singlePage) {
                    remaining /= 2;
                }
                if (Math.abs(pageCount) > remaining) {
                    pageCount = -remaining;
                }
            } else {
                int number = BaseRenderView.this.currentPage.pageIndex;
                int remaining;
                if (!singlePage) {
                    remaining = number / 2;
                } else {
                    remaining = number - 1;
                }
                if (Math.abs(pageCount) > remaining) {
                    pageCount = remaining;
                }
            }
            float base;
            int inset;
            float target;
            // For one box the distance lands the sibling at its centred X; for more it is a whole
            // number of box widths measured from the current start X.
            if ((absPageCount = Math.abs(pageCount)) < 2) {
                if (!towardsNext) {
                    target = BaseRenderView.this.getViewWidth() - BaseRenderView.this.offsetX + gap
                            - BaseRenderView.this.getSiblingInsetX(false);
                } else {
                    base = -BaseRenderView.this.getDisplayBox().getBoxWidth() - BaseRenderView.this.offsetX - gap;
                    inset = BaseRenderView.this.getSiblingInsetX(true);
                    target = base + inset;
                }
            } else {
                base = pageCount * pageWidth - BaseRenderView.this.offsetX;
                inset = BaseRenderView.this.getDisplayBox().getStartX();
                target = base + inset;
            }
            distance = target;
            // 500 ms for one or three boxes, 750 for two and 1000 for more than three.
            int duration = 500;
            if (absPageCount == 2) {
                duration = (int) (500 * 1.5);
            } else if (absPageCount > 3) {
                duration = 1000;
            }
            setDuration(duration);
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Each frame moves by the share of distance that the interpolated time advanced, so
            // the total equals distance; travelled wraps to 0 after each full page width.
            float delta = interpolatedTime - lastTime;
            lastTime = interpolatedTime;
            float step = distance * delta;
            float travelledSoFar = travelled;
            if ((travelled = (int) (Math.abs(step) + travelledSoFar)) >= pageWidth) {
                travelled = 0;
            }
            BaseRenderView.this.moveBy(step, 0.0F);
        }
    }

    /**
     * Moves the viewport by dx and dy in total over its duration, one frame's share at a time
     * through moveBy, so clamping applies every frame; snap overrides the default 500 ms.
     */
    public class OffsetAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float lastTime;

        public OffsetAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            lastTime = 0.0F;
            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            float frameDelta = interpolatedTime - lastTime;
            lastTime = interpolatedTime;
            BaseRenderView.this.moveBy(dx * frameDelta, dy * frameDelta);
        }
    }

    /**
     * Moves by dx and dy in total but clamps each step to keep offsetX within [width - box width,
     * 0] and offsetY within [content height - page height, 0]; a box no wider than the view does
     * not move horizontally, and steps under one pixel in both axes are not applied.
     */
    public final class FlingAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float lastTime;

        public FlingAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            lastTime = 0.0F;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            BaseRenderView view = BaseRenderView.this;
            if (view.currentPage == null) {
                return;
            }
            float frameDelta = interpolatedTime - lastTime;
            lastTime = interpolatedTime;
            int boundsWidth = view.getWidth();
            int boundsHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            float displayBoxWidth = view.getDisplayBoxWidth();
            float pageHeight = view.currentPage.bounds.height * view.zoom;
            float stepX = dx * frameDelta;
            float width = boundsWidth;
            if (displayBoxWidth <= width) {
                stepX = 0.0F;
            } else {
                float x = view.offsetX;
                float newX = x + stepX;
                if (newX > 0.0F) {
                    stepX = -x;
                } else {
                    float minX = width - displayBoxWidth;
                    if (newX < minX) {
                        stepX = minX - x;
                    }
                }
            }
            float stepY = dy * frameDelta;
            float y = view.offsetY;
            float newY = y + stepY;
            if (newY > 0.0F) {
                stepY = -y;
            } else {
                float minY = boundsHeight - pageHeight;
                if (newY < minY) {
                    stepY = minY - y;
                }
            }
            if ((int) stepX != 0 || (int) stepY != 0) {
                view.moveBy(stepX, stepY);
            }
        }
    }

    /**
     * Interpolates offsets and zoom from their values at construction to the targets and sets the
     * exact targets on the last frame. While zooming out a box at least as tall as the view,
     * offsetY is corrected for the change in top margin. Every frame notifies viewport listeners
     * and redraws.
     */
    public final class ScaleAnimation extends Animation {
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        public float marginDelta;
        public boolean tallerThanView;

        public ScaleAnimation(float newOffsetX, float newOffsetY, float newZoom) {
            targetX = newOffsetX;
            targetY = newOffsetY;
            targetZoom = newZoom;
            startX = BaseRenderView.this.offsetX;
            startY = BaseRenderView.this.offsetY;
            startZoom = BaseRenderView.this.zoom;
            // marginDelta is the top margin at the target zoom minus the one at the starting zoom.
            marginDelta = BaseRenderView.this.getTopMargin(BaseRenderView.this.currentPage, newZoom)
                    - BaseRenderView.this.getTopMargin(BaseRenderView.this.currentPage, BaseRenderView.this.zoom);
            tallerThanView = BaseRenderView.this.getDisplayBox().getHeightAt(newZoom) >= BaseRenderView.this.getViewHeight();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            BaseRenderView view = BaseRenderView.this;
            if (interpolatedTime == 1.0) {
                view.offsetX = targetX;
                view.offsetY = targetY;
                view.zoom = targetZoom;
            } else {
                view.offsetX = android.support.v4.media.b_2.interpolate(targetX, startX, interpolatedTime, startX);
                view.offsetY = android.support.v4.media.b_2.interpolate(targetY, startY, interpolatedTime, startY);
                float currentZoom = view.zoom = android.support.v4.media.b_2.interpolate(targetZoom, startZoom, interpolatedTime,
                        startZoom);
                if (tallerThanView) {
                    float margin = view.getTopMargin(view.currentPage, currentZoom);
                    if (targetZoom < view.zoom) {
                        float y = view.offsetY;
                        view.offsetY = marginDelta * interpolatedTime + y - margin;
                    }
                }
            }
            view.notifyViewportChanged();
            view.invalidate();
        }
    }

    /**
     * Starts the glows at plus or minus 100 in the drag's direction and multiplies them by 1 - t
     * each frame, so they shrink faster than linearly: frames at t 0.5 and 0.75 leave 100 * 0.5 *
     * 0.25 = 12.5.
     */
    public final class OverscrollAnimation extends Animation {
        public OverscrollAnimation(float dx, float dy) {
            BaseRenderView.this.overscrollSide = dx > 0.0F ? 100.0F : -100.0F;
            BaseRenderView.this.overscrollTop = !(dy > 0.0F) ? -100.0F : 100.0F;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            float remaining = 1.0F - interpolatedTime;
            BaseRenderView view = BaseRenderView.this;
            view.overscrollSide *= remaining;
            view.overscrollTop *= remaining;
            view.invalidate();
        }
    }

    /**
     * Snapshot written by getRenderViewState and read by restoreState; boxWidth, viewWidth and
     * singlePage let restoreState correct offsets after a size or mode change.
     */
    public static final class RenderViewState {
        public float offsetX;
        public float offsetY;
        public float zoom;
        public boolean fitZoom;
        public IssuePage page;
        public boolean singlePage;
        public float boxWidth;
        public float viewWidth;
        public DisplayBox displayBox;
    }

    /**
     * Working state for one key in onKeyDown: the normalized code, the double-press flag and the
     * renderer the key acts on.
     */
    public static final class KeyState {
        public KeyEvent event;
        public int keyCode;
        public boolean isDoublePress;
        public PageRenderer renderer;
        public boolean handled;
    }

    /**
     * Tiles of one page at one scale covering rect, in zoomed page pixels.
     */
    public static final class TileSet {
        public final ArrayList tiles = new ArrayList<>();
        public final int pageNumber;
        public final Rect rect;
        public float scale;

        public TileSet(int pageNumber, Rect rect, float scale) {
            this.pageNumber = pageNumber;
            this.rect = rect;
            this.scale = scale;
        }

        /**
         * True when any tile lacks a live bitmap; an empty set reports none missing.
         */
        public final boolean hasMissingTiles() {
            for (Tile tile : (ArrayList<Tile>) tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    continue;
                }
                return true;
            }
            return false;
        }

        public final void recycle() {
            for (Tile tile : (ArrayList<Tile>) tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            tiles.clear();
        }

        /**
         * Equality ignores the tiles: page number, scale and rect decide, which is how draw
         * recognises a repeated request.
         */
        @Override
        public final boolean equals(Object other) {
            boolean equal = false;
            if (other != null && other instanceof TileSet) {
                TileSet tileSet = (TileSet) other;
                if (pageNumber == tileSet.pageNumber && scale == tileSet.scale && rect.equals(tileSet.rect)) {
                    equal = true;
                }
            }
            return equal;
        }

        @Override
        public final String toString() {
            return String.format("Page %d %s", Integer.valueOf(pageNumber), rect);
        }
    }

    /**
     * A 256 px cell in zoomed page pixels with its bitmap, null until cropped or rendered.
     */
    public static final class Tile {
        public Bitmap bitmap;
        public final Rect rect;

        public Tile(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * Target viewport passed to setScale and built inside restoreState.
     */
    public static final class ViewportState {
        public float zoom;
        public float x;
        public float y;
    }

    public interface ReadingMapListener {
        void onReadingMapChanged();
    }

    /** Told when the view has drawn its pages (for overlays and hosts waiting on the render). */
    public interface RenderListener {
        void onRenderReady();
    }

    /**
     * Host callbacks for viewport changes, page turns and taps; notifyViewportChanged,
     * showNextPage and showPreviousPage call it without a null check.
     */
    public interface Listener {
        void onViewportChanged();

        void onPageTurnStarted();

        void onArticleTap(Article article, PointF point, int pageNumber);

        void onBadgeClick(Article article);

        void onPageChanged(IssuePage page);

        void onEmptyTap();

        void onItemClick(Object target);
    }

    /**
     * Options for snap: velocityX is set only by fling and filters article targets by direction,
     * and allowInteraction starts true and is cleared by the pinch end.
     */
    public static final class SnapOptions {
        public Float velocityX;
        public boolean snapToArticle;
        public boolean ignoreSwipe;
        public boolean allowInteraction;

        public SnapOptions(boolean snapToArticle, boolean ignoreSwipe) {
            this.snapToArticle = snapToArticle;
            this.ignoreSwipe = ignoreSwipe;
            allowInteraction = true;
        }
    }

    /**
     * A queued cache write: its file and the subscription whose disposal cancels it.
     */
    public static final class CacheEntry {
        public EmptyCompletableObserver task;
        public File file;
    }

    /**
     * Holds the input-block deadline; set replaces it with now plus delay, and the scale animation
     * listeners reset it to 0 to lift the block early.
     */
    public static final class Timer {
        public long deadline;

        public final void set(long delay) {
            deadline = System.currentTimeMillis() + delay;
        }
    }
}

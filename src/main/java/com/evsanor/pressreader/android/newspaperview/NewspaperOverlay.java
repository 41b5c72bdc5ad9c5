/*
 * Builds and draws the interactive layer over one newspaper page: link, article-text and media
 * hotspots, comment-count bubbles and a corner menu icon. setPage installs a page and first
 * releases everything derived from the previous one. After that, buildHotspots and buildBubbles
 * turn the page's links, regions and media items into Highlight collections. drawItems then
 * renders such a collection, taking a fade value from the shared animators and recording the
 * on-screen rects it gets back. Subclasses supply draw, getSource and isServiceAvailable, while
 * this class also merges page bitmap layers and runs a 100 ms refresh stream.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import callbacks.ArticleCallbacks;
import app.di3.PressReaderApp;
import app.reader.views.CommentBubble;
import app.connection.NetworkUtils;
import app.events.MultiConsumer;
import app.display.AppUtils;
import io.reactivex.disposables.Disposable;
import app.imageloader.PageBitmapLoader;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableMap;
import app.issue2.Article;
import app.issue2.IssuePage;
import app.issue2.MediaItem;
import app.issue2.PageLink;
import app.issue2.PageRect;
import app.issue2.TextContent;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import app.billing.CompletionCallback;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import app.callbacks.SessionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public abstract class NewspaperOverlay {

    /**
     * Pixel sizes set once in the static block from the display density and shared by every
     * overlay.
     */
    public static final int iconSize;
    public static final int iconMargin;
    public static final int cornerSize;

    public final boolean showMoreIcon;

    /**
     * Replaced wholesale by buildBubbles and set to null by release.
     */
    public ConcurrentLinkedQueue<NumberBubble> bubbles;
    /**
     * Null means not built yet: buildHotspots fills it only while it is null, so only release (or
     * setting it to null) lets it be rebuilt.
     */
    public ArrayList<Highlight> hotspots;
    public final ArrayList<Highlight> items = new ArrayList<Highlight>();
    /** The on-screen rectangles of the items drawn last (drawItems fills it). */
    public final ArrayList<RectF> regions = new ArrayList<RectF>();

    public volatile float scale = 1;
    public boolean hasService;

    public RectF moreRect;
    public volatile Bitmap bitmap;
    public Drawable moreIcon;

    public Bitmap cornerBitmap;
    public Bitmap cornerBitmapFlipped;

    public Highlight selectedItem;

    public IssuePage page;

    static {
        // With density 2: iconSize = 48, cornerSize = (int) 100.8 = 100, iconMargin = 4.
        iconSize = (int) (AppUtils.density * 24);
        cornerSize = (int) (iconSize * 2.1);
        iconMargin = (int) (AppUtils.density * 2);
    }

    /**
     * Without server-side interaction or a subscribed service, comment bubbles and mode-0 boxes are
     * hidden while other highlights stay live; a null anywhere in the lookup makes every highlight
     * inactive.
     */
    public static boolean isInteractive(SessionActivity session, Highlight highlight) {
        try {
            boolean interactive = PressReaderApp.getInstance().getServerConfig().interactionAllowed ||
                PressReaderApp.getInstance().getRouter().getDefaultService().isSubscribed();

            if (!interactive) {
                if (highlight instanceof CommentBubble) {
                    return false;
                }

                // article text boxes (mode 0) stay inactive
                if (highlight instanceof HighlightBox
                    && ((HighlightBox) highlight).mode == 0) {
                    return false;
                }

                return true;
            }

            return true;
        } catch (NullPointerException e) {
            Logger.error(e);
        }

        return false;
    }

    /**
     * Five shared animators over 0..60; drawItems reads their current values and divides by 60 to
     * get a 0..1 fade value.
     */
    public static final ValueAnimator[] animators = {ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60)};

    public NewspaperOverlay() {
        PressReaderApp app = PressReaderApp.getInstance();
        Resources resources = app.applicationContext.getResources();
        showMoreIcon = app.getAppConfiguration().readingSettings.addCornerPageMenu;

        int corner = resources.getColor(R.color.grey_light_7);
        moreRect = new RectF();
        moreIcon = resources.getDrawable(R.drawable.ic_more_vert_24dp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(corner);
        paint.setAlpha(60);

        // Paints a translucent right triangle (alpha 60) covering the bitmap's top-left half, with
        // its legs along the top and left edges.
        cornerBitmap = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, cornerSize);
        path.lineTo(cornerSize, 0);
        Canvas canvas = new Canvas(cornerBitmap);
        canvas.drawPath(path, paint);

        // A 90-degree rotation moves the triangle to the top-right corner, for drawMoreIcon's
        // mirrored layout.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        cornerBitmapFlipped = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), matrix, true);
    }

    /**
     * Always installs a fresh, possibly empty queue before any early return. A missing page, an
     * offline source or disabled comments therefore leave an empty queue rather than the previous
     * page's bubbles.
     */
    public final void buildBubbles() {
        boolean offline = page != null
            && page.issue != null
            && page.issue.getSource() != null
            && page.issue.getSource().isOffline;

        bubbles = new ConcurrentLinkedQueue<NumberBubble>();
        if (page == null
            || offline
            || !PressReaderApp.getInstance().getAppConfiguration().featureFlags.commentsEnabled) {
            return;
        }

        if (page.regions == null
            || page.regions.size() <= 0) {
            return;
        }

        for (Article article : page.regions) {
            TextContent content = article.getLeadBlock(false);
            // Only articles with comments and a non-null first lead-block rect get a bubble.
            if (article.commentCount <= 0 || content == null || content.items == null || content.items.isEmpty() || content.items.get(0) == null) {
                continue;
            }

            bubbles.add(new NumberBubble(article));
        }
    }

    /**
     * Drops everything derived from the current page. The bitmap is recycled, so it must not be
     * drawn afterwards. Nulling hotspots and bubbles makes the next build call start from scratch.
     */
    public void release() {
        if (loader != null) {
            loader.clear();
        }
        loader = null;
        selectedItem = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (hotspots != null) {
            hotspots.clear();
            hotspots = null;
        }

        if (bubbles != null) {
            bubbles.clear();
            bubbles = null;
        }

        page = null;
    }

    public abstract void draw(final Canvas canvas, float x, float y, float scale, boolean highlight);

    /**
     * Runs at most once per page. Once it passes the null checks it leaves hotspots non-null, even
     * if empty, so a page without links, regions or media is not rescanned. Hotspots are added in
     * a fixed order: links (mode 1), then each article's cross, parent and next links (mode 1) and
     * its lead-block rects (mode 0), then media items (mode 3).
     */
    public final void buildHotspots() {
        if (hotspots != null || page == null) {
            return;
        }

        boolean restrictedPrivacy = PressReaderApp.getInstance().getSearch().isPrivacyRestricted();
        hotspots = new ArrayList<Highlight>();
        if ((page.regions == null || page.regions.size() <= 0)
            && (page.links == null || page.links.size() <= 0)
            && (page.mediaItems == null || page.mediaItems.size() <= 0)) {
            return;
        }

        Rect hotspot;

        if (page.links != null && page.links.size() > 0) {
            for (PageLink link : page.links) {
                // Under privacy restriction, phone, email and URL links are left out entirely; the
                // type match ignores case.
                if (restrictedPrivacy &&
                    (link.type.equalsIgnoreCase("Phone") || link.type.equalsIgnoreCase("Email") || link.type.equalsIgnoreCase("Url"))) {
                    continue;
                }

                // Phone links are kept only on devices reporting the telephony feature; if the
                // check throws, the link is dropped.
                if (link.type.equalsIgnoreCase("Phone")) {
                    Context context = PressReaderApp.getInstance().applicationContext;
                    boolean hasTelephony;
                    try {
                        hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
                    } catch (Exception e) {
                        Logger.tree.error(e);
                        hasTelephony = false;
                    }
                    if (!hasTelephony) {
                        continue;
                    }
                }

                if (link.rects == null || link.rects.size() <= 0) {
                    continue;
                }

                // rects ending on the same line are merged into one hotspot
                hotspot = null;
                for (PageRect rect : link.rects) {
                    if (hotspot == null) {
                        hotspot = rect.toRect();
                        continue;
                    }

                    // A rect continues the current hotspot when their bottoms match. For example,
                    // a hotspot with bottom 120 absorbs a rect with top 100 and height 20, and its
                    // left and right widen to cover both.
                    if (hotspot.bottom == rect.top + rect.height) {
                        if (hotspot.left != rect.left) {
                            hotspot.left = Math.min(hotspot.left, rect.left);

                        }

                        if (hotspot.right != rect.left + rect.width) {
                            hotspot.right = Math.max(hotspot.right, rect.left + rect.width);
                        }
                    } else {
                        // A rect on another line closes the current hotspot as its own box and
                        // starts a new one. The last open hotspot is added after the loop.
                        hotspots.add(new HighlightBox(new RectF(hotspot), 1, link));
                        hotspot = rect.toRect();
                    }
                }

                if (hotspot != null) {
                    hotspots.add(new HighlightBox(new RectF(hotspot), 1, link));
                }
            }
        }

        if (page.regions != null) {
            for (Article article : page.regions) {
                if (article.crossLinkPage != null && article.crossLinkPage.rect != null) {
                    hotspots.add(new HighlightBox(article.crossLinkPage.rect.toRectF(1), 1, article.crossLinkPage));
                }

                if (article.parentLink != null && article.parentLink.rect != null) {
                    hotspots.add(new HighlightBox(article.parentLink.rect.toRectF(1), 1, article.parentLink));
                }

                if (article.nextLink != null && article.nextLink.rect != null) {
                    hotspots.add(new HighlightBox(article.nextLink.rect.toRectF(1), 1, article.nextLink));
                }

                // Only the article's lead block contributes text boxes, one mode-0 box per rect.
                TextContent content = article.getLeadBlock(false);
                if (content == null) {
                    continue;
                }

                if (content.items != null && content.items.size() > 0) {
                    for (PageRect rect : content.items) {
                        hotspots.add(new HighlightBox(new RectF(rect.toRect()), 0, article));
                    }
                }
            }
        }

        // Media hotspots exist only while the network is connected at build time; they are not
        // re-added if the connection comes back later.
        if (NetworkUtils.isConnected() && page.mediaItems != null) {
            for (MediaItem media : page.mediaItems) {
                hotspots.add(new HighlightBox(new RectF(media.layoutRect.toRect()), 3, media));
            }
        }
    }

    /**
     * Places the icon iconMargin in from the left edge, or from the right edge of viewWidth when
     * mirrored. It then draws the matching corner triangle and stores its box in moreRect. When
     * mirrored, that box is placed against canvasWidth rather than viewWidth.
     */
    public final void drawMoreIcon(Canvas canvas, float x, float y, int canvasWidth, int viewWidth, boolean mirror) {
        if (showMoreIcon) {
            int l = (int) x;
            l = mirror ? l + viewWidth - iconSize - iconMargin : l + iconMargin;
            moreIcon.setBounds(l, (int) y + iconMargin, l + iconSize, (int) y + iconMargin + iconSize);
            moreIcon.draw(canvas);

            Bitmap corner = mirror ? cornerBitmapFlipped : cornerBitmap;
            if (corner != null) {
                canvas.drawBitmap(corner, mirror ? viewWidth + x - corner.getWidth() : x, y, null);
                l = (int) (mirror ? canvasWidth + x - corner.getWidth() : x);
                moreRect.set(l, y, l + corner.getWidth(), y + corner.getHeight());
            }
        }
    }

    public final int getPageWidth(float scale) {
        // 0 when no page is set; otherwise the page bounds' width at the given scale, truncated to
        // int.
        return page == null ? 0 : (int) page.bounds.toRectF(scale).width();
    }

    /**
     * Draws each visible, interactive highlight and collects the non-null rects they return into
     * regions. x and y are the page origin on the canvas before the page-bounds offset is applied.
     */
    public final void drawItems(Collection<? extends Highlight> items, Canvas canvas, float x, float y, float scaleToRender, float scaleToRect, List<RectF> regions) {
        // Cleared before the early returns, so an empty item list or a missing page still leaves
        // no stale rects.
        if (regions != null) {
            regions.clear();
        }
        if (items == null
            || items.isEmpty()
            || page == null) {
            return;
        }

        int counter = 0;
        int i;
        float v;
        RectF visibleRegion, rect;


        // Shifts the origin by the page's own offset, then expresses the canvas area in page
        // coordinates. For example, x = -300 on a 1080-wide canvas gives a visible region from 300
        // to 1380.
        x += page.bounds.left * scaleToRender;
        y += page.bounds.top * scaleToRender;
        visibleRegion = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        visibleRegion.offset(-x, -y);

        for (Highlight highlight : items) {
            if (!isInteractive(getSource(), highlight) || !highlight.intersects(visibleRegion, scaleToRender)) {
                continue;
            }

            // boxes other than links (1) and media (3) share the animators in groups
            if (highlight instanceof HighlightBox
                && (i = ((HighlightBox) highlight).mode) != 1 && i != 3) {
                // Text boxes take animators in runs of five. Counters 0-4 use animator 0, 5-9 use
                // animator 1, and so on, back to animator 0 at counter 25. Links, media and
                // non-box highlights always use animator 0.
                i = (counter / animators.length) % animators.length;
                counter++;
            } else {
                i = 0;
            }

            v = ((Integer) animators[i].getAnimatedValue()).intValue() * 1f / 60f;
            // Selection uses equals, so a highlight equal to selectedItem is drawn as selected
            // even when it is a different instance.
            rect = highlight.draw(canvas, x, y, scaleToRender, scaleToRect, highlight.equals(selectedItem), v);
            if (regions != null && rect != null) {
                regions.add(rect);
            }
        }
    }

    public abstract SessionActivity getSource();

    public final boolean isAccessible(final ArticleCallbacks callback) {
        return callback != null && callback.isPageAccessible(page.pageIndex);
    }

    public abstract boolean isServiceAvailable();

    /**
     * Locked when there is no page or no available service. Otherwise it is locked only when
     * hasService is true and a non-null callback reports the page inaccessible, so a null callback
     * means unlocked.
     */
    public final boolean isLocked(final ArticleCallbacks callback) {
        if (page == null || !isServiceAvailable()) {
            return true;
        }

        return hasService && callback != null && !callback.isPageAccessible(page.pageIndex);
    }

    public PageHighlightState loader;

    /**
     * Emits a tick every 100 ms on the computation scheduler, starting with no delay. Each tick is
     * delivered on the main thread and mapped through CompletionCallback with this overlay and the
     * weak view. distinctUntilChanged passes only changed values on to MultiConsumer. The returned
     * observer is the Disposable that stops the ticks, and it must be disposed to end them.
     */
    public final Disposable scheduleRefresh(WeakReference<View> weakView) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        final Observable observable = new ObservableInterval(Math.max(0L, 0L), Math.max(0L, 100L), unit, scheduler)
            .observeOn(AndroidSchedulers.mainThread());
        final ObservableMap mapping = new ObservableMap<>(observable, new CompletionCallback(this, weakView));
        Observable stream = mapping.distinctUntilChanged();
        LambdaObserver observer = new LambdaObserver<>(new MultiConsumer(this, weakView, 6), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        stream.subscribe(observer);
        return observer;
    }

    /**
     * Loads the page's bitmap layers and returns the first one, with the second layer drawn over
     * it when both exist. Returns null when the loader yields nothing.
     */
    public final Bitmap loadPageBitmap(final int pageIndex) {
        Bitmap[] bitmaps = PageBitmapLoader.load(page.issue.getSource().getStorageKey(), pageIndex);
        if (bitmaps == null || bitmaps.length == 0) {
            return null;
        }

        try {
            // A first layer not already in RGB_565 is redrawn into a new RGB_565 buffer and the
            // original is recycled.
            if (bitmaps[0] != null && bitmaps[0].getConfig() != Bitmap.Config.RGB_565) {
                final Bitmap buffer = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(buffer);
                Paint bgPaint = new Paint();
                bgPaint.setColor(0xff000000);
                canvas.drawBitmap(bitmaps[0], 0, 0, bgPaint);
                bitmaps[0].recycle();
                bitmaps[0] = buffer;
            }

            if (bitmaps[0] != null && bitmaps[1] != null) {
                final Canvas canvas = new Canvas(bitmaps[0] != null ? bitmaps[0] : bitmaps[1]);

                Matrix matrix = new Matrix();
                // The top layer is scaled to the base width. A 1000-px base with a 500-px overlay
                // gives scale 2.0. After drawing, the overlay is recycled and its slot cleared.
                if (bitmaps[0].getWidth() != bitmaps[1].getWidth()) {
                    float scale = bitmaps[0].getWidth() * 1.0f / bitmaps[1].getWidth();
                    matrix.postScale(scale, scale);
                }

                canvas.drawBitmap(bitmaps[1], matrix, new Paint());
                bitmaps[1].recycle();
                bitmaps[1] = null;
            } else if (bitmaps[1] != null && bitmaps[1].getConfig() != Bitmap.Config.RGB_565) {
                final Bitmap buffer = Bitmap.createBitmap(bitmaps[1].getWidth(), bitmaps[1].getHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(buffer);
                Paint bgPaint = new Paint();
                bgPaint.setColor(0xff000000);
                canvas.drawBitmap(bitmaps[1], 0, 0, bgPaint);
                bitmaps[1].recycle();
                bitmaps[1] = buffer;
            }
        } catch (OutOfMemoryError error) {
            Logger.error(error);
        }

        return bitmaps[0];
    }

    /**
     * Setting the same page again is a no-op only while a bitmap is loaded. Any other call
     * releases the current state first.
     */
    public void setPage(final IssuePage newPage) {
        if (page == newPage && bitmap != null) {
            return;
        }
        release();

        this.page = newPage;
        if (page != null && page.issue != null && page.issue.getSource() != null) {
            Service service = PressReaderApp.getInstance().getRouter().getService(page.issue.getSource().getServiceName());
            // hasService mirrors the routed service's offline field. It is false when there is no
            // page, no issue, no source or no matching service.
            hasService = service != null && service.offline;
            return;
        }
        hasService = false;
    }
}

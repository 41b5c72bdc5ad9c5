/*
 * Hosts the page slider: a list of sections (horizontal with prev/next buttons on large screens,
 * vertical on phones) and a horizontal strip of page spreads, kept in step with each other.
 * setIssue fills the shared PageSliderViewController with the issue, its PDF page set, the pages
 * grouped by section and the paired spreads, then installs both adapters. Scrolling is
 * synchronised through activeView: touches record which list the user drives, and only that list's
 * scroll listener converts its offset into a proportional offset on the other list.
 * updateSectionLabel slides a floating section label along the page strip. onDetachedFromWindow
 * stops the controller, releases the PDF and drops the adapters and listener.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.download2.Issue;

import ep.odyssey.PdfDocument;

import app.io.FileIO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.issue2.IssuePage;
import app.navigation.Navigator;
import callbacks.ArticleCallbacks;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderItem;
import app.pageslider.PageSliderPageHolder;
import app.pageslider.PageSliderSection;
import app.pageslider.PageSliderSectionAdapter;
import app.pageslider.TitleViewHolder;
import app.reader.views.AppComponentCallbacks;
import app.reader.views.WindowUtils;

public class PageSliderView extends RelativeLayout {

    public static final int NO_INDEX = 0;
    public final PageSliderViewController controller;
    public final RecyclerView sectionView;
    public TextView sectionLabel;
    public final RecyclerView pageView;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the view;
     * scrollToPage sends its delayed listener calls through it.
     */
    public Handler handler = new Handler();

    /**
     * The list the user last touched or the code last drove. updateSectionPosition moves the
     * sections only when this is pageView, and scrollPagesToSection moves the pages only when it
     * is sectionView, so a programmatic scroll of one list does not echo back; null disables
     * syncing in both directions.
     */
    public View activeView;
    public PageSliderListener listener;
    /**
     * Weak so this field alone does not keep a holder alive; setHighlightedPage restores the
     * previous holder's label alpha before switching to another one.
     */
    public WeakReference<PageSliderPageHolder> highlightedPage;
    /**
     * 5 dp in pixels, e.g. 10 px at density 2; used as the gap kept between the floating section
     * label and the next section's page.
     */
    public final int pageSpacing;
    /**
     * Set on detach and never cleared in this class; setSliderVisible refuses to show the slider
     * once it is true.
     */
    public volatile boolean detached;
    /**
     * Read once from the server config, so it is fixed for the life of the view; when false the
     * page strip is hidden and getPagesHeight drops the thumbnail height.
     */
    public final boolean showThumbnails;

    public final AppComponentCallbacks componentCallbacks;

    /**
     * getLayout and isTabletLayout are overridable and are called here during construction, so a
     * subclass override must not rely on its own fields being initialised yet.
     */
    public PageSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        controller = new PageSliderViewController(this);
        showThumbnails = PressReaderApp.getInstance().getServerConfig().showPageThumbnails;
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        // An empty listener still makes the view clickable, so taps on the slider's background are
        // consumed by it instead of reaching views behind it.
        setOnClickListener(v -> {
        });

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView hide = (ImageView) findViewById(R.id.hide_page_slider);

        if (back != null) {
            // The back button is only shown in the tablet layout; both it and the hide button just
            // hide the slider.
            back.setVisibility(isTabletLayout() ? VISIBLE : GONE);
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            back.setOnClickListener(v -> setSliderVisible(false));
        }

        if (hide != null) {
            hide.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            hide.setOnClickListener(v -> setSliderVisible(false));
        }

        setFocusable(true);

        pageSpacing = (int) (5 * AppUtils.density);

        sectionLabel = (TextView) findViewById(R.id.txtSection);

        // Large screens use the horizontal section list inside sectionViewParent; phones use the
        // separate vertical list sectionViewPhone.
        if (isTabletLayout()) {
            View sectionParent = findViewById(R.id.sectionViewParent);
            if (sectionParent != null) {
                sectionParent.setVisibility(VISIBLE);
            }
            sectionView = (RecyclerView) findViewById(R.id.sectionView);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // Prev/next step the section list to the item just outside the completely visible
            // range.
            findViewById(R.id.btnSectionPrev).setOnClickListener(v -> scrollByOne(true));
            findViewById(R.id.btnSectionNext).setOnClickListener(v -> scrollByOne(false));
        } else {
            sectionView = (RecyclerView) findViewById(R.id.sectionViewPhone);
            sectionView.setVisibility(VISIBLE);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            // Pads the vertical phone list so the first section can sit near the vertical middle
            // and the last section can rise to it; getSectionScroll measures scroll against that
            // middle line.
            sectionView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    int offsetTop = 0;
                    int offsetBottom = 0;

                    if (position == 0) {
                        // Half the list height minus 44 dp, e.g. a 600 px list at density 2 gives
                        // 300 − 88 = 212 px above the first item.
                        offsetTop = (int) (sectionView.getMeasuredHeight() / 2f - (int) (44 * AppUtils.density));
                    }

                    if (position == sectionView.getAdapter().getItemCount() - 1) {
                        // Half the list height below the last item lets it scroll up to the middle
                        // line.
                        offsetBottom = (int) (sectionView.getMeasuredHeight() / 2f);
                    }

                    outRect.set(0, offsetTop, 0, offsetBottom);
                }
            });
        }

        View pageViewParent = findViewById(R.id.pageViewParent);
        // The strip's height is set from getPagesHeight before it may be hidden, so it is fixed
        // even when thumbnails are off.
        pageViewParent.getLayoutParams().height = getPagesHeight();
        if (!showThumbnails) {
            pageViewParent.setVisibility(GONE);
        }

        pageView = (RecyclerView) findViewById(R.id.pageView);
        pageView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // createItemDecoration is overridable; the default pads the strip's first and last spreads
        // by their gap.
        pageView.addItemDecoration(createItemDecoration());
        // Every page-strip scroll refreshes the section label; updateSectionPosition moves the
        // section list only while pageView is the active view.
        pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSectionPosition();
            }
        });

        // Returns false so the RecyclerView still handles the touch; the listener only records
        // which list the user is driving.
        pageView.setOnTouchListener((v, event) -> {
            activeView = pageView;
            return false;
        });

        // A section-list scroll moves the page strip only while sectionView is active, and always
        // refreshes the phone titles' appearance.
        sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollPagesToSection(PageSliderView.this);
                refreshVisibleItems();
            }
        });

        sectionView.setOnTouchListener((v, event) -> {
            activeView = sectionView;
            return false;
        });

        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so these
        // callbacks only fire while the view is attached.
        componentCallbacks = new AppComponentCallbacks() {
            @Override
            public final void onTrimMemory(int level) {
                // Locks imageCache itself, so this cancellation is serialised with any other code
                // that synchronises on the same cache object.
                synchronized (controller.imageCache) {
                    WindowUtils.cancelSafely(controller.imageCache);
                }
            }

            @Override
            public final void onConfigurationChanged(Configuration newConfig) {
                // On a configuration change while the slider is shown, the sections are
                // re-measured and rebound at once, and 200 ms later prepareShow recentres the
                // current page and the label; when hidden nothing is done.
                if (!hasContent()) {
                    return;
                }

                if (controller.visible) {
                    PageSliderSectionAdapter adapter = (PageSliderSectionAdapter) sectionView.getAdapter();
                    adapter.measureSections();
                    adapter.notifyDataSetChanged();
                    postDelayed(() -> {
                        prepareShow();
                    }, 200);
                }
            }
        };
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new PageItemDecoration();
    }

    /**
     * Maps the section list's scroll onto the page strip proportionally: scale is the strip's
     * scrollable width divided by the section content size, and the loop finds the spread covering
     * the scaled offset. Example: totalSize 5000, strip width 1000, section content 2000 → scale
     * 2; section scroll 300 → toScroll 600; with spreads 400 wide, i=0 reaches 400 < 600, i=1
     * reaches 800 ≥ 600, so spread 1 is placed at offset 400 − 600 = −200. If toScroll exceeds the
     * summed widths no scroll is made.
     */
    public static void scrollPagesToSection(PageSliderView parent) {
        if (parent.sectionView != parent.activeView || !parent.hasContent()) {
            return;
        }

        PageSliderAdapter adapter = (PageSliderAdapter) parent.pageView.getAdapter();
        float scale = (adapter.totalSize - parent.getPagesWidth()) * 1f / parent.getSectionContentSize();
        int toScroll = (int) (parent.getSectionScroll() * scale);
        int absWidth = 0;
        int i = 0;
        while (i < adapter.getItemCount()) {
            int nextWidth = absWidth + adapter.itemAt(i).totalWidth();
            if (nextWidth >= Math.abs(toScroll)) {
                ((LinearLayoutManager) parent.pageView.getLayoutManager()).scrollToPositionWithOffset(i, absWidth - toScroll);
                break;
            }
            i++;
            absWidth = nextWidth;
        }
        // Posted so the label is recomputed from the message queue after the scroll request has
        // been handed to the layout manager.
        parent.post(() -> parent.updateSectionLabel());
    }

    /**
     * Rebuilds the strip's horizontal scroll offset: the widths of all spreads before the first
     * visible one plus how far that one is shifted left. For spread 0 the leading gap is taken
     * into account: with gap 20 and left at 5 the offset is |5 − 20| = 15; with left at −30 it is
     * 30 + 20 = 50. With no visible item the loop is skipped and 0 is returned; the result is
     * never negative.
     */
    private int getPageViewScrollX() {
        if (!hasContent()) {
            return 0;
        }
        PageSliderAdapter adapter = (PageSliderAdapter) pageView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) pageView.getLayoutManager();

        int scrollX = 0;
        int pos = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < pos; i++) {
            scrollX += adapter.itemAt(i).totalWidth();
        }

        if (pos >= 0) {
            RecyclerView.ViewHolder holder = pageView.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                scrollX += Math.abs(holder.itemView.getLeft());
                if (pos == 0) {
                    if (holder.itemView.getLeft() >= 0) {
                        scrollX = Math.abs(holder.itemView.getLeft() - adapter.itemAt(0).gap);
                    } else {
                        scrollX += adapter.itemAt(0).gap;
                    }
                }
            }
        }

        return Math.max(0, scrollX);
    }

    /**
     * Before the first layout the strip's width is 0, so the screen width stands in for it in the
     * scale calculations.
     */
    private int getPagesWidth() {
        int w = pageView.getWidth();
        if (w <= 0) {
            return AppUtils.getScreenSize(getContext()).x;
        }
        return w;
    }

    /**
     * Returns the section list's scrollable extent: totalHeight is used as the full length along
     * the list, and for the horizontal list the visible width is subtracted. Example: total 1500
     * with width 1000 gives 500; with width 2000 the result would be −500, so the full 1500 is
     * returned instead, keeping this divisor positive whenever totalHeight is.
     */
    private int getSectionContentSize() {
        PageSliderSectionAdapter adapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        int size = adapter.totalHeight;
        if (((LinearLayoutManager) sectionView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            size -= sectionView.getWidth();
        }
        if (size <= 0) {
            return adapter.totalHeight;
        }
        return size;
    }

    /**
     * Estimates how far the section list has scrolled, in units of the sections' own heights, by
     * walking sections in order. Sections without a laid-out view count their full height.
     * Horizontally, sections wholly off the left edge add their height and the first one reaching
     * the edge adds its |left|, then the walk stops. Vertically, each section is compared against
     * a band of its own height ending at the list's middle line, and the walk stops at the first
     * section touching or below that line.
     */
    private int getSectionScroll() {
        if (!hasContent()) {
            return 0;
        }
        final PageSliderSectionAdapter adapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) sectionView.getLayoutManager();

        // Only a nominal rectangle width; the intersections below depend only on the vertical
        // extents.
        final int width = (int) (20 * AppUtils.density);
        final float pos = sectionView.getMeasuredHeight() / 2f;
        float scrollY = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder holder = sectionView.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                scrollY += adapter.sectionAt(i).height;
                continue;
            }

            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                scrollY += holder.itemView.getRight() <= 0
                        ? adapter.sectionAt(i).height
                        : Math.abs(holder.itemView.getLeft());

                if (holder.itemView.getRight() >= 0) {
                    break;
                }
            } else {
                if (holder.itemView.getTop() >= pos) {
                    break;
                }

                final RectF sectionRect = new RectF(0, holder.itemView.getTop(), width, holder.itemView.getBottom());
                final RectF selectedRect = new RectF(0, pos - adapter.sectionAt(i).height, width, pos);

                // RectF.intersect also shrinks sectionRect to the overlap, so the top compared on
                // the next line is the overlap's top. Example: middle 300, section height 100,
                // view 250..350 → band 200..300, overlap 250..300 = 50; its top 250 is below 200,
                // so 50 is added and the walk stops since the bottom 350 reaches 300. A view at
                // 150..250 instead overlaps 200..250 and adds 100 − 50 = 50, then the walk
                // continues.
                if (sectionRect.intersect(selectedRect)) {
                    final RectF intersectRect = new RectF(0, Math.max(sectionRect.top, selectedRect.top), width, Math.min(sectionRect.bottom, selectedRect.bottom));
                    final boolean isVisibleWhole = sectionRect.top > selectedRect.top || i == adapter.getItemCount() - 1;
                    scrollY += isVisibleWhole ? intersectRect.height() : adapter.sectionAt(i).height - intersectRect.height();
                } else {
                    scrollY += adapter.sectionAt(i).height;
                }

                if (holder.itemView.getBottom() >= pos) {
                    break;
                }
            }
        }
        return Math.max(0, (int) scrollY);
    }

    public final void setIssue(Issue issue) {
        if (issue == null || issue.articles == null) {
            return;
        }

        // Pending work started for the previous issue is dropped before the document is replaced.
        controller.disposables.clear();
        controller.imageDisposables.clear();
        controller.document = issue;
        // The old PDF is released only after the new one is created. If the new issue has no PDF,
        // controller.pageFilter is left null.
        ArticleCallbacks previousPdf = controller.pageFilter;
        controller.pageFilter = null;
        if (PdfDocument.isPDFSupported() && issue.hasPdf()) {
            controller.pageFilter = new ArticleCallbacks(issue, false);
        }
        if (previousPdf != null) {
            previousPdf.release();
        }

        // groups the pages by the section they belong to, keyed by section position
        HashMap<Integer, List<IssuePage>> sectionPages = new HashMap<>();
        // Grouping consumes the page list from the front: each section start takes consecutive
        // pages while they carry its non-empty section name or are the start page itself, and the
        // first page matching neither is left for the next start. Example: starts A at page 1 and
        // B at page 3, pages 1A 2A 3B 4B → {0: [1, 2], 1: [3, 4]}. Once controller.stopped is set
        // the loops exit and later sections get no entry.
        if (!controller.stopped) {
            List<IssuePage> sectionStarts = issue.articles.getSectionPages();
            ArrayList<IssuePage> remaining = new ArrayList<>(issue.articles.getPages(true));
            for (int i = 0; i < sectionStarts.size() && !controller.stopped; i++) {
                IssuePage start = sectionStarts.get(i);
                sectionPages.put(i, new ArrayList<>());
                while (remaining.size() > 0 && !controller.stopped) {
                    IssuePage page = remaining.get(0);
                    String name = page.sectionName;
                    boolean sameSection = name != null && name.length() != 0 && start.sectionName.equals(page.sectionName);
                    if (!sameSection && page.pageIndex != start.pageIndex) {
                        break;
                    }
                    sectionPages.get(i).add(remaining.remove(0));
                }
            }
        }
        controller.pageRanges = sectionPages;

        // Pages 1..getPageCount() that the PDF holds are recorded, each insertion made under the
        // set's own lock.
        if (controller.pageFilter != null) {
            for (int i = 1; i <= issue.getPageCount(); i++) {
                if (controller.pageFilter.hasPage(i)) {
                    synchronized (controller.pdfPages) {
                        controller.pdfPages.add(i);
                    }
                }
            }
        }
        controller.disposables.add(controller.loadThumbnails());
        controller.loadPageImages();

        // pairs pages into spreads; the first page and an even last page of a right-to-left issue stay single
        controller.pendingItems = new ArrayList<>();
        List<IssuePage> pages = issue.articles.getPages(true);
        // Example for 5 pages, if nextPage() returns the following page: 1 stays single, then 2+3
        // and 4+5 are paired. When issue.isVisible() is true and the count is even, e.g. 6, page 6
        // is left single. Taking a partner advances i past the next list entry, so that entry is
        // assumed to be the partner and gets no item of its own.
        for (int i = 0; i < pages.size(); i++) {
            IssuePage page = pages.get(i);
            IssuePage pairedPage = null;
            IssuePage candidate = page.pageIndex != 1 ? page.nextPage() : null;
            if (!issue.isVisible() || page.pageIndex != pages.size() || page.pageIndex % 2 != 0) {
                pairedPage = candidate;
            }
            PageSliderItem item = new PageSliderItem();
            item.leftPage = page;
            item.rightPage = pairedPage;
            controller.pendingItems.add(item);
            if (pairedPage != null) {
                i++;
            }
        }

        // One PageSliderSection per section start, holding its page range from the controller.
        controller.handlers = new ArrayList<>();
        for (IssuePage sectionStart : issue.articles.getSectionPages()) {
            controller.handlers.add(new PageSliderSection(sectionStart, controller.getPageRange(sectionStart)));
        }

        // A tapped section notifies the listener after the delay in scrollToPage, sets the current
        // page and calls refreshAdapters with preserve, which clears activeView before scrolling
        // the pages so the section list is left where the user tapped.
        sectionView.setAdapter(new PageSliderSectionAdapter(Navigator.getActivity(getContext()), controller) {
            @Override
            public final void onSectionTapped(TitleViewHolder holder) {
                scrollToPage(holder.item.page.pageIndex);
                activeView = sectionView;
                controller.setCurrentPage(holder.item.page);
                refreshAdapters(true, true);
            }
        });
        pageView.setAdapter(createPageAdapter());

        List<IssuePage> sectionStarts = issue.articles.getSectionPages();
        // currentPageNumber is compared against page indexes to pick the starting section. If nothing
        // matches, position stays -1.
        Integer currentPageIndex = issue.currentPageNumber;
        int position = -1;
        // Only section start pages are compared, so a current page in the middle of a section
        // finds no match.
        for (int i = 0; i < sectionStarts.size(); i++) {
            if (sectionStarts.get(i).pageIndex == currentPageIndex.intValue()) {
                position = i;
                break;
            }
        }
        sectionView.scrollToPosition(position);
    }

    /**
     * scrollToPage sits in finally, so the listener is still notified of the selected page if
     * setting the current page or refreshing throws.
     */
    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(Navigator.getActivity(getContext()), controller) {
            @Override
            public final void onPageSelected(PageSliderPageView page) {
                try {
                    controller.setCurrentPage(page.page);
                    activeView = pageView;
                    refreshAdapters(false, false);
                } finally {
                    scrollToPage(page.page.pageIndex);
                }
            }
        };
    }

    /**
     * Restarts the thumbnail load, but only when a document is set and no zipFile is open.
     */
    public final void refreshSections() {
        if (controller.document == null || controller.zipFile != null) {
            return;
        }
        controller.disposables.clear();
        controller.disposables.add(controller.loadThumbnails());
    }

    public boolean isTabletLayout() {
        return AppUtils.isLargeScreen();
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    /**
     * Guard for all syncing and refreshing: both adapters installed and non-empty; after detach
     * the adapters are null, so it returns false.
     */
    public final boolean hasContent() {
        PageSliderSectionAdapter adapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        PageSliderAdapter pages = (PageSliderAdapter) pageView.getAdapter();

        return adapter != null && pages != null && adapter.getItemCount() > 0 && pages.getItemCount() > 0;
    }

    /**
     * Thumbnail image height when thumbnails are shown, plus 50 dp; e.g. at density 2 without
     * thumbnails the strip is 100 px tall.
     */
    public int getPagesHeight() {
        return (showThumbnails ? PageSliderPageView.getImageHeight() : 0) + (int) (50 * AppUtils.density);
    }

    /**
     * Inverse of scrollPagesToSection: the page offset is divided by the same scale and the
     * section list is placed by offsetting item 0, which equals scrolling by that amount. Example:
     * scale 2 and page offset 600 → scrollToPositionWithOffset(0, −300). The label is refreshed
     * even when the sections are not moved.
     */
    public final void updateSectionPosition() {
        if (pageView == activeView) {
            if (!hasContent()) {
                return;
            }
            PageSliderAdapter pages = (PageSliderAdapter) pageView.getAdapter();
            float scale = (pages.totalSize - getPagesWidth()) * 1f / getSectionContentSize();
            int scroll = (int) (getPageViewScrollX() / scale);
            ((LinearLayoutManager) sectionView.getLayoutManager()).scrollToPositionWithOffset(0, -scroll);
        }

        updateSectionLabel();
    }

    /**
     * Clears only the page image loads; the thumbnail load held in disposables keeps running.
     */
    public final void cancelPendingUpdates() {
        getPageSliderController().imageDisposables.clear();
    }

    public final void updateController() {
        getPageSliderController().loadPageImages();
    }

    /**
     * Phone layout only: each attached child is mapped back to its item view and TitleViewHolder
     * so every visible title can update its appearance.
     */
    public final void refreshVisibleItems() {
        if (!isTabletLayout()) {
            for (int i = 0; i < sectionView.getChildCount(); i++) {
                View child = sectionView.findContainingItemView(sectionView.getChildAt(i));
                TitleViewHolder titleViewHolder = child != null ? (TitleViewHolder) sectionView.getChildViewHolder(child) : null;
                if (titleViewHolder != null) {
                    titleViewHolder.updateAppearance();
                }
            }
        }
    }

    /**
     * Makes the page strip the driving list and pulls the section list into line with it.
     */
    public void showPages() {
        activeView = pageView;
        updateSectionPosition();
    }

    /**
     * scrollToPosition brings the item just beyond the fully visible range into view; when no item
     * is completely visible nothing happens.
     */
    public final void scrollByOne(boolean prev) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) sectionView.getLayoutManager();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        if (firstPosition == RecyclerView.NO_POSITION || lastPosition == RecyclerView.NO_POSITION) { return; }

        if (prev) {
            layoutManager.scrollToPosition(firstPosition - 1);
        } else {
            layoutManager.scrollToPosition(lastPosition + 1);
        }
    }

    /**
     * Un-hides all three labels on the previously highlighted holder, then on the new one always
     * hides doubleText and hides the left or right label only when issuePage equals that side's
     * page. With a null issuePage both side labels stay opaque; with a null holder only the reset
     * happens.
     */
    public final void setHighlightedPage(PageSliderPageHolder holder, IssuePage issuePage) {

        if (highlightedPage != null) {
            PageSliderPageHolder previous = highlightedPage.get();
            if (previous != null) {
                previous.leftText.setAlpha(1f);
                previous.rightText.setAlpha(1f);
                previous.doubleText.setAlpha(1f);
            }
            highlightedPage = null;
        }
        if (holder != null) {
            this.highlightedPage = new WeakReference<>(holder);
            holder.doubleText.setAlpha(0f);
            if (issuePage == null || !issuePage.equals(holder.item.leftPage)) {
                holder.leftText.setAlpha(1f);
            } else {
                holder.leftText.setAlpha(0f);
            }
            if (issuePage == null || !issuePage.equals(holder.item.rightPage)) {
                holder.rightText.setAlpha(1f);
            } else {
                holder.rightText.setAlpha(0f);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        getContext().registerComponentCallbacks(componentCallbacks);
        super.onAttachedToWindow();
    }

    /**
     * stopped is set first; setIssue's grouping loops check it. Nulling both adapters makes
     * hasContent false and makes posted updateSectionLabel runs return early, and clearing
     * listener stops delayed scrollToPage callbacks from reaching it.
     */
    @Override
    public final void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(componentCallbacks);
        controller.stopped = true;
        controller.imageDisposables.clear();
        controller.disposables.clear();
        FileIO.close(controller.zipFile);
        controller.zipFile = null;
        ArticleCallbacks pdfDocument = controller.pageFilter;
        if (pdfDocument != null) {
            pdfDocument.release();
        }
        controller.pageFilter = null;
        activeView = null;
        sectionView.setAdapter(null);
        pageView.setAdapter(null);
        highlightedPage = null;
        detached = true;
        listener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Showing needs content, a current page, a document and an attached view; hiding needs all but
     * the current page. The listener is told before prepareShow and before the visibility change.
     * When the conditions fail, the controller is marked hidden and image loads are cancelled, but
     * the view's own visibility is left unchanged.
     */
    public final void setSliderVisible(boolean visible) {
        if (hasContent() && (!visible || getCurrentPage() != null) && !detached && controller.document != null) {
            controller.visible = visible;
            controller.imageDisposables.clear();
            if (controller.visible) {
                controller.loadPageImages();
            }
            PageSliderListener listener = this.listener;
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
            if (visible) {
                this.prepareShow();
            }
            this.setVisibility(visible ? VISIBLE : GONE);
        } else {
            controller.visible = false;
            controller.imageDisposables.clear();
            if (controller.visible) {
                controller.loadPageImages();
            }
        }
    }

    /**
     * Re-measures the sections, makes the page strip the driving list, calls setCurrentPage(null),
     * and lets refreshAdapters scroll to whatever getCurrentPage then returns. The label and the
     * phone titles are recomputed again from the message queue so they also reflect the scroll
     * that refreshAdapters requests.
     */
    public final void prepareShow() {
        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            sectionAdapter.measureSections();
        }

        activeView = pageView;
        controller.setCurrentPage(null);
        updateSectionLabel();
        refreshAdapters(false, true);
        postDelayed(() -> refreshVisibleItems(), 100);
        post(() -> updateSectionLabel());
    }

    /**
     * Tablet only. The anchor spread is the last visible one when issue.isVisible() is true,
     * otherwise the first visible one; the label then describes either its left or right page,
     * depending on how far the spread has scrolled.
     */
    public final void updateSectionLabel() {
        if (!isTabletLayout()) return;
        setHighlightedPage(null, null);
        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
        if (sectionAdapter == null || pageAdapter == null) {
            return;
        }

        LinearLayoutManager pageLayoutManager = ((LinearLayoutManager) pageView.getLayoutManager());
        Issue issue = controller.document;
        int proximityRange = (int) (15 * AppUtils.density);
        int rtlCompensate = (issue.isVisible() ? pageLayoutManager.findLastVisibleItemPosition() : pageLayoutManager.findFirstVisibleItemPosition());
        if (rtlCompensate == RecyclerView.NO_POSITION) {
            return;
        }

        PageSliderPageHolder pageHolder = (PageSliderPageHolder) pageView.findViewHolderForAdapterPosition(rtlCompensate);
        if (pageHolder == null) {
            return;
        }

        PageSliderItem item = pageAdapter.itemAt(rtlCompensate);
        PageSliderPageView targetPage = pageHolder.leftPage;
        if (issue.isVisible()) {
            if (pageHolder.rightPage.page != null && pageHolder.itemView.getRight() <= pageHolder.rightPage.getImageWidth() + pageView.getMeasuredWidth() + proximityRange) {
                targetPage = pageHolder.rightPage;
            }

        } else if (pageHolder.rightPage.page != null && pageHolder.itemView.getLeft() < -(item.leftWidth + proximityRange)) {
            targetPage = pageHolder.rightPage;
        }

        IssuePage page = targetPage.page;
        setHighlightedPage(pageHolder, page);
        // Text is rebound only when the section changes. The label's max width is limited to the
        // spread holding that section's start page: both widths when its two pages share a
        // section, otherwise the matching side. measure(0, 0) uses unspecified specs, so the
        // measured width reflects the text up to that max width.
        if (!sectionLabel.getText().equals(page.sectionName)) {
            PageSliderPageHolder.bindDirectionalText(page, sectionLabel);

            int index = pageAdapter.indexOf(controller.findHandler(page).page);
            if (index != RecyclerView.NO_POSITION) {
                item = pageAdapter.itemAt(index);
                if (item.leftPage != null && item.rightPage != null && item.leftPage.sectionName.equals(item.rightPage.sectionName)) {
                    sectionLabel.setMaxWidth(item.leftWidth + item.rightWidth);
                } else if (item.leftPage != null && item.leftPage.sectionName.equals(page.sectionName)) {
                    sectionLabel.setMaxWidth(item.leftWidth);
                } else if (item.rightPage != null && item.rightPage.sectionName.equals(page.sectionName)) {
                    sectionLabel.setMaxWidth(item.rightWidth);
                }
            }

            sectionLabel.measure(0, 0);

        }

        // When issue.isVisible() is true, the label is right-aligned 15 dp inside the spread's
        // right edge, never past the strip's right end, and pinned there when the previous page
        // shares the section. Otherwise it starts 15 dp inside the spread plus the chosen page's
        // offset in it, is pinned to 0 when the next page shares the section, and is never
        // negative; e.g. spread left −100, 30 px range and page left 300 give 230.
        int emptyWidth = getPagesWidth();

        int translateX;
        if (issue.isVisible()) {
            translateX = pageHolder.itemView.getRight() - sectionLabel.getMeasuredWidth() - proximityRange;
            translateX = Math.min(emptyWidth - sectionLabel.getMeasuredWidth(), translateX);

            IssuePage prevPage = page.previousPage();
            if (prevPage != null && prevPage.sectionName.equals(page.sectionName)) {
                translateX = emptyWidth - sectionLabel.getMeasuredWidth();
            }
        } else {
            translateX = pageHolder.itemView.getLeft() + proximityRange;
            translateX += targetPage.getLeft();

            IssuePage nextPage = page.nextPage();
            if (nextPage != null && nextPage.sectionName.equals(page.sectionName)) {
                translateX = 0;
            }
            translateX = Math.max(0, translateX);
        }

        IssuePage nextPage = issue.isVisible() ? page.nextPage() : page.previousPage();
        // skip the pages which are already shown in groups
        if (nextPage != null && pageHolder.item.leftPage != null && pageHolder.item.rightPage != null) {
            if (pageHolder.item.leftPage.sectionName.equals(pageHolder.item.rightPage.sectionName)) {
                if (pageHolder.item.leftPage == nextPage || pageHolder.item.rightPage == nextPage) {
                    nextPage = issue.isVisible() ? nextPage.nextPage() : nextPage.previousPage();
                }
            }
        }

        // When the neighbouring page opens another section and its spread is laid out, the label
        // is pushed back as that section approaches. In the other direction the neighbour's start
        // is its spread left + 15 dp (+ its right page's left if the neighbour is the right page);
        // e.g. label 200, spacing 10, start 150 → translateX 150 − 200 − 10 = −60, sliding it off
        // the left edge.
        if (nextPage != null && !nextPage.sectionName.equals(page.sectionName)) {
            int index = pageAdapter.indexOf(nextPage);
            if (index != RecyclerView.NO_POSITION) {
                PageSliderPageHolder nextPageHolder = (PageSliderPageHolder) pageView.findViewHolderForAdapterPosition(index);
                if (nextPageHolder != null) {
                    if (issue.isVisible()) {
                        int nextTransitionStart = nextPageHolder.itemView.getRight() - proximityRange;
                        if (nextPage.equals(nextPageHolder.leftPage.page) && nextPageHolder.rightPage.page != null) {
                            nextTransitionStart -= nextPageHolder.rightPage.getWidth();
                        }
                        nextTransitionStart += pageSpacing;
                        if (nextTransitionStart > pageView.getMeasuredWidth() - sectionLabel.getMeasuredWidth()) {
                            translateX = nextTransitionStart;
                        }
                    } else {
                        int nextTransitionStart = nextPageHolder.itemView.getLeft() + proximityRange;
                        if (nextPage.equals(nextPageHolder.rightPage.page)) {
                            nextTransitionStart += nextPageHolder.rightPage.getLeft();
                        }

                        if (sectionLabel.getMeasuredWidth() + pageSpacing > nextTransitionStart) {
                            translateX = nextTransitionStart - sectionLabel.getMeasuredWidth() - pageSpacing;
                        }
                    }
                }
            }
        }

        sectionLabel.setTranslationX(translateX);
        // The label is cleared when the section name is just the page number; this runs after the
        // position is set, on every call.
        if (String.valueOf(page.pageIndex).equals(page.sectionName)) {
            sectionLabel.setText("");
        }
    }

    /**
     * Rebinds both lists. With scroll, the current page's spread is brought in only when it is not
     * completely visible, placed so its left page ends at the strip's centre: width 1000 and
     * leftWidth 300 give offset 200, so the left page spans 200..500.
     */
    public final void refreshAdapters(boolean preserve, boolean scroll) {
        if (!hasContent()) {
            return;
        }

        PageSliderSectionAdapter sectionAdapter = (PageSliderSectionAdapter) sectionView.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();

        sectionAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();

        if (scroll) {
            int index = pageAdapter.indexOf(getCurrentPage());
            if (index != RecyclerView.NO_POSITION) {
                PageSliderItem item = pageAdapter.itemAt(index);

                LinearLayoutManager layoutManager = (LinearLayoutManager) pageView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                if (index < firstPosition || index > lastPosition) {
                    int offset = (int) (getPagesWidth() / 2f) - item.leftWidth;
                    if (preserve) {
                        // With activeView null neither scroll listener syncs, so this scroll
                        // leaves the section list where it is.
                        activeView = null; // prevent sectionView scrolling
                    } else {
                        activeView = pageView;
                    }
                    ((LinearLayoutManager) pageView.getLayoutManager()).scrollToPositionWithOffset(index, offset);
                    post(() -> updateSectionLabel());
                }
            }
        }
    }

    public PageSliderController getPageSliderController() {
        return controller;
    }

    private IssuePage getCurrentPage() {
        return controller.getCurrentPage();
    }

    /**
     * The listener is read when the delayed runnable runs, 200 ms later, so once
     * onDetachedFromWindow has cleared it the selection is dropped.
     */
    public final void scrollToPage(int page) {
        handler.postDelayed(() -> {
            PageSliderListener listener = this.listener;
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }, 200);
    }

    /**
     * onPageSelected receives an IssuePage pageIndex; onVisibilityChanged is called by
     * setSliderVisible before the view's visibility changes.
     */
    public interface PageSliderListener {
        void onVisibilityChanged(boolean visible);

        void onPageSelected(int page);
    }

    /**
     * The slider's page loader; this$0 is the view it refreshes, pdfPages the pages the issue's PDF holds.
     */
    public static final class PageSliderViewController extends PageSliderController {
        public final PageSliderView this$0;
        public final HashSet<Integer> pdfPages = new HashSet<>();
        /**
         * Written by setSliderVisible; the configuration callback re-measures and re-shows only
         * while it is true.
         */
        public boolean visible;

        public PageSliderViewController(PageSliderView view) {
            this.this$0 = view;
        }
    }
}

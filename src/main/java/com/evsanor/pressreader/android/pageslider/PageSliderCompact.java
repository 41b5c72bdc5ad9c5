/*
 * Compact page slider that reports a tablet layout, hides the section row and supplies its own
 * layout and item spacing. Page thumbnails are measured at the compact image height. Its adapter
 * handles a tapped page by making it current in the controller, switching the active view to the
 * page view, refreshing the adapters and scrolling to that page.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import app.display.AppUtils;

import app.imageloader.PageBitmapLoader;

import app.issue2.IssuePage;

import app.navigation.Navigator;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderPageHolder;
import app.pageslider.PageTextHolder;

public class PageSliderCompact extends PageSliderView {
    @Override
    public final void showPages() {
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        return new PageSliderCompactItemDecoration();
    }

    @Override
    public final boolean isTabletLayout() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    public PageSliderCompact(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 8 is View.GONE, so the section row takes no space in the compact layout.
        findViewById(R.id.sectionViewParent).setVisibility(8);
    }

    @Override
    public int getPagesHeight() {
        // Height is the compact image dimension plus 40dp when thumbnails are shown, otherwise 0.
        // For example, a 120px image at density 2 gives 120 + 80 = 200.
        return this.showThumbnails ? getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) + ((int) (AppUtils.density * 40.0f)) : 0;
    }

    @Override
    public final PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(Navigator.getActivity(getContext()), this.controller) {
            @Override
            public final void onPageSelected(PageSliderPageView pageSliderPageView) {
                // The scroll sits in finally, so the slider still moves to the tapped page even if
                // updating the controller or refreshing the adapters throws.
                try {
                    PageSliderCompact.this.controller.setCurrentPage(pageSliderPageView.page);
                    PageSliderCompact pageSliderCompact = PageSliderCompact.this;
                    pageSliderCompact.activeView = pageSliderCompact.pageView;
                    pageSliderCompact.refreshAdapters(false, false);
                } finally {
                    PageSliderCompact.this.scrollToPage(pageSliderPageView.page.pageIndex);
                }
            }

            @Override
            public final PageSliderPageHolder newHolder() {
                // Inflated without a parent view; the holder wraps the bare compact pages layout.
                return new PageTextHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public final int pageWidth(IssuePage issuePage) {
                // Decodes only the bitmap bounds at the compact height and uses their width,
                // matching PageSliderCompactPageView.measurePageWidth.
                return PageBitmapLoader.decodeBounds(issuePage.issue.getSource(), issuePage.pageIndex, PageSliderCompactPageView.compactImageHeight).outWidth;
            }
        };
    }
}

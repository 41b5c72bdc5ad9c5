/*
 * Page slider cell for the compact layout: it inflates its own layout and measures page width at a
 * compact image height. That height is read once from resources when the class loads and is shared
 * with the compact adapter.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;

import app.imageloader.PageBitmapLoader;

public class PageSliderCompactPageView extends PageSliderPageView {
    public static int compactImageHeight = PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);

    static {
        PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    public PageSliderCompactPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final int measurePageWidth() {
        // Same bounds-only decode as the base class, but at compactImageHeight, so widths follow
        // the smaller thumbnail height.
        return PageBitmapLoader.decodeBounds(this.page.issue.getSource(), this.page.pageIndex, compactImageHeight).outWidth;
    }
}

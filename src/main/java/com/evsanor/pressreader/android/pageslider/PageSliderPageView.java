/*
 * One thumbnail cell of the page slider. bind attaches the cell to a controller and a page, sizes
 * it to the page's decoded width and marks it current when the selected page falls inside its
 * range. refreshImage then either shows the controller's cached PageImage or calls loadImage.
 * loadImage reads the shared imageCache under its lock and decodes on an io thread when no usable
 * bitmap is cached, delivering the result on the main thread. imageDisposable tracks the one load
 * in flight, so a rebind or a new load cancels the previous one.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;

import app.display.AppUtils;

import io.reactivex.disposables.Disposable;

import app.events.DispatchingConsumer;

import app.imageloader.PageBitmapLoader;

import app.issue2.IssuePage;

import app.pageslider.PageBitmapLoadTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PageSliderPageView extends LinearLayout {
    /**
     * Read once from resources when the class loads. Subclasses can report a different height
     * through getPageImageHeight, which loadImage uses.
     */
    public static int defaultImageHeight = PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public IssuePage page;
    public Disposable imageDisposable;
    /**
     * Set the first time refreshImage runs with a page and never reset in this class.
     */
    public boolean hasBeenBound;
    public final View currentIndicator;
    public View imageTint;
    public int imageWidth;
    public View logoView;
    public final TextView pageNumberText;
    public final View pageSliderRoot;
    /**
     * One or two page indices from getPageRange; bind uses its first and last entries to bound the
     * current-page check.
     */
    public int[] pageRange;
    public final ImageView previewImage;
    public PageSliderController controller;
    public final View dividerView;

    static {
        PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    }

    public static int getImageHeight() {
        return defaultImageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getPageImageHeight() {
        return defaultImageHeight;
    }

    /**
     * Static route to the private setImage for callers outside this class.
     */
    public static void setImageFor(PageSliderPageView pageSliderPageView, PageSliderController.PageImage pageImage) {
        pageSliderPageView.setImage(pageImage);
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    private void setImage(PageSliderController.PageImage pageImage) {
        this.previewImage.setImageBitmap(pageImage.bitmap);
        // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden overlay keeps its space. The
        // logo is shown when the image is complete or has no bitmap, and hidden only over an
        // incomplete bitmap.
        this.imageTint.setVisibility(pageImage.tint ? 0 : 4);
        int i = 4;
        if (pageImage.complete || pageImage.bitmap == null) {
            i = 0;
        }
        this.logoView.setVisibility(i);
    }

    public PageSliderPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // getLayoutId is called from the constructor, so a subclass override picks the layout. The
        // views looked up below must exist in that layout, except dividerView, which bind
        // null-checks.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        this.pageSliderRoot = findViewById(R.id.pageSliderRoot);
        this.currentIndicator = findViewById(R.id.viewSliderCurrent);
        this.dividerView = findViewById(R.id.viewDivider);
        this.pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        this.previewImage = (ImageView) findViewById(R.id.imagePreview);
        this.imageTint = findViewById(R.id.imageTint);
        this.logoView = findViewById(R.id.logo);
    }

    public final void bind(PageSliderController pageSliderController, IssuePage issuePage, IssuePage issuePage2) {
        IssuePage issuePage3 = this.page;
        this.page = issuePage;
        // A null page hides the cell with GONE, resets its width and cancels any running load.
        setVisibility(issuePage == null ? 8 : 0);
        if (this.page == null) {
            this.imageWidth = 0;
            disposeImageLoad();
            return;
        }
        this.controller = pageSliderController;
        this.pageRange = pageSliderController.getPageRange(issuePage);
        // Gravity 3 is LEFT and 5 is RIGHT, so page numbers align right for reversed issues.
        this.pageNumberText.setGravity(issuePage == null || !issuePage.issue.isReversed() ? 3 : 5);
        this.imageWidth = measurePageWidth();
        // Sets the width of the root's existing layout params to the measured page width.
        this.pageSliderRoot.getLayoutParams().width = this.imageWidth;
        if (AppUtils.isLargeScreen() && issuePage != null) {
            this.pageNumberText.setText(issuePage.displayNumber);
        }
        boolean z = false;
        // The cell is current when the selected page's index lies between the first and last range
        // entries. For example, range {4, 5} with page 5 selected shows the indicator and hides
        // the divider.
        if (issuePage2 != null) {
            int i = issuePage2.pageIndex;
            int[] iArr = this.pageRange;
            if (i >= iArr[0] && i <= iArr[iArr.length - 1]) {
                z = true;
            }
        }
        this.currentIndicator.setVisibility(z ? 0 : 4);
        View view = this.dividerView;
        if (view != null) {
            view.setVisibility(!z ? 0 : 4);
        }
        ViewGroup.LayoutParams layoutParams = this.logoView.getLayoutParams();
        // The logo is 10dp narrower than the image but at most 60dp wide. At density 2, a 100px
        // image gives min(80, 120) = 80px.
        layoutParams.width = Math.min(this.imageWidth - ((int) (AppUtils.density * 10.0f)), (int) (AppUtils.density * 60.0f));
        // Only a change of page cancels the old load and clears the bitmap, so rebinding the same
        // page keeps the picture already shown.
        if (issuePage3 == null || !issuePage3.equals(issuePage)) {
            disposeImageLoad();
            this.previewImage.setImageBitmap(null);
        }
        refreshImage(false);
    }

    public int measurePageWidth() {
        IssuePage issuePage = this.page;
        // Decodes only the bitmap bounds at the default height and uses their width, so page must
        // be set before this is called.
        return PageBitmapLoader.decodeBounds(issuePage.issue.getSource(), issuePage.pageIndex, defaultImageHeight).outWidth;
    }

    public final void disposeImageLoad() {
        Disposable disposable = this.imageDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.imageDisposable.dispose();
        }
        this.imageDisposable = null;
    }

    /**
     * Passing true forces a fresh load. Otherwise nothing happens while a load is running. A
     * cached entry that is tinted and incomplete is dropped once the filter accepts the page, so
     * the page is decoded again instead of showing the tinted image.
     */
    public final void refreshImage(boolean z) {
        if (this.page != null) {
            this.hasBeenBound = true;
            if (z) {
                loadImage();
            } else if (this.imageDisposable == null || this.imageDisposable.isDisposed()) {
                PageSliderController pageSliderController = this.controller;
                IssuePage issuePage = this.page;
                PageSliderController.PageImage pageImage = null;
                synchronized (pageSliderController.imageCache) {
                    PageSliderController.PageImage peek = pageSliderController.imageCache.get(issuePage);
                    if (peek != null && !peek.complete && peek.tint) {
                        if (pageSliderController.pageFilter != null && pageSliderController.pageFilter.accepts(issuePage.pageIndex)) {
                            pageSliderController.imageCache.remove(issuePage);
                        }
                    }
                    pageImage = pageSliderController.imageCache.get(issuePage);
                }
                if (pageImage != null) {
                    setImage(pageImage);
                } else {
                    loadImage();
                }
            }
        }
    }

    public final void loadImage() {
        Single rxSingle;
        disposeImageLoad();
        PageSliderController pageSliderController = this.controller;
        IssuePage issuePage = this.page;
        int pageImageHeight = getPageImageHeight();
        synchronized (pageSliderController.imageCache) {
            PageSliderController.PageImage image = pageSliderController.imageCache.get(issuePage);
            // A missing entry, a null bitmap or a recycled bitmap triggers a decode on an io
            // thread through PageBitmapLoadTask at this view's image height. A live cached bitmap
            // is reused through Single.just, and its tint is cleared in place when the filter now
            // accepts the page.
            if (image == null || image.bitmap == null || image.bitmap.isRecycled()) {
                rxSingle = Single.create(new PageBitmapLoadTask(pageSliderController, issuePage, pageImageHeight)).subscribeOn(Schedulers.io());
            } else {
                if (image.tint && !image.complete && pageSliderController.pageFilter != null && pageSliderController.pageFilter.accepts(issuePage.pageIndex)) {
                    image.tint = false;
                }
                rxSingle = Single.just(image);
            }
        }
        // The result reaches DispatchingConsumer on the main thread. The stored disposable lets
        // disposeImageLoad cancel it when the cell is rebound.
        this.imageDisposable = rxSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 28));
    }
}

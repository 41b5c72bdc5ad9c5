/*
 * Hosts the newspaper page view, single or double page by a styled attribute, and overlays a pool
 * of logo loaders that show per-page loading progress. showLogo places a loader for a page,
 * hideLogos moves every loader aside and frees it for reuse, and refreshLogos updates progress for
 * loaders still tagged with a page. Progress comes from the ArticleCallbacks set with
 * setPdfDocumentController, which must be set before refreshLogos or showLogo can update progress.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import callbacks.ArticleCallbacks;
import app.document.PageRange;

import java.util.ArrayList;
import java.util.Set;

import styleable.Styleables;

public class NewspaperRenderView extends CoordinatorLayout {


    public ArrayList<LogoLoaderLayout> logoLoaders = new ArrayList<>();
    public ArticleCallbacks pdfController;
    public BaseRenderView currentView;


    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.NEWSPAPER_RENDER_VIEW, defStyleAttr, 0);
        // Attribute index 0 chooses the layout: 0 or absent gives a single-page view, any other
        // value a double-page view.
        int paramPagesLayout_pages = a.getInt(0, 0);
        if (paramPagesLayout_pages == 0)
            currentView = new SinglePageNewspaperView(context, null);
        else
            currentView = new DoublePageNewspaperView(context, null);

        // Index 0 keeps the page view beneath the logo loaders added later.
        addView(currentView, 0);
        a.recycle();
    }

    public BaseRenderView getCurrent() {
        return currentView;
    }

    public void setPdfDocumentController(ArticleCallbacks controller) {
        pdfController = controller;
    }


    /**
     * Moving each loader 500 pixels left puts it out of sight, and clearing its tag lets showLogo
     * reuse it for another page.
     */
    public final void hideLogos() {
        for (LogoLoaderLayout current : logoLoaders) {
            current.setTranslationX(-500);
            current.setTag(null);
        }
    }

    public final void refreshLogos() {
        if (pdfController == null)
            return;

        for (LogoLoaderLayout current : logoLoaders) {
            Integer pageNum = (Integer) current.getTag();
            if (pageNum != null) {
                updateProgress(pageNum, current);
            }
        }
    }

    /**
     * While no PDF document is open, progress is taken from the first page range whose inclusive
     * bounds contain the page, read under the pageRanges lock; for example page 5 in range 3 to 7
     * with progress 40 shows 40. A page in no range gives 0 and an open document gives 100, and
     * both 0 and 100 switch the bar to indeterminate.
     */
    public final void updateProgress(Integer pageNum, LogoLoaderLayout logoLoader) {
        int value = 0;

        ArticleCallbacks articleCallbacks = pdfController;
        if (articleCallbacks.pdfDocument == null) {
            synchronized (articleCallbacks.pageRanges) {
                Set<PageRange> pageRangeSet = articleCallbacks.pageRanges.keySet();

                for (PageRange range : pageRangeSet) {
                    if (pageNum >= range.start && pageNum <= range.end) {
                        value = range.progress;
                        break;
                    }
                }
            }
        } else {
            value = 100; // PDF is open, progress 100%
        }

        logoLoader.getProgressBar2().setIndeterminate(value <= 0 || value == 100);
        logoLoader.getProgressBar2().setProgress(value);
    }

    public final void showLogo(Integer pageNum, float x, boolean hideLogo, boolean hideProgress) {
        boolean needToAdd = true;
        LogoLoaderLayout loader = null;
        // Reuses the first loader that is free or already tagged with pageNum; only when none
        // matches is a new loader created, added to the view and pooled.
        for (LogoLoaderLayout current : logoLoaders) {
            if (current.getTag() == null || current.getTag() == pageNum) {
                needToAdd = false;
                loader = current;
                break;
            }
        }

        if (needToAdd) {
            loader = new LogoLoaderLayout(getContext(), null);
            loader.getProgressBar().setVisibility(View.GONE);
            loader.getProgressBar2().setMax(100);
            loader.getProgressBar2().setVisibility(View.VISIBLE);
            addView(loader);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) loader.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            logoLoaders.add(loader);
        }

        if (loader != null) {
            loader.setTag(pageNum);
            loader.setLogoVisibility(hideLogo ? View.INVISIBLE : View.VISIBLE);
            loader.getProgressBar2().setVisibility(hideProgress ? View.GONE : View.VISIBLE);
            // Centres the logo on x: with x 300 and a logo 80 wide, the loader starts at 260.
            loader.setTranslationX(x - loader .getLogoWidth() / 2.0f);

            if (pdfController != null)
                updateProgress(pageNum, loader);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // A double-page view receives every touch before this layout decides whether to intercept;
        // the result still comes from CoordinatorLayout.
        if (currentView instanceof DoublePageNewspaperView) {
            currentView.dispatchTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}

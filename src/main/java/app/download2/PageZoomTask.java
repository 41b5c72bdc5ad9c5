/*
 * Pre-renders the first page of an issue into the cache at the zoom the reader needs. It opens
 * page 1 through ArticleCallbacks, reads the display metrics and renders once with the page width
 * fitted to the short side of the screen. Large screens get a second render sized for single-page
 * or two-page viewing. An issue pending purchase is skipped, and callbacks is always closed when
 * it was created.
 */
package app.download2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.di3.PressReaderApp;
import app.connection.TaskExecutor;
import app.display.AppUtils;
import logging.Logger;
import callbacks.ArticleCallbacks;
import app.reader.views.WindowUtils;

import ep.odyssey.PdfDocument;

public final class PageZoomTask extends TaskExecutor.CancellableTask {
    public final IssueDownloader renderer;

    @Override
    public void run() {
        ArticleCallbacks callbacks = null;
        try {
            if (!renderer.issue.isPendingPurchase()) {
                callbacks = new ArticleCallbacks(renderer.issue, false);
                PdfDocument pdf = callbacks.renderPage(1);
                // A missing document or one without pages ends the task; the finally block still
                // closes callbacks.
                if (pdf == null || pdf.getPageCount() < 1) {
                    return;
                }
                Context context = PressReaderApp.getInstance().applicationContext;
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int pageWidth = (int) pdf.getWidth(1);
                int pageHeight = (int) pdf.getHeight(1);
                if (pageHeight > 0) {
                    int navBarHeight = AppUtils.getNavigationBarHeight(context);
                    // Example: heightPixels 1920 plus a 120 bar against widthPixels 1080 gives
                    // 1080, so a 600-wide page renders at 1.8.
                    int width = Math.min(dm.heightPixels + navBarHeight, dm.widthPixels);
                    if (pageWidth > 0) {
                        IssueDownloader.renderPageToCache(renderer, width / (float) pageWidth,
                                callbacks);
                        // The purchase state is checked again after the first render, so an issue
                        // that became pending meanwhile gets no larger zoom.
                        if (renderer.issue.isPendingPurchase()) return;
                        // Large screens get a second, larger zoom level.
                        if (AppUtils.screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            float scale;
                            if (PressReaderApp.getInstance().getServerConfig().isSinglePageMode(renderer.issue.getCid())) {
                                // In single-page mode the page width is fitted to the long side of
                                // the screen.
                                scale = Math.max(dm.heightPixels + navBarHeight, dm.widthPixels) / (float) pageWidth;
                            } else {
                                // Phones subtract nothing; other devices subtract the top and
                                // bottom insets, navigation bar and status bar from the short
                                // side.
                                int excludeSpace = (PressReaderApp.getInstance().getServerConfig().isPhone
                                        ? 0
                                        : WindowUtils.getTopInset() + navBarHeight + WindowUtils.getBottomInset() + AppUtils.getStatusBarHeight(context));
                                scale = (float) (Math.min(dm.heightPixels + navBarHeight, dm.widthPixels) - excludeSpace) / pageHeight;
                                // The height fit is capped so two pages side by side fit the long
                                // side; example: short side 1600, excludeSpace 200, page 600 by
                                // 800 gives 1.75, below the cap 2560 / 1200 ≈ 2.13, so 1.75 is
                                // used.
                                scale = Math.min(scale, (float) Math.max(dm.heightPixels + navBarHeight, dm.widthPixels) / (pageWidth * 2));
                            }
                            IssueDownloader.renderPageToCache(renderer, scale, callbacks);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable from rendering or the display lookup is logged instead of leaving run.
            Logger.logError(t);
        } finally {
            if (callbacks != null) callbacks.close();
        }
    }

    public PageZoomTask(final IssueDownloader renderer) {
        this.renderer = renderer;
    }
}

/*
 * Shows a page preview in two stacked image views and can slide the current page out while fading
 * the next one in. showPage cancels any pending Glide request and loads either a PdfImageModel or
 * the page id itself. It scales the result to the first view's size, then either posts it to be
 * set or starts the slide animations. A failed load clears currentPageId and posts a refresh that
 * empties both images. animateVisibility fades the preview with a ValueAnimator, showing the
 * containers at the start and hiding them at the end. Each constructor calls initViews first, so
 * the view fields are set before any other method runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.evsanor.ledevoirandroid.R;

import app.issue2.Article;
import app.pdfrender.PdfImageModel;
import app.reading.article.PagePreviewAlphaListener;
import app.tasks.TaskRunnable;

import images.ImageSetter;

import callbacks.ArticleCallbacks;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import anim.AnimationStarter;

public class AnimatedPagePreview extends FrameLayout {

    public static final int DEFAULT_STATE = 0;

    // Two images display animation on pdf page
    public ImageView firstPageView;
    public ImageView secondPageView;
    public View firstContainer;
    public View secondContainer;

    /**
     * The PdfImageModel path is used only when this is set and the article has an issue with issue
     * info.
     */
    public ArticleCallbacks pdfDocumentController;
    /**
     * Holds the latest Glide future, so the next showPage call can cancel a load that is still
     * running.
     */
    public FutureTarget loadRequest;

    // Save current page id to prevent multiple loading of the same page
    public String currentPageId;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void showPage(Article article, String pageId , boolean isLeft, boolean fire) {
        // currentPageId is set before the load completes. A repeat call made while loading is
        // skipped too, and only onLoadFailed clears it to allow a retry.
        if (pageId == null || pageId.equals(currentPageId)) {
            return;
        }
        if (loadRequest != null) {
            loadRequest.cancel(true);
        }
        currentPageId = pageId;

        RequestManager glideRequest = Glide.with(secondPageView.getContext());

        final Object imageResource;
        if (pdfDocumentController != null && article != null && article.issue != null && article.issue.getIssueInfo() != null) {
            imageResource = new PdfImageModel(pdfDocumentController, article.fallbackPublication);
        } else {
            imageResource = pageId;
        }

        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the full image arrives and
        // all scaling happens in the listener.
        loadRequest = (FutureTarget) glideRequest.load(imageResource)
                .listener(new AnimationCallback() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int reqWidth = firstPageView.getWidth();
                        int reqHeight = firstPageView.getHeight();
                        // Before layout the view reports zero size. In that case the resource is
                        // used unscaled.
                        if (reqWidth != 0 && reqHeight != 0) {
                            // Requires that Glide delivers a BitmapDrawable for this model.
                            Bitmap srcBmp = ((BitmapDrawable) resource).getBitmap();
                            Matrix matrix = new Matrix();
                            float scale;
                            float dx = 0;
                            // Compares aspect ratios by cross-multiplying, which avoids division.
                            // A 200x100 bitmap in a 100x100 view is wider, so scale = 1.0 and dx =
                            // (100 - 200) * 0.5 = -50, centering it and cropping 50px on each
                            // side. A taller bitmap is scaled to the width and aligned to the top.
                            if (srcBmp.getWidth() * reqHeight > srcBmp.getHeight() * reqWidth) {
                                scale = (float) reqHeight / (float) srcBmp.getHeight();
                                dx = (reqWidth - srcBmp.getWidth() * scale) * 0.5f;
                            } else {
                                scale = (float) reqWidth / (float) srcBmp.getWidth();
                            }
                            matrix.setScale(scale, scale);
                            // Adding 0.5 before the int cast rounds a positive offset to the
                            // nearest pixel; for example, 12.6 becomes 13.
                            dx += 0.5f;
                            matrix.postTranslate((int) dx, 0);
                            Bitmap dstBmp = Bitmap.createBitmap(reqWidth,
                                    reqHeight,
                                    srcBmp.getConfig() != null ? srcBmp.getConfig() : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(dstBmp);
                            canvas.drawBitmap(srcBmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                            // Detaches dstBmp from the canvas once drawing is done.
                            canvas.setBitmap(null);
                            resource = new BitmapDrawable(firstPageView.getResources(), dstBmp);
                        }
                        // Post image to imageView when it is ready
                        if (!fire) {
                            // Returning true below tells Glide the listener has handled the
                            // resource, so the target is not notified. The animated path returns
                            // false instead.
                            firstPageView.post(new ImageSetter(this, resource, 3));
                        } else {
                            // Prepare animation if ready to play
                            int width = firstPageView.getWidth() / 2;
                            AnimationSet slideLeft = createSlideAnimation(AnimatedPagePreview.this, 0, isLeft ? -width : width, 1f, 0f, 400);
                            AnimationSet slideRight = createSlideAnimation(AnimatedPagePreview.this, isLeft ? width : -width, 0, 0f, 1f, 266);

                            slideLeft.setAnimationListener(new DrawableFadeListener(this, resource));

                            firstContainer.post(new AnimationStarter(this, resource, slideLeft, slideRight, 2));
                            return false;
                        }
                        return true;
                    }
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Clearing the id lets the same page be requested again after the failure.
                        currentPageId = null;
                        post(new TaskRunnable(this, TaskRunnable.TYPE_ANIMATED_PAGE_PREVIEW_REFRESH));
                        return false;
                    }
                }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static AnimationSet createSlideAnimation(AnimatedPagePreview AnimatedPagePreview, float startX, float endX, float startAlpha, float endAlpha, int duration) {
        // With true, the set shares one interpolator across its children. The duration set on the
        // set applies to both the slide and the fade.
        AnimationSet animation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        animation.addAnimation(translateAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setDuration(duration);
        return animation;
    }

    public final void hideWithAnimation() {
        // 8 is View.GONE, and the duration is 0, so the alpha drops from 1 to 0 at once and the
        // views are hidden in onAnimationEnd.
        animateVisibility(8, 0, 1f, 0f);
    }

    public final void animateVisibility(final int visibility, int duration, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new PagePreviewAlphaListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // VISIBLE is applied at the start so a fade-in can be seen, and GONE at the end so
                // a fade-out can finish. Any other visibility value is applied by neither
                // callback.
                if (visibility == View.VISIBLE) {
                    setVisibility(visibility);
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (visibility == View.GONE) {
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }
        });
        animator.start();
    }

    /**
     * The page could not be loaded: neither image keeps showing an earlier page.
     */
    public final void refresh() {
        firstPageView.setImageDrawable(null);
        secondPageView.setImageDrawable(null);
    }

    /**
     * getOuter gives whoever holds the listener access to the enclosing preview, such as the
     * runnables that showPage constructs with this.
     */
    public abstract class AnimationCallback implements RequestListener<Drawable> {
        public final AnimatedPagePreview getOuter() {
            return AnimatedPagePreview.this;
        }
    }

    public void setPdfDocumentController(ArticleCallbacks pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    public final void initViews() {
        // Inflation attaches the layout as children of this FrameLayout. The four view fields stay
        // null until the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
        firstPageView = findViewById(R.id.page_preview_1);
        secondPageView = findViewById(R.id.page_preview_2);
        firstContainer = findViewById(R.id.page_preview_container_1);
        secondContainer = findViewById(R.id.page_preview_container_2);
    }
}

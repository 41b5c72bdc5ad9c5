/*
 * Colors a toolbar area and its title from the theme. The constructor reads colorPrimary and
 * colorTintPrimary from the container's theme and keeps the non-null views from the given list.
 * applyTheme paints the background and tints the toolbar's text, image buttons and menu icons. It
 * then fills the title with a masthead bitmap, a loaded preview or logo, or plain text.
 * translateView slides a view vertically and keeps the animating flag true while that animation
 * runs.
 */
package app.reader.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.display.AppUtils;
import app.talverex.ArticleDrawableTarget;
import app.talverex.ArticleBitmapTarget;
import app.issue2.Article;
import app.issue2.Issue;
import logging.Logger;
import app.reading.ReaderToolbarTinter;
import com.appboy.ui.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Iterator;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public abstract class ToolbarTinter {
    public ViewGroup container;
    /**
     * The non-null views from the constructor's list, in list order.
     */
    public View[] views;
    /**
     * Set true when a translateView animation starts and false in onAnimationEnd, which the
     * framework also calls after a cancel.
     */
    public boolean animating;
    public int primaryColor;
    public int tintColor;

    public ToolbarTinter(ViewGroup viewGroup, List list) {
        container = viewGroup;
        Context context = viewGroup.getContext();
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final color value
        // rather than a resource id.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        primaryColor = typedValue.data;
        Context context2 = viewGroup.getContext();
        TypedValue typedValue2 = new TypedValue();
        context2.getTheme().resolveAttribute(com.evsanor.ledevoirandroid.R.attr.colorTintPrimary,
                typedValue2, true);
        tintColor = typedValue2.data;
        // Null entries are removed through the iterator, which changes the caller's list in place,
        // so that list must support removal.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
        // The array is sized after the removal, so it holds only non-null views.
        this.views = (View[]) list.toArray(new View[list.size()]);
    }

    public abstract void onSizeChanged(int i, int i2);

    public final void translateView(View view, int i) {
        // Example: translateView(v, -120) moves v to 120 px above its layout position over 250 ms,
        // speeding up as it goes; setting this listener replaces any earlier listener on that
        // view's animator.
        view.animate().translationY((float) i).setDuration(250L).setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public final void applyTheme(final boolean z) {
        // With z false nothing is changed, not even the background.
        if (!z) {
            return;
        }
        String str2;
        String str3;
        container.setBackgroundColor(primaryColor);
        int i = tintColor;
        // A container that is itself a Toolbar is tinted directly; otherwise only the first
        // Toolbar among its direct children is tinted, and none if there is none.
        if (container instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) container;
            toolbar.setTitleTextColor(i);
            toolbar.setSubtitleTextColor(i);
            tintToolbar(toolbar, i);
        } else {
            for (int i3 = 0; i3 < container.getChildCount(); i3++) {
                View childAt = container.getChildAt(i3);
                if (childAt instanceof Toolbar) {
                    Toolbar toolbar2 = (Toolbar) childAt;
                    toolbar2.setTitleTextColor(i);
                    toolbar2.setSubtitleTextColor(i);
                    tintToolbar(toolbar2, i);
                    break;
                }
            }
        }
        // These casts require the instance to be both a ReaderToolbarTinter and an
        // ArticleDetailsView.ArticleToolbarTinter; any other subclass throws ClassCastException
        // here.
        ReaderToolbarTinter readerTinter = (ReaderToolbarTinter) this;
        // z2 allows image titles: it holds when the logo is forced or the tint color equals
        // logoTintColor.
        boolean z2 = readerTinter.forceLogo || i == readerTinter.logoTintColor;
        ArticleDetailsView outer = ((ArticleDetailsView.ArticleToolbarTinter) this).outer;
        Article article = outer.article;
        // Pick an image URL (str3) and a text title (str2) from the issue, the lead block or the source.
        if (article != null) {
            Issue issue = article.issue;
            if (issue != null) {
                // When a white masthead file exists and z2 holds, it is decoded and set as the
                // left drawable, the text is cleared and the method returns; anything thrown is
                // logged and the code falls through with no image URL.
                if (issue.getIssueInfo() != null && outer.article.issue.getIssueInfo().getWhiteMastheadFile().exists()) {
                    if (z2) {
                        try {
                            Bitmap decodeFile =
                                    BitmapFactory.decodeFile(outer.article.issue.getIssueInfo()
                                            .getWhiteMastheadFile()
                                            .getAbsolutePath());
                            TextView titleImage = outer.toolbarTitleImage;
                            if (titleImage != null) {
                                titleImage.setCompoundDrawablesWithIntrinsicBounds(
                                        new BitmapDrawable(outer.toolbarTitle.getResources(),
                                                decodeFile), null, null, null);
                            } else {
                                outer.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        new BitmapDrawable(outer.toolbarTitle.getResources(),
                                                decodeFile), null, null, null);
                            }
                            outer.toolbarTitle.setText("");
                            return;
                        } catch (Throwable th) {
                            Logger.log(th);
                        }
                    }
                    str3 = null;
                } else if (outer.article.issue.hasPreview()) {
                    // The preview is requested at 24 dp; for example, density 3.0 gives a size of
                    // (int) 72.0 = 72.
                    str3 = outer.article.issue.getPreviewUrl((int) (AppUtils.density * 24.0f));
                } else {
                    str3 = null;
                }
                // The title text prefers the issue title, then the lead block text, and otherwise
                // null.
                str2 = outer.article.issue.getTitle() != null ? outer.article.issue.getTitle()
                        : outer.article.getLeadBlock(true) != null ? outer.article.getLeadBlock(true).text : null;
            } else if (article.getLeadBlock(true) != null) {
                str2 = outer.article.getLeadBlock(true).text;
                str3 = null;
            } else if (!outer.isTextOnlySource()) {
                str3 = null;
                str2 = null;
            } else {
                str2 = outer.article.source.getName();
                str3 = null;
            }
        } else {
            str3 = null;
            str2 = null;
        }
        // With a URL and z2, Glide loads the bitmap into an ArticleBitmapTarget, which receives it
        // asynchronously after this method returns.
        if (str3 != null && z2) {
            RequestBuilder request = Glide.with(outer.toolbarTitle.getContext())
                    .asBitmap()
                    .load(str3);
            request.into(new ArticleBitmapTarget(outer));
        } else if (outer.isImageOnlySource() && z2) {
            RequestBuilder request = (RequestBuilder) Glide
                    .with(outer.toolbarTitle.getContext())
                    .asDrawable()
                    .load(com.evsanor.ledevoirandroid.R.drawable.logo_toolbar)
                    .apply(new RequestOptions().override(AppUtils.getScreenSize(outer.toolbarTitle
                            .getContext()).x, (int) (AppUtils.density * 24.0f)))
                    .fitCenter();
            request.into(new ArticleDrawableTarget(outer));
        } else {
            // Text path: any drawable left from an earlier image title is cleared first, then str2
            // is set, and it may be null.
            TextView titleImage = outer.toolbarTitleImage;
            if (titleImage != null) {
                titleImage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            } else {
                outer.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
            outer.toolbarTitle.setText(str2);
        }
    }

    /**
     * Tints the direct children of a toolbar. ImageButtons get the filter directly; inside an
     * ActionMenuView, item views get their compound drawables tinted later, and other image views
     * are tinted at once.
     */
    public final void tintToolbar(Toolbar toolbar, int i) {
        for (int i2 = 0; i2 < toolbar.getChildCount(); i2++) {
            final View childAt = toolbar.getChildAt(i2);
            // SRC_ATOP keeps each drawable's alpha and replaces its color with the tint, so icon
            // shapes stay intact.
            final PorterDuffColorFilter porterDuffColorFilter =
                    new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP);
            if (childAt instanceof ImageButton) {
                ((ImageButton) childAt).setColorFilter(porterDuffColorFilter);
            }
            if (childAt instanceof ActionMenuView) {
                int i4 = 0;
                while (i4 < ((ActionMenuView) childAt).getChildCount()) {
                    final View childAt2 = ((ActionMenuView) childAt).getChildAt(i4);
                    if (childAt2 instanceof ActionMenuItemView) {
                        // A ColorFilterRunnable is posted for each non-null slot of the four
                        // compound drawables, so the filters are applied later on the view's
                        // thread rather than inside this loop.
                        int length = ((ActionMenuItemView) childAt2).getCompoundDrawables().length;
                        for (int i5 = 0; i5 < length; i5++) {
                            if (((ActionMenuItemView) childAt2).getCompoundDrawables()[i5] != null) {
                                childAt2.post(new ColorFilterRunnable(childAt2, i5, porterDuffColorFilter));
                            }
                        }
                    } else if (childAt2 instanceof ImageView) {
                        ((ImageView) childAt2).setColorFilter(porterDuffColorFilter);
                    }
                    i4++;
                }
            }
        }
    }
}

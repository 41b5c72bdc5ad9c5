/*
 * Gives typed access to the views of the article_content layout. inflate builds the layout without
 * attaching it and attaches it through parent.addView only when asked, then hands the root to
 * bind. bind looks up each required child by id in a fixed order. It returns a binding holding all
 * of them or throws naming the first id it could not find. The root itself must be a FrameLayout.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;

/**
 * Every field is set once by bind and never null, since bind throws instead of building a partial
 * binding.
 */
public final class ArticleContentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout bottomToolbar;
    public final ViewPager2 viewPager;
    public final AnimatedPagePreview pagePreview;
    public final TalveRexBlock talveRexBlock;
    public final ImageView bNext;
    public final ImageView bPrevious;
    public final FrameLayout bannerHolderBottom;
    public final FrameLayout adFrameLayout;
    public final ImageView adClose;
    public final ProgressBar progress;
    public final FrameLayout adFrame;

    public ArticleContentBinding(FrameLayout rootView, Toolbar toolbar, LinearLayout bottomToolbar, ViewPager2 viewPager, AnimatedPagePreview pagePreview, TalveRexBlock talveRexBlock, ImageView bNext, ImageView bPrevious, FrameLayout bannerHolderBottom, FrameLayout adFrameLayout, ImageView adClose, ProgressBar progress, FrameLayout adFrame) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.bottomToolbar = bottomToolbar;
        this.viewPager = viewPager;
        this.pagePreview = pagePreview;
        this.talveRexBlock = talveRexBlock;
        this.bNext = bNext;
        this.bPrevious = bPrevious;
        this.bannerHolderBottom = bannerHolderBottom;
        this.adFrameLayout = adFrameLayout;
        this.adClose = adClose;
        this.progress = progress;
        this.adFrame = adFrame;
    }

    /**
     * With no parent, the root's layout parameters are not taken from any container.
     */
    public static ArticleContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ArticleContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The attachToParent flag decides attachment instead,
        // so parent must be non-null when that flag is true.
        View root = inflater.inflate(R.layout.article_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArticleContentBinding bind(View rootView) {
        // Holds the id under lookup, so the throw after the block can name the view that was
        // missing.
        int id = 0;
        // Any break leaves this labelled block and falls through to the throw; only a complete
        // lookup returns from inside it.
        missingId: {
            id = R.id.toolbar;
            // ViewBindings.findChildViewById looks among rootView's descendants and returns null
            // when none has the id.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.bottom_toolbar;
            LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.page_preview;
            AnimatedPagePreview pagePreview = ViewBindings.findChildViewById(rootView, id);
            if (pagePreview == null) {
                break missingId;
            }
            id = R.id.talve_rex_block;
            TalveRexBlock talveRexBlock = ViewBindings.findChildViewById(rootView, id);
            if (talveRexBlock == null) {
                break missingId;
            }
            id = R.id.b_next;
            ImageView bNext = ViewBindings.findChildViewById(rootView, id);
            if (bNext == null) {
                break missingId;
            }
            id = R.id.b_previous;
            ImageView bPrevious = ViewBindings.findChildViewById(rootView, id);
            if (bPrevious == null) {
                break missingId;
            }
            id = R.id.banner_holder_bottom;
            FrameLayout bannerHolderBottom = ViewBindings.findChildViewById(rootView, id);
            if (bannerHolderBottom == null) {
                break missingId;
            }
            id = R.id.ad_frame_layout;
            FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (adFrameLayout == null) {
                break missingId;
            }
            id = R.id.ad_close;
            ImageView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.ad_frame;
            FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
            if (adFrame == null) {
                break missingId;
            }
            // The cast fails with a ClassCastException if the layout's root is not a FrameLayout.
            return new ArticleContentBinding((FrameLayout) rootView, toolbar, bottomToolbar, viewPager, pagePreview, talveRexBlock, bNext, bPrevious, bannerHolderBottom, adFrameLayout, adClose, progress, adFrame);
        }
        // getResourceName gives the full "package:id/name" form of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

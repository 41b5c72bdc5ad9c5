/*
 * Holds direct references to the views of the article image gallery layout: a pager, a playback
 * bar with previous, play and next buttons, and an optional background and close button. inflate
 * builds the layout and hands its root to bind, which looks up each view by id under that root.
 * bind either returns a binding with every required view or throws, naming the first required id
 * that is absent.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evsanor.ledevoirandroid.R;

public final class ArticleImageGalleryBinding implements ViewBinding {
    public final View rootView;
    public final ViewPager articleGallery;
    /**
     * May be null, since bind keeps this lookup's result even when nothing is found.
     */
    public final View dialogBackground;
    /**
     * May be null for the same reason as dialogBackground.
     */
    public final ImageView ivClose;
    public final LinearLayout playbackControlBar;
    public final ImageView playbackControlNext;
    public final ImageView playbackControlPlay;
    public final ImageView playbackControlPrev;

    public ArticleImageGalleryBinding(View rootView, ViewPager articleGallery, View dialogBackground, ImageView ivClose,
            LinearLayout playbackControlBar, ImageView playbackControlNext, ImageView playbackControlPlay, ImageView playbackControlPrev) {
        this.rootView = rootView;
        this.articleGallery = articleGallery;
        this.dialogBackground = dialogBackground;
        this.ivClose = ivClose;
        this.playbackControlBar = playbackControlBar;
        this.playbackControlNext = playbackControlNext;
        this.playbackControlPlay = playbackControlPlay;
        this.playbackControlPrev = playbackControlPrev;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ArticleImageGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root get layout params suited to
        // parent's type. The root is then added by hand only when asked, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.article_image_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The background and close button are optional; every other view must be there.
     */
    public static ArticleImageGalleryBinding bind(View rootView) {
        // id always holds the last required id looked up, so when a lookup fails the exception
        // below names exactly that view.
        int id = R.id.article_gallery;
        ViewPager articleGallery = ViewBindings.findChildViewById(rootView, id);
        if (articleGallery != null) {
            id = R.id.playback_control_bar;
            LinearLayout playbackControlBar = ViewBindings.findChildViewById(rootView, id);
            if (playbackControlBar != null) {
                id = R.id.playback_control_next;
                ImageView playbackControlNext = ViewBindings.findChildViewById(rootView, id);
                if (playbackControlNext != null) {
                    id = R.id.playback_control_play;
                    ImageView playbackControlPlay = ViewBindings.findChildViewById(rootView, id);
                    if (playbackControlPlay != null) {
                        id = R.id.playback_control_prev;
                        ImageView playbackControlPrev = ViewBindings.findChildViewById(rootView, id);
                        if (playbackControlPrev != null) {
                            // These two lookups leave id untouched and never stop the binding,
                            // whatever they return.
                            View dialogBackground = ViewBindings.findChildViewById(rootView, R.id.dialog_background);
                            ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
                            return new ArticleImageGalleryBinding(rootView, articleGallery, dialogBackground, ivClose,
                                    playbackControlBar, playbackControlNext, playbackControlPlay, playbackControlPrev);
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the message gives the resource name of the
        // id that failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Binds the fragment_articleview layout. Its root FrameLayout holds a background view and an
 * included article_content subtree, which gets its own ArticleContentBinding. Inflation and lookup
 * follow the same pattern as the other generated bindings: inflate without attaching, add to the
 * parent only on request, and throw naming the first missing id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evsanor.ledevoirandroid.R;

public final class FragmentArticleviewBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ArticleContentBinding articleContent;
    public final View backgroundView;

    public FragmentArticleviewBinding(FrameLayout rootView, ArticleContentBinding articleContent, View backgroundView) {
        this.rootView = rootView;
        this.articleContent = articleContent;
        this.backgroundView = backgroundView;
    }

    public static FragmentArticleviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentArticleviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_articleview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentArticleviewBinding bind(View rootView) {
        int id = 0;
        missingId: {
            id = R.id.article_content;
            // Kept as a plain View so any view type with this id is accepted before its own
            // children are bound.
            View articleContent = ViewBindings.findChildViewById(rootView, id);
            if (articleContent == null) {
                break missingId;
            }
            // The nested bind runs before background_view is checked. If one of the article views
            // is missing, its exception, naming the inner id, is what the caller sees.
            ArticleContentBinding articleContentBinding = ArticleContentBinding.bind(articleContent);
            id = R.id.background_view;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }
            // The root must be a FrameLayout or this cast throws.
            return new FragmentArticleviewBinding((FrameLayout) rootView, articleContentBinding, backgroundView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds a LinearLayout root, an ArticleImageGalleryFragment and a second LinearLayout, all
 * supplied by the caller. getRoot returns root, not container.
 */
package app.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import gallery.ArticleImageGalleryFragment;

public final class LinearLayoutViewHolder implements ViewBinding {
    public final LinearLayout root;

    public final ArticleImageGalleryFragment gallery;

    public final LinearLayout container;

    public LinearLayoutViewHolder(LinearLayout linearLayout, ArticleImageGalleryFragment articleImageGalleryFragment, LinearLayout linearLayout2) {
        this.root = linearLayout;
        this.gallery = articleImageGalleryFragment;
        this.container = linearLayout2;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}

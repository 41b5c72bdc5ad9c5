/*
 * Binds the views of the catalog layout by id and holds them as public fields. inflate inflates
 * the layout, adds the root to the parent when asked, and hands the root to bind. bind looks up
 * each id under the root and keeps the id of the latest required lookup in a local, so that a
 * missing required view can be named in the exception. Some views are looked up without a check,
 * so their fields may be null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.IssuesRemaining;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import com.evsanor.pressreader.android.view.OrderImageTitleLayout;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.OrderMiroVikLogo;
import com.evsanor.pressreader.android.view.OrderScrollView;

/**
 * The issue order screen (layout catalog): masthead bar, cover, issue details and supplements.
 */
public final class CatalogBinding implements ViewBinding {
    /**
     * The view that bind was given; getRoot returns it unchanged.
     */
    public final View rootView;
    public final AppBarLayout appBar;
    public final View titleContainer;
    public final TextView toolbarMasthead;
    public final View overlay;
    public final View orderscreenFollowButton;
    /**
     * This field and the next three are not checked by bind, so any of them may be null.
     */
    public final ImageView orderButton;
    public final TextView subtitle;
    public final OrderImageTitleLayout orderImageTitle;
    public final OrderScrollView scrollTop;
    public final View headerLayout;
    /**
     * headerView and coverContainer are unchecked lookups and may be null.
     */
    public final View headerView;
    public final View coverContainer;
    public final ImageView coverImage;
    public final OrderImageView orderThumbnail;
    /**
     * thumbnailView and logoLoader are unchecked lookups and may be null.
     */
    public final View thumbnailView;
    public final LogoLoaderLayout logoLoader;
    public final OrderMiroVikLogo orderMiroVikLogo;
    public final IssuesRemaining issuesRemaining;
    /**
     * scrollBottom and supplementHeader are unchecked lookups and may be null.
     */
    public final OrderScrollView scrollBottom;
    public final View supplementHeader;
    public final LinearLayout orderSupplementContainer;

    /**
     * Private, so bind is the only way to build a binding, and only after every required view was
     * found.
     */
    private CatalogBinding(View rootView, AppBarLayout appBar, View titleContainer, TextView toolbarMasthead, View overlay, View orderscreenFollowButton, ImageView orderButton, TextView subtitle, OrderImageTitleLayout orderImageTitle, OrderScrollView scrollTop, View headerLayout, View headerView, View coverContainer, ImageView coverImage, OrderImageView orderThumbnail, View thumbnailView, LogoLoaderLayout logoLoader, OrderMiroVikLogo orderMiroVikLogo, IssuesRemaining issuesRemaining, OrderScrollView scrollBottom, View supplementHeader, LinearLayout orderSupplementContainer) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.titleContainer = titleContainer;
        this.toolbarMasthead = toolbarMasthead;
        this.overlay = overlay;
        this.orderscreenFollowButton = orderscreenFollowButton;
        this.orderButton = orderButton;
        this.subtitle = subtitle;
        this.orderImageTitle = orderImageTitle;
        this.scrollTop = scrollTop;
        this.headerLayout = headerLayout;
        this.headerView = headerView;
        this.coverContainer = coverContainer;
        this.coverImage = coverImage;
        this.orderThumbnail = orderThumbnail;
        this.thumbnailView = thumbnailView;
        this.logoLoader = logoLoader;
        this.orderMiroVikLogo = orderMiroVikLogo;
        this.issuesRemaining = issuesRemaining;
        this.scrollBottom = scrollBottom;
        this.supplementHeader = supplementHeader;
        this.orderSupplementContainer = orderSupplementContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent set, the parent must be non-null, because addView is called on it.
     */
    public static CatalogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching; the add is done
        // below only when asked.
        View root = inflater.inflate(R.layout.catalog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // An inflated root still goes through bind, so a layout lacking a required id throws here
        // as well.
        return bind(root);
    }

    public static CatalogBinding bind(View rootView) {
        // Holds the id of the required view being looked up, so the code after the block can name
        // it.
        int id;
        // Each failed required lookup breaks out of this labelled block to the throw below;
        // reaching its end returns the binding.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.title_container;
            View titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }
            id = R.id.toolbar_masthead;
            TextView toolbarMasthead = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMasthead == null) {
                break missingId;
            }
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }
            id = R.id.orderscreen_follow_button;
            View orderscreenFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (orderscreenFollowButton == null) {
                break missingId;
            }
            // Optional lookups leave id untouched, because a null here is accepted and never
            // reported.
            ImageView orderButton = ViewBindings.findChildViewById(rootView, R.id.order_button);
            TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
            OrderImageTitleLayout orderImageTitle = ViewBindings.findChildViewById(rootView, R.id.order_image_title);
            OrderScrollView scrollTop = ViewBindings.findChildViewById(rootView, R.id.scroll_top);
            id = R.id.header_layout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            View headerView = ViewBindings.findChildViewById(rootView, R.id.header_view);
            View coverContainer = ViewBindings.findChildViewById(rootView, R.id.cover_container);
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.order_thumbnail;
            OrderImageView orderThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (orderThumbnail == null) {
                break missingId;
            }
            View thumbnailView = ViewBindings.findChildViewById(rootView, R.id.thumbnail_view);
            LogoLoaderLayout logoLoader = ViewBindings.findChildViewById(rootView, R.id.logo_loader);
            id = R.id.order_miro_vik_logo;
            OrderMiroVikLogo orderMiroVikLogo = ViewBindings.findChildViewById(rootView, id);
            if (orderMiroVikLogo == null) {
                break missingId;
            }
            id = R.id.issues_remaining;
            IssuesRemaining issuesRemaining = ViewBindings.findChildViewById(rootView, id);
            if (issuesRemaining == null) {
                break missingId;
            }
            OrderScrollView scrollBottom = ViewBindings.findChildViewById(rootView, R.id.scroll_bottom);
            View supplementHeader = ViewBindings.findChildViewById(rootView, R.id.supplement_header);
            id = R.id.order_supplement_container;
            LinearLayout orderSupplementContainer = ViewBindings.findChildViewById(rootView, id);
            if (orderSupplementContainer == null) {
                break missingId;
            }
            // Fields are passed in the declared order, required and optional mixed.
            return new CatalogBinding(rootView, appBar, titleContainer, toolbarMasthead, overlay, orderscreenFollowButton, orderButton, subtitle, orderImageTitle, scrollTop, headerLayout, headerView, coverContainer, coverImage, orderThumbnail, thumbnailView, logoLoader, orderMiroVikLogo, issuesRemaining, scrollBottom, supplementHeader, orderSupplementContainer);
        }
        // Example: if cover_image is absent, id still holds R.id.cover_image, and the name has the
        // form package:id/cover_image.
        String missingId = rootView.getResources().getResourceName(id);
        // The lookup failure surfaces as an unchecked exception carrying the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows the page thumbnails of a set of issues. populate clears the view first. For one page it
 * puts a single image inside an elevated CardView. For several pages it builds a horizontal
 * RecyclerView, whose PageAdapter calls addPageImage for each item it binds. addPageImage gets a
 * thumbnail base URL from the service, blocking the calling thread, and sizes the image from the
 * page's dimensions under the maxImageHeight cap. It then loads the image with Glide and can add a
 * publication and date label. When offline, or when no URL is found, it adds nothing and returns
 * null.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import app.api.ImageUrls;
import app.connection.NetworkUtils;
import app.connection.UrlBuilder;
import app.decoration.EdgelessSpacingDecoration;
import app.decoration.SectionSpacingDecoration;
import app.display.AppUtils;
import articles.events.HomeFeedListener;
import app.imageloading.ImageLoaderModule;
import app.discussion.Issue;
import app.reading.article.ImagePicker;
import imagetransform.TopCropTransformation;
import app.article.events.BaseRecyclerAdapter;
import app.reader.views.ViewHolderBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.List;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.RequestOptions;

public class PageSetView extends FrameLayout {
    /**
     * Converted to pixels when the class is initialized, using whatever AppUtils.density holds at
     * that moment.
     */
    public static final int maxImageHeight = (int) (400 * AppUtils.density);
    public final UrlBuilder imageUrlBuilder = new UrlBuilder();
    public HomeFeedListener pageProvider;
    public ImageView singleImageView;
    /**
     * Chooses between the two spacing decorations in populate. It only affects lists built after
     * it is set.
     */
    public boolean outerPaddingNeeded = true;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void populate(List<Issue> pages, int availableImageHeight, boolean previewArticleOnLoad, boolean showPageDate, HomeFeedListener pageProvider, ImagePicker containerInfo) {
        // Clears earlier content, so calling populate again replaces the shown pages instead of
        // adding to them.
        removeAllViews();
        this.pageProvider = pageProvider;

        if (pages.isEmpty()) {
            return;
        }

        if (pages.size() == 1) {
            CardView view = new CardView(getContext());
            // Elevation is 2 dp, truncated to whole pixels. Compat padding reserves room inside
            // the card for its shadow.
            float elevation = 2 * AppUtils.density;
            ViewCompat.setElevation(view, (int) elevation);

            view.setUseCompatPadding(true);
            addView(view);
            // Stays null when addPageImage could not get a thumbnail URL.
            singleImageView = addPageImage(pages.get(0), true, showPageDate, containerInfo, view);
        } else {
            RecyclerView pageList = new RecyclerViewEx(getContext(), null);
            LinearLayoutManager lm = new NewspaperLayoutManager(getContext());
            // A reversed layout is used when previewArticleOnLoad is set. The same flag goes to
            // both decorations.
            lm.setReverseLayout(previewArticleOnLoad);
            pageList.setLayoutManager(lm);
            pageList.setAdapter(new PageAdapter(pages, containerInfo));
            pageList.addItemDecoration(outerPaddingNeeded ? new SectionSpacingDecoration(previewArticleOnLoad, (int) (20 * AppUtils.density), pages) :
                     new EdgelessSpacingDecoration(previewArticleOnLoad, (int) (20 * AppUtils.density), pages));
            // The list height is the smaller of availableImageHeight and maxImageHeight, plus 20
            // dp. At density 2: cap 800, available 1000, gives 800 + 40 = 840.
            addView(pageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (availableImageHeight > maxImageHeight ? maxImageHeight : availableImageHeight) + (int) (20 * AppUtils.density)));
        }
    }

    public final ImageView addPageImage(final Issue page, boolean singleImageMode, boolean showPageDate, ImagePicker containerInfo, ViewGroup container) {
        ImageView pageImage;

        Service service = g_2.a();
        // blockingGet waits for the URL on the calling thread. The call is skipped when offline or
        // when no service is returned.
        String thumbnailUrl = NetworkUtils.isConnected() && service != null ? ImageUrls.getThumbnailUrls(service).blockingGet() : null;
        // Nothing is added to the container in this case, so callers must handle a null image.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            return null;
        }

        pageImage = new ImageView(getContext());

        // scaleFactor serves two roles: the divisor for the aspect ratio below, and the size
        // parameter in the image URL.
        int imageSize = page.scaleFactor;

        int pageImageWidth;
        if (singleImageMode) {
            // In single mode the image spans the container width, minus the container's own
            // padding and another 30 dp.
            pageImageWidth = containerInfo.width - container.getPaddingLeft() - container.getPaddingRight() - (int) (30 * AppUtils.density);
        } else {
            pageImageWidth = page.pageWidth;
        }

        float anchorSize = pageImageWidth;
        // Height is width ÷ scaleFactor × scaled height. Example: width 600, scaleFactor 300,
        // scaled height 450 give 900.
        int pageImageHeight = (int) (anchorSize * 1f / imageSize * page.getScaledHeight());

        // Cap the height; in list mode the width shrinks to keep the aspect ratio
        if (pageImageHeight > maxImageHeight) {
            if (!singleImageMode) {
                // Example: with a cap of 800, a height of 1000 and a width of 600, the width
                // becomes (int)(0.8 × 600) = 480. Single mode keeps its full width and relies on
                // the top-crop transform to fill the shorter box.
                pageImageWidth = (int) (maxImageHeight * 1f / pageImageHeight * anchorSize);
            }
            pageImageHeight = maxImageHeight;
        }

        // The page's identifiers and imageSize are put into the base URL. Null marks parameters
        // this request does not set.
        String modifiedThumbnailUrl = imageUrlBuilder.buildUrl(thumbnailUrl, new UrlBuilder.Parameters(page.cid,
                                                                                                       page.pageNumber,
                                                                                                       null,
                                                                                                       page.issueDateCompact,
                                                                                                       page.issueVersion,
                                                                                                       null,
                                                                                                       imageSize,
                                                                                                       null,
                                                                                                       page.ticket));

        RequestBuilder<Drawable> pageImageRequest = Glide.with(pageImage.getContext())
                                                         .load(modifiedThumbnailUrl);

        // Single mode crops from the top to fit the box. List mode decodes at exactly the computed
        // width and height.
        if (singleImageMode) {
            pageImageRequest.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        } else {
            pageImageRequest.apply(new RequestOptions().override(pageImageWidth, pageImageHeight));
        }

        pageImageRequest.into(pageImage);

        container.addView(pageImage, new LinearLayout.LayoutParams(pageImageWidth, pageImageHeight));

        // The label is inflated without a parent, so its size comes from the params below: it
        // takes the image width, 40 dp of height, and sits at the bottom of the container.
        if (showPageDate) {
            View label = LayoutInflater.from(pageImage.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView)label.findViewById(R.id.issue)).setText(page.publicationName);
            ((TextView)label.findViewById(R.id.issue_date)).setText(page.issueDateDisplay);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageImageWidth, (int) (40 * AppUtils.density));
            params.gravity = Gravity.BOTTOM;

            container.addView(label, params);
        }

        pageImage.setOnClickListener(new com.appboy.ui.widget.a_2(this, page, 13));

        // Returned so the caller can keep it. PageViewHolder clears this image's load on its next
        // bind.
        return pageImage;
    }

    public void setOuterPaddingNeeded(boolean needed) {
        outerPaddingNeeded = needed;
    }

    /**
     * Wraps a CardView that holds one page image. The card gets 4 dp of elevation.
     */
    public final class PageViewHolder extends ViewHolderBase {
        public CardView cardView;
        public ImageView pageImage;

        public PageViewHolder(View itemView) {
            super(itemView);

            this.cardView = (CardView) itemView;
            float elevation = 4 * AppUtils.density;
            ViewCompat.setElevation(this.cardView, (int) elevation);
        }

        @Override
        public final void bind() {
            // Clears the load of the image this holder showed last, through ImageLoaderModule,
            // before the adapter empties the card.
            if (pageImage != null) {
                ImageLoaderModule.clearView(getContext(), pageImage);
            }
        }
    }

    public final class PageAdapter extends BaseRecyclerAdapter {
        public List<Issue> pages;
        public ImagePicker containerInfo;

        public PageAdapter(List<Issue> pages, ImagePicker containerInfo) {
            this.pages = pages;
            this.containerInfo = containerInfo;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(new CardView(getContext()));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PageViewHolder holder = (PageViewHolder) viewHolder;
            // Order matters here: first the old image is cleared, then the card is emptied, then
            // the new image is added. Only position 0 shows the date label.
            holder.bind();
            holder.cardView.removeAllViews();
            holder.pageImage = addPageImage(pages.get(position), false, position == 0, containerInfo, holder.cardView);
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty.
            return pages != null ? pages.size() : 0;
        }
    }
}

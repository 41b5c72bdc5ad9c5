/*
 * Feed row showing one issue cover on a background switcher, a horizontal strip of other issues
 * and a favorite button. bind stores the service, issue, page list and grid metrics, starts a
 * catalog lookup and the cover load, and lays out with a default height. Once a cover target fills
 * imageBounds, layoutCover runs again and sizes the strip to the real aspect ratio. Rx
 * subscriptions are kept in disposables and Glide targets in imageTarget and sizeTarget, and
 * recycle releases all of them before the row is reused.
 */
package app.article.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import java.util.ArrayList;

import app.api.ImageUrls;
import app.talverex.ItemMapper;
import app.talverex.ReadingSource;
import app.catalog.Newspaper;
import app.display.AppUtils;
import app.di3.PressReaderApp;
import app.feed2.AdBlockItem;
import app.feed2.FeedItem;
import app.imageloader.IssueThumbnailParams;
import app.imageloading.ImageLoaderModule;
import callbacks.ArticleCallbacks;
import app.library3.ActionConsumer;
import app.reading.article.ImagePicker;
import articles.events.HomeFeedListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class NewspaperViewHolder extends ArticleViewHolder3 {
    public static final int VIEW_TYPE = 0;

    public final String className = NewspaperViewHolder.class.getSimpleName();
    /**
     * Only right and bottom are written, with left and top at 0, so width() and height() give the
     * cover's intrinsic size; zero means not yet known.
     */
    public final Rect imageBounds;
    public final int smallMargin;
    public final int largeMargin;
    public AnimatedImageSwitcher backgroundSwitcher;
    public final NewspaperListView pageList;
    public final ImageView favoriteIcon;
    public final TextView favoriteText;
    public final ProgressBar favoriteProgress;
    /**
     * Glide targets created by CoverImageConsumer; kept here so recycle and bindNewspaper can
     * clear them.
     */
    public ImageTarget imageTarget;
    public ImageSizeTarget sizeTarget;
    public HomeFeedListener listener;
    public final View tintView;
    public ImagePicker gridMetrics;
    public Service service;
    public CompositeDisposable disposables;
    public Newspaper newspaper;
    public boolean isFavorite;
    public View favoriteButton;
    /**
     * Issue list handed to the strip adapter's items in layoutCover.
     */
    public ArrayList pages;

    public NewspaperViewHolder(View itemView) {
        super(itemView);

        imageBounds = new Rect();

        float d = AppUtils.density;
        // Density-scaled margins, both added to the background height in layoutCover: at density
        // 2.0, 62 and 108 give 124 and 216 px.
        smallMargin = (int) (62 * d);
        largeMargin = (int) (108 * d);

        disposables = new CompositeDisposable();
        backgroundSwitcher = itemView.findViewById(R.id.background);
        pageList = itemView.findViewById(R.id.newspaperListView);
        favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
        favoriteText = itemView.findViewById(R.id.favoriteText);
        favoriteProgress = itemView.findViewById(R.id.favoriteProgress);
        tintView = itemView.findViewById(R.id.tintView);
        favoriteButton = itemView.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(new com.appboy.ui.inappmessage.d_2(this, 26));
        pageList.setListener(new androidx.fragment.app.u_2(this, 15));
    }

    @Override
    public void recycle() {
        final Context context = itemView.getContext();

        // Disposes the catalog and thumbnail-URL subscriptions so their callbacks do not bind old
        // data into the reused row.
        disposables.clear();
        ImageLoaderModule.clearView(context, backgroundSwitcher.getBackgroundImage());
        ImageLoaderModule.clearView(context, backgroundSwitcher.getForegroundImage());

        ImageLoaderModule.clearTarget(context, imageTarget);
        imageTarget = null;
        ImageLoaderModule.clearTarget(context, sizeTarget);
        sizeTarget = null;

        pageList.setAdapter(null);
        // Zeroed bounds make the next cover load treat the size as unknown and start a new size
        // probe.
        imageBounds.right = 0;
        imageBounds.bottom = 0;
    }

    @Override
    public void applyParallax(int newOffset) {
        // The strip moves by half the offset and only toward smaller values, with -1 meaning no
        // value yet: offset 100 sets 50, a later 60 lowers it to 30, and a later 200 (100) is
        // ignored.
        final int pageSetTranslate = newOffset / 2;
        if (parallaxOffset == -1 || parallaxOffset > pageSetTranslate) {
            parallaxOffset = pageSetTranslate;
            pageList.setTranslationX(parallaxOffset);
        }
    }

    @Override
    public void bind(Service service, FeedItem item, HomeFeedListener listener,
              ArticleCallbacks callbacks, ImagePicker sectionConfig, ReadingSource readingSource) {
        // The item must be an AdBlockItem; any other FeedItem makes this cast throw.
        final AdBlockItem adBlockItem = (AdBlockItem) item;
        this.service = service;
        this.newspaper = adBlockItem.adBlockIssue;
        this.pages = adBlockItem.backIssues;

        // The catalog lookup by cid is delivered on the main thread to consumers that are given
        // this holder. The observer is added to disposables, so recycle cancels it.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActionConsumer(this, 7), new ItemMapper(this, 4));
        PressReaderApp.getInstance().getCatalog().observeFind(newspaper.cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        disposables.add(observer);

        // gridMetrics must be set before layoutCover and bindNewspaper, which both read its width.
        this.gridMetrics = sectionConfig;
        this.listener = listener;

        isFavorite = newspaper.favorite;
        // Also hides the spinner and re-enables the button, clearing any state left from a
        // previous item.
        updateFavoriteState();
        layoutCover();
        // false selects the non-animated branch in ImageTarget.
        bindNewspaper(newspaper, false);
    }

    public void bindNewspaper(Newspaper newspaper, boolean inAnimation) {
        final Context context = itemView.getContext();

        // Only imageTarget is cleared here; CoverImageConsumer replaces sizeTarget itself when a
        // non-empty string arrives.
        ImageLoaderModule.clearTarget(context, imageTarget);
        imageTarget = null;

        IssueThumbnailParams request = new IssueThumbnailParams(newspaper);
        // The cover is requested at half the grid width, e.g. 1080 gives 540.
        request.width = (int) (gridMetrics.width / 2.0);

        // With no service, no URL request starts and the current cover stays.
        if (service != null) {
            disposables.add(ImageUrls.getThumbnailUrls(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CoverImageConsumer(this, context, request, inAnimation)));
        }
    }

    /**
     * Sizes the background, the tint and the page strip from the grid width. With width 1000,
     * density 2 and unknown bounds, thumbWidth is (1000 - 80) / 1.25 = 736 and thumbHeight is 1000
     * - 216 - 124 = 660. With bounds of 600x800 the height becomes 736 * 800 / 600 = 981.
     */
    public void layoutCover() {
        int width = gridMetrics.width;

        final Rect padding = new Rect();
        Drawable dropShadow = itemView.getContext().getResources().getDrawable(R.drawable.shadow2);
        // The shadow drawable's padding is added to the background height below.
        dropShadow.getPadding(padding);

        final int horizontalMargin = (int) (20 * AppUtils.density);

        final float pageAspectRatio = 1.25f;
        int thumbWidth = (int) ((width - horizontalMargin * 2) / pageAspectRatio);
        int thumbHeight = width - largeMargin - smallMargin;
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            // Multiplying by 1f makes the ratio float math, so 800 / 600 is not truncated to 1.
            thumbHeight = (int) (thumbWidth * 1f * imageBounds.height() / imageBounds.width());
        }

        // E.g. shadow padding of 10 and 14 with the numbers above gives 10 + 14 + 124 + 216 + 981
        // = 1345.
        final int bgHeight = padding.top + padding.bottom + smallMargin + largeMargin + thumbHeight;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, bgHeight);
        backgroundSwitcher.setLayoutParams(lp);

        tintView.getLayoutParams().width = width;
        tintView.getLayoutParams().height = bgHeight;
        tintView.requestLayout();

        // Until the size is known, the strip is INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            pageList.setVisibility(View.VISIBLE);
            pageList.thumbWidth = thumbWidth;
            pageList.thumbHeight = thumbHeight;
            pageList.pageProvider = listener;
            pageList.containerInfo = gridMetrics;
            NewspaperListView.ThumbnailAdapter adapter = (NewspaperListView.ThumbnailAdapter) pageList.getAdapter();
            // One adapter is kept per row; recycle sets it to null, so the first layout after a
            // rebind creates a fresh one.
            if (adapter == null) {
                adapter = pageList.new ThumbnailAdapter();
                pageList.setAdapter(adapter);
            }
            adapter.items = pages;
            // The whole list may differ, so every cell is refreshed.
            adapter.notifyDataSetChanged();
        } else {
            pageList.setVisibility(View.INVISIBLE);
        }
    }

    public void updateFavoriteState() {
        favoriteProgress.setVisibility(View.INVISIBLE);
        favoriteButton.setEnabled(true);
        favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        favoriteText.setText(isFavorite ? R.string.my_publication : R.string.add_my_publications);
    }
}

package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.events.BaseRecyclerAdapter;
import app.reader.views.ViewHolderBase;
import app.reader.views.PageBitmapLoader;

import app.decoration.AlternatingColumnDecoration;

import com.appboy.ui.R;
import com.bumptech.glide.Glide;

import app.display.AppUtils;
import app.download2.Issue;
import app.oblanex.AssetPackUtils;
import app.imageloading.ImageLoaderModule;
import app.pages.PageSource;
import app.thumbnails.PagesLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A custom view which displays the pages of a given issue.
 * Supports a horizontal scrolling and pages selection.
 */
public class PagesView extends RecyclerViewEx implements PageSource {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the page loading tasks started by IssuePagesAdapter.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A presenter instance which loads the issue for this view.
     */
    public PagesLoader presenter;
    /**
     * A LayoutManager instance for the pages list.
     */
    public LinearLayoutManager layoutManager;

    /**
     * An instance of listener which is called when another page is selected or unselected.
     */
    public OnSelectionListener listener;

    /**
     * Already selected pages; each adapter starts from a copy of them.
     */
    public Set<Integer> selectedPages;

    /**
     * Set to {@code true} once the list direction has been configured.
     */
    public boolean loaded;

    /**
     * Constructs a new {@code PagesView} instance with an existing set of {@link AttributeSet attributes}.
     *
     * @param context   current {@link Context context}
     * @param attrs     set of attributes used to pre-populate view
     */
    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal list; direction and decoration are set later in setReversed.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        presenter = new PagesLoader(this);
    }

    /**
     * Passes the direction to the layout manager, adds the matching item decoration
     * and marks the view as loaded.
     *
     * @param reversed {@code true} to display pages list in reversed order, {@code false} otherwise
     */
    public final void setReversed(boolean reversed) {
        // Calling this more than once adds one more decoration each time.
        layoutManager.setReverseLayout(reversed);
        addItemDecoration(new AlternatingColumnDecoration(reversed));

        loaded = true;
        post(this::requestLayout);
    }

    /**
     * Loads the {@link Issue issue} with the given identifier through the presenter.
     *
     * @param issueId target {@link Issue issue} identifier
     */
    public final void loadIssue(String issueId) {
        presenter.loadIssue(issueId);
    }


    @Override
    public int getPaddingLeft() {
        // Fixed 8 dp side padding, overriding any padding set on the view.
        return (int)(8 * AppUtils.density);
    }

    @Override
    public int getPaddingRight() {
        return (int) (8 * AppUtils.density);
    }

    /**
     * Sets an instance of {@code OnSelectionListener} interface.
     *
     * @param listener {@link OnSelectionListener listener} instance to be called
     *                 when view is clicked and some page selected or unselected.
     */
    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets already selected pages so view knows which items should be click-selected.
     *
     * @param collection selected pages identifier
     */
    public void setSelectedPages(Set<Integer> collection) {
        // Stored by reference. Only adapters created after this call copy it, so set it before
        // building the adapter.
        this.selectedPages = collection;
    }

    /**
     * Base abstract implementation of {@code Adapter}.
     */
    public abstract class BasePagesAdapter extends BaseRecyclerAdapter {
        /**
         * A set of selected pages identifier.
         */
        public HashSet<Integer> selectedPageNumbers;
        public final PagesView pagesView = PagesView.this;

        public BasePagesAdapter() {
            // A copy, so toggling pages never changes the set passed to setSelectedPages.
            selectedPageNumbers = new HashSet<>();
            if (selectedPages != null) {
                selectedPageNumbers.addAll(selectedPages);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            SelectableViewPage pageView = new SelectableViewPage(getContext());
            pageView.setId(R.id.image);

            RelativeLayout container = new RelativeLayout(getContext());
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    AssetPackUtils.nearestWidthStep((int)(140 * AppUtils.density)), getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            container.addView(pageView, params);
            return new PageViewHolder(container);
        }

        /**
         * View holder wrapping a single page view.
         */
        public final class PageViewHolder extends ViewHolderBase {
            public SelectableViewPage pageView;

            public PageViewHolder(View itemView) {
                super(itemView);
                pageView = itemView.findViewById(R.id.image);
            }

            @Override
            public final void bind() {
                ImageLoaderModule.clearView(getContext(), pageView);
            }
        }

        /**
         * Prepares the page view at given <code>position</code>: click handling,
         * checked state and page number; the previous bitmap is cleared.
         *
         * @param pageHolder    {@link PageViewHolder pageViewHolder} object
         * @param position      position of the page in the list
         * @return              instance of {@link SelectableViewPage pageView}
         */
        public final SelectableViewPage bindPage(PageViewHolder pageHolder, int position) {
            SelectableViewPage pageView = pageHolder.pageView;
            // Selection uses 1-based page numbers, while setPageNumber below receives the 0-based
            // position.
            int pageNumber = position + 1;
            pageView.setOnClickListener(view -> {
                // toggles the page and reports the new selection
                if (!selectedPageNumbers.remove(pageNumber)) {
                    selectedPageNumbers.add(pageNumber);
                }
                pageView.setChecked(selectedPageNumbers.contains(pageNumber));
                if (listener != null) {
                    // The listener receives the live set, which later taps keep changing.
                    listener.onSelectionChanged(selectedPageNumbers);
                }
            });
            pageView.setChecked(selectedPageNumbers.contains(pageNumber));
            pageView.setPageNumber(position);
            // Clears the recycled bitmap so an old page does not show while the new one loads.
            pageView.setImageBitmap(null);

            return pageView;
        }
    }

    /**
     * Implementation of adapter,
     * which provides bitmaps for pages in the list from a list of image URLs.
     */
    public final class ImagePagesAdapter extends BasePagesAdapter {

        /**
         * A list of links to images which are used as a source for pages.
         */
        public List<String> imageUrls;

        /**
         * Constructs a new instance of this class with given list of image URLs.
         *
         * @param imageUrls list of images URLs
         */
        public ImagePagesAdapter(List<String> imageUrls) {
            super();
            this.imageUrls = imageUrls;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PageViewHolder pageHolder = (PageViewHolder) viewHolder;
            SelectableViewPage pageView = bindPage(pageHolder, position);
            Glide.with(viewHolder.itemView.getContext())
                    .load(imageUrls.get(position))
                    .apply(new RequestOptions().dontTransform())
                    .into(pageView);
        }

        @Override
        public final int getItemCount() {
            // One item per URL, in list order.
            return imageUrls.size();
        }
    }

    /**
     * Implementation of adapter, which provides bitmaps for pages in the list
     * from {@link Issue}.
     */
    public final class IssuePagesAdapter extends BasePagesAdapter {

        /**
         * An instance of {@link Issue} which represents issue content.
         */
        public Issue issue;

        /**
         * Constructs a new instance of this class with given {@link Issue issue}.
         *
         * @param issue target {@link Issue issue}
         */
        public IssuePagesAdapter(Issue issue) {
            super();
            this.issue = issue;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PageViewHolder pageHolder = (PageViewHolder) viewHolder;
            SelectableViewPage pageView = bindPage(pageHolder, position);

            // Loads page position + 1 (1-based). The result is set on the view captured here, even
            // if that view has since been rebound to another position.
            Disposable task = Single.fromCallable(new PageBitmapLoader(this, position + 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> pageView.setImageBitmap((android.graphics.Bitmap) bitmap));

            disposables.add(task);
        }

        @Override
        public final int getItemCount() {
            // The item count is the value of issue.getFileSize().
            return issue.getFileSize();
        }
    }

    /**
     * This interface provides a method to notify list of selected pages
     * when user choose another page to download.
     */
    public interface OnSelectionListener {
        /**
         * Notifies selected items in the list.
         *
         * @param collection selected pages identifier
         */
        void onSelectionChanged(Set<Integer> collection);
    }
}

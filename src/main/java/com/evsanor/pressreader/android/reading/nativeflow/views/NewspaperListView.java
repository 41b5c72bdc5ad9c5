/*
 * Shows newspaper thumbnails in a horizontal list that settles on one item after each fling and
 * reports which item it settled on. The constructor sets a NewspaperLayoutManager, adds a
 * decoration that either centers a lone item or spaces several items, and attaches the snap
 * helper. On a fling, the snap helper picks a target and passes it through notifyItemSelected,
 * which rebinds the holder behind the listener to the newspaper at that position. ThumbnailAdapter
 * builds each cell from its items list, using the shared thumbWidth and thumbHeight.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Newspaper;
import app.display.AppUtils;
import articles.events.HomeFeedListener;
import app.navigation.Navigator;
import app.article.view.NewspaperViewHolder;
import app.observers.ViewClickHandler;
import app.reading.article.ImagePicker;
import app.thumbnail.ThumbnailViewHolder;
import app.article.events.BaseRecyclerAdapter;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListView extends RecyclerViewEx {
    /**
     * Thumbnail size in pixels. The decoration uses the width to center a single item, and the
     * adapter passes both values to every thumbnail it binds.
     */
    public int thumbWidth;
    public int thumbHeight;
    public HomeFeedListener pageProvider;
    /**
     * Only its width is read, and only when the adapter holds exactly one item.
     */
    public ImagePicker containerInfo;
    /**
     * When this is null, notifyItemSelected just returns the position it is given.
     */
    public SelectionListener listener;

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager lm = new NewspaperLayoutManager(getContext());
        // When this list is nested inside another RecyclerView, this lets five of its items be
        // prefetched.
        lm.setInitialPrefetchItemCount(5);
        setLayoutManager(lm);

        addItemDecoration(new RecyclerView.ItemDecoration() {
            // 19 dp in pixels. It is computed once, when the decoration is created.
            public final int itemSpacing = (int) (19 * AppUtils.density);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int pageCount = getAdapter().getItemCount();

                // A lone item gets a left inset of half the free width so it sits centered. For
                // example, a container width of 1000 and a thumbWidth of 600 give an inset of 200.
                // The max with 0 stops the inset going negative when the thumb is wider than the
                // container.
                if (pageCount == 1) {
                    outRect.set((int) Math.max(0, ((double) containerInfo.width - thumbWidth) / 2d), 0, 0, 0);
                } else {
                    // Every item gets the spacing on its left. The last item also gets it on its
                    // right, unless it is the only one, so the row ends with the same gap it
                    // starts with.
                    outRect.set(itemSpacing, 0,
                                index != 0 && index == pageCount - 1 ? itemSpacing : 0, 0);
                }
            }
        });
        // Java runs field initializers right after super(), so snapHelper is already set when this
        // line runs.
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Moves at most one item per fling. Every target it returns passes through notifyItemSelected.
     */
    public final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager manager, int velocityX, int velocityY) {
            // Returning NO_POSITION gives the fling no snap target. This happens when the hosting
            // activity is missing or finishing.
            Activity activity = Navigator.getActivity(getContext());
            if (activity == null || activity.isFinishing()) {
                return RecyclerView.NO_POSITION;
            }

            // There is no snap target when the layout manager gives no scroll vectors, when there
            // is no horizontal velocity, or when there are fewer than two items.
            if (!(manager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return RecyclerView.NO_POSITION;
            } else if (velocityX == 0) {
                return RecyclerView.NO_POSITION;
            } else if (manager.getItemCount() <= 1) {
                return RecyclerView.NO_POSITION;
            }

            View centerView = findSnapView(manager);
            if (centerView == null) {
                return RecyclerView.NO_POSITION;
            }

            int position = manager.getPosition(centerView);
            if (position == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }

            // A positive horizontal velocity moves toward higher positions in this left-to-right
            // layout.
            boolean forwardDirection = velocityX > 0;

            // If the centered item has not yet crossed the list's left edge in the fling
            // direction, the fling settles on that item. Forward example: the centered item is at
            // position 3. With its left edge at 40 the target is 3, and with its left edge at -40
            // the target is 4.
            if (forwardDirection) {
                if (centerView.getLeft() > 0) {
                    return notifyItemSelected(NewspaperListView.this, position);
                }
            } else {
                if (centerView.getLeft() < 0) {
                    return notifyItemSelected(NewspaperListView.this, position);
                }
            }

            // From position 0 going backward, this sum is -1. That value equals NO_POSITION, and
            // notifyItemSelected does not forward it.
            return notifyItemSelected(NewspaperListView.this, position + (forwardDirection ? 1 : -1));
        }
    };

    /**
     * Returns the position unchanged so it can be used directly as the snap target. Before
     * returning, for a non-negative position, it casts the listener to u_2 and its target to
     * NewspaperViewHolder. It then binds that holder to the item at the same index in the holder's
     * pages, so the listener must have that shape or the casts throw.
     */
    public static int notifyItemSelected(NewspaperListView view, int position) {
        SelectionListener listener = view.listener;
        if (listener != null && position >= 0) {
            NewspaperViewHolder holder = (NewspaperViewHolder) ((androidx.fragment.app.u_2) listener).target;
            holder.bindNewspaper((Newspaper) holder.pages.get(position), true);
        }

        return position;
    }

    public void setListener(SelectionListener listener) {
        this.listener=listener;
    }

    /**
     * Supplies one NewspaperThumbnailView per entry in items. The item count is the size of items.
     */
    public final class ThumbnailAdapter extends BaseRecyclerAdapter {
        public List<Newspaper> items = new ArrayList<>();
        public final NewspaperListView outer = NewspaperListView.this;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = new ThumbnailViewHolder(new NewspaperThumbnailView(NewspaperListView.this.getContext()));

            holder.itemView.setOnClickListener(new ViewClickHandler(this, holder, 11));

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            Newspaper item = items.get(position);
            // The target's width is 70% of thumbWidth, for example 140 when thumbWidth is 200.
            RelatedThumbnailTarget target = new RelatedThumbnailTarget(item);
            target.width = (int) (0.7f * thumbWidth);

            ((NewspaperThumbnailView)holder.itemView).bind(thumbWidth, thumbHeight, target);
            // Asks for a new layout pass so the reused view is measured again with the values just
            // bound.
            holder.itemView.requestLayout();
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

    /**
     * Declares no methods. notifyItemSelected reaches the listener's behaviour only through a
     * cast.
     */
    public interface SelectionListener {
    }
}

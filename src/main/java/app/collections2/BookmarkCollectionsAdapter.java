/*
 * Lists collections as selectable, swipeable rows, optionally beneath a top row that shows an
 * issue's selected pages, either as a page picker or as a summary with a cover thumbnail.
 * setCollections derives sharedCount, hasExtraSection and the pinned and checked sets, and
 * getItemCount, getItemViewType and CollectionViewHolder.bind all read that state, so it must run
 * before the list is counted or bound. Rows run in this order: the top row, a create-collection
 * row, the shared collections, an optional section header, then the remaining collections.
 * Subclasses change behavior through createLabelHolder, getTitleRes, isEditable, hasThumbnail and
 * onCollectionClick.
 */
package app.collections2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bus.EventBus;
import app.discussion.IssueClip;
import app.display.AppUtils;
import events.PagesLoadEvent;
import app.observers.ViewClickHandler;
import app.issue2.Issue;
import app.authorization.ui.SwitchClickListener;
import app.reader.views.ViewHolderBase;
import app.di3.PressReaderApp;
import app.imageloader.ImageLoaderManager;
import app.dispatch3.MultiTask;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.operators.observable.ObservableFromCallable;

import pages.PagesListener;

import io.reactivex.schedulers.Schedulers;

import util.BundleUtils;

public class BookmarkCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Page numbers used for the picker label when there is no page set, and always for the
     * summary's page count.
     */
    public Set<Integer> selectedPages;
    public IssueClip pageSet;
    public Issue issue;
    /**
     * When true, position 0 is taken by the pages row and every other row shifts down by one.
     */
    public boolean hasPagesHeader;
    /**
     * Chooses the top row's kind: a summary (type 4) when no page set was given, otherwise the
     * page picker (type 3).
     */
    public boolean noPageSet;
    /**
     * Cached so that every type-3 request gets the same holder instance.
     */
    public PagesViewHolder pagesHolder;
    public List<Collection> collections;
    /**
     * Holds the default collections or, when none is default, the read-later collection; rebuilt
     * on each setCollections call.
     */
    public HashSet<Collection> pinnedCollections = new HashSet<>();
    /**
     * Not cleared by setCollections, so checks made before a list replacement stay checked if the
     * same objects return.
     */
    public HashSet<Collection> checkedCollections = new HashSet<>();
    public boolean allSelected;
    /**
     * Collects the summary row's cover loads; recreated on bind if it has been set to null.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public final ViewBinderHelper viewBinder;
    /**
     * True once any collection's type is neither 1 nor 2; it adds the section header row.
     */
    public boolean hasExtraSection;
    /**
     * Count of type 1 and type 2 collections; the section header sits right after them.
     */
    public int sharedCount;

    public BookmarkCollectionsAdapter(List<Collection> collections, Issue issue, Set<Integer> selectedPages, IssueClip pageSet, boolean hasPagesHeader) {
        setCollections(collections);
        this.issue = issue;
        this.selectedPages = selectedPages;
        this.pageSet = pageSet;
        noPageSet = pageSet == null;
        this.hasPagesHeader = hasPagesHeader;

        viewBinder = new ViewBinderHelper();
        // Opening the swipe actions on one row closes any other open row.
        viewBinder.setOpenOnlyOne(true);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public final int getItemCount() { return collections.size() + 1 + (hasExtraSection ? 1 : 0) + (hasPagesHeader ? 1 : 0); }

    @Override
    public final int getItemViewType(int position) {
        // 4: page set summary, 3: page set, 2: section header, 1: create button, 0: collection row
        int n = hasPagesHeader ? 1 : 0;
        // Example with the pages header and sharedCount 2: position 0 is the top row, 1 the create
        // row, 2 and 3 shared collections, 4 the header, 5 onward the rest.
        if (position == 0 && n != 0) {
            return noPageSet ? 4 : 3;
        }
        // The header check runs before the create-row check, and the two positions can never
        // coincide, since 1 + sharedCount + n is always above n.
        if (hasExtraSection && position == 1 + sharedCount + n) return 2;
        if (position == n) {
            return 1;
        }
        return 0;
    }

    /**
     * The row mapping puts the header after the first sharedCount entries, so the list is expected
     * to hold its type 1 and type 2 collections first.
     */
    public final void setCollections(List<Collection> newCollections) {
        collections = newCollections;
        pinnedCollections.clear();
        hasExtraSection = false;
        sharedCount = 0;
        Collection readLaterCollection = null;
        for (Collection collection : collections) {
            if (collection.isDefault) {
                pinnedCollections.add(collection);
                checkedCollections.add(collection);
            }
            final int type = collection.type;
            // Any type other than 1 or 2 counts toward the extra section.
            if (type == 2 || type == 1) {
                sharedCount++;
            } else hasExtraSection = true;
            // If several collections are read-later, the last one in the list is kept.
            if (collection.isReadLater()) readLaterCollection = collection;
        }
        // Example: a list with a read-later collection and no default ones sets allSelected, so
        // read-later is pinned and checked; any default collection leaves it unpinned.
        allSelected = readLaterCollection != null && pinnedCollections.size() == 0;
        if (allSelected) {
            pinnedCollections.add(readLaterCollection);
            checkedCollections.add(readLaterCollection);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            CreateCollectionViewHolder hvh = (CreateCollectionViewHolder) holder;
            hvh.label.setTextColor(PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.pressreader_main_green));
            hvh.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            hvh.label.setText(R.string.create_new_collection);
            // Padding is given in dp and scaled by screen density; at density 2, 20 dp becomes 40
            // px.
            hvh.label.setPadding((int) (20 * AppUtils.density), (int) (16 * AppUtils.density), (int) (20 * AppUtils.density), (int) (16 * AppUtils.density));
            hvh.label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            hvh.label.setOnClickListener(com.appboy.ui.inappmessage.NewCollectionClickListener.INSTANCE);

            // A non-editable adapter keeps the create row in the count but collapses it to zero
            // height and hides it.
            if (isEditable()) {
                hvh.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hvh.itemView.setVisibility(View.VISIBLE);
            } else {
                hvh.itemView.getLayoutParams().height = 0;
                hvh.itemView.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 2) {
            HeaderViewHolder hvh = (HeaderViewHolder) holder;

            int position1 = position;
            int headerResource = R.string.shared;
            if (position1 == (hasPagesHeader ? 1 : 0)) headerResource = getTitleRes();
            final String title = PressReaderApp.getInstance().applicationContext.getString(headerResource).toUpperCase();

            hvh.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            hvh.headerText.setText(title);
            hvh.headerText.setTextColor(BundleUtils.resolveThemeColor(hvh.headerText.getContext(), android.R.attr.textColorSecondary));
            hvh.headerText.setBackgroundColor(BundleUtils.resolveThemeColor(hvh.headerText.getContext(), R.attr.secondaryWindowBackground));
            hvh.headerText.setPadding((int) (20 * AppUtils.density), (int) (8 * AppUtils.density), (int) (20 * AppUtils.density), (int) (8 * AppUtils.density));
            hvh.headerText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (holder.getItemViewType() == 3) {
            PagesViewHolder pvh = (PagesViewHolder) holder;

            // Takes the title from the issue when one is set, otherwise from the first section of
            // the page set, and leaves it empty if neither is available.
            String title = "";
            if (issue != null)
                title = issue.getTitle().toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault());
            else if (pageSet != null && pageSet.sections != null && pageSet.sections.get(0) != null) {
                app.discussion.Issue i = (app.discussion.Issue) pageSet.sections.get(0);
                title = i.publicationName.toUpperCase() + ", " + i.issueDateDisplay;
            }
            pvh.issueText.setText(title);
            // A page set's own pages take priority over the adapter's selectedPages.
            Set<Integer> pages = pageSet != null ? pageSet.pages : selectedPages;
            pvh.updateSelectionLabel(pages);
            pvh.pageSetView.setSelectedPages(pages);

            // The page view loads its content only once; later binds only refresh the title and
            // selection.
            if (!pvh.pageSetView.loaded) {
                if (issue != null)
                    pvh.pageSetView.loadIssue(issue.getId2());
                else if (pvh.cachedPageKey != null) {
                    pvh.pageSetView.loadIssue(pvh.cachedPageKey);
                    // Reusing a cached key returns early, so no PagesLoadEvent is posted in this
                    // case.
                    return;
                } else {
                    // With no issue and no cached key, this assumes pageSet and its first section
                    // are non-null and that the section is an app.discussion.Issue.
                    app.discussion.Issue i = (app.discussion.Issue) pageSet.sections.get(0);
                    // Builds the key by concatenating the section's cid and compact date with
                    // fixed digit groups; the version is zero-padded to two digits, so version 7
                    // becomes "07".
                    pvh.cachedPageKey = String.format(Locale.US, "%s%s000000%02d001001", i.cid, i.issueDateCompact, i.issueVersion);
                    pvh.pageSetView.loadIssue(pvh.cachedPageKey);
                }
                EventBus.instance.post(new PagesLoadEvent());
            }
        } else if (holder.getItemViewType() == 4) {
            SummaryViewHolder svh = (SummaryViewHolder) holder;

            Context context = PressReaderApp.getInstance().applicationContext;
            svh.pagesText.setText(context.getString(R.string.count_pages, selectedPages.size()));
            if (issue != null) {
                svh.titleText.setText(issue.getTitle());
                svh.dateText.setText(dateFormat.format(issue.getDate()));
            }

            // Builds the cover on an io thread and sets the bitmap on the main thread.
            Disposable disposable = new ObservableFromCallable<>(new MultiTask(svh, 3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cover -> {
                        // MultiTask 3 composes the cover from the lowest selected page's layers.
                        svh.thumbnailView.setImageBitmap((Bitmap) cover);
                    });
            if (disposables == null)
                disposables = new CompositeDisposable();
            disposables.add(disposable);
        } else {
            CollectionViewHolder mvh = (CollectionViewHolder) holder;
            // Every remaining type, which is 0, is a collection row.
            mvh.bind(position, viewBinder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            holder = new CreateCollectionViewHolder(new TextView(parent.getContext()));
        } else if (viewType == 2) {
            holder = new HeaderViewHolder(new TextView(parent.getContext()));
        } else if (viewType == 3) {
            // Only one pages holder is ever inflated; later requests reuse it.
            if (pagesHolder == null)
                pagesHolder = new PagesViewHolder(inflater.inflate(R.layout.collection_dialog_pages, parent, false));
            holder = pagesHolder;
        } else if (viewType == 4) {
            holder = new SummaryViewHolder(inflater.inflate(R.layout.new_pageset_summary, parent, false));
        } else {
            // Goes through the overridable factory so subclasses can supply their own row holder.
            holder = createLabelHolder(inflater, parent);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createLabelHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public String toString() {
        return (" Adapter ").concat(getClass().getName()).concat(" BookmarkCollectionsAdapter") + (" Count " + getItemCount());
    }

    /**
     * Hook for the header title; used only when the header sits at the first row below the pages
     * header.
     */
    public int getTitleRes() {
        return R.string.add_to_collection;
    }

    /**
     * Hook: returning false hides the create row and locks swipe on every collection row.
     */
    public boolean isEditable() {return true;}

    /**
     * Hook: a true result shows the row's selected icon; here it always hides it.
     */
    public boolean hasThumbnail(Collection collection) {
        return false;
    }

    /**
     * Holds the page picker together with its issue title and selection-count labels.
     */
    public final class PagesViewHolder extends ViewHolderBase {
        public PagesView pageSetView;
        public TextView issueText;
        public TextView pagesCountText;
        public String cachedPageKey;

        public PagesViewHolder(View itemView) {
            super(itemView);
            pageSetView = itemView.findViewById(R.id.page_set_view);
            issueText = itemView.findViewById(R.id.issue);
            pagesCountText = itemView.findViewById(R.id.pages);
            pageSetView.setListener(new PagesListener(this, 15));
        }

        @Override
        public final void bind() {
            // Clears the page view's pending subscriptions.
            pageSetView.disposables.clear();
        }

        /**
         * Picks one of three labels by count: 0 shows a select prompt, 1 a single-page text, and 3
         * pages show the plural text filled with "3".
         */
        public final void updateSelectionLabel(Set<Integer> selectedPages) {
            if (selectedPages.isEmpty()) pagesCountText.setText(R.string.select_page);
            else if (selectedPages.size() == 1) pagesCountText.setText(R.string.page_selected);
            else pagesCountText.setText(PressReaderApp.getInstance().applicationContext.getString(R.string.pages_selected, String.valueOf(selectedPages.size())));
        }
    }

    /**
     * Holds the top summary row, which shows the title, date, page count and cover thumbnail.
     */
    public final class SummaryViewHolder extends ViewHolderBase {
        public TextView titleText;
        public TextView dateText;
        public TextView pagesText;
        public ImageView thumbnailView;
        public final BookmarkCollectionsAdapter adapter = BookmarkCollectionsAdapter.this;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            pagesText = itemView.findViewById(R.id.pages);
            titleText = itemView.findViewById(com.appboy.R.id.title);
            dateText = itemView.findViewById(R.id.date);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
        }

        /**
         * Binding is done by the adapter, so there is nothing to do here.
         */
        @Override
        public final void bind() {

        }
    }

    /**
     * Wraps a bare TextView that the adapter styles on each bind.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView;
        }
    }

    /**
     * One collection row, with a swipe layout over delete and more buttons, a selection checkbox
     * and a count.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VALUE = 0;

        public SwipeRevealLayout swipeLayout;
        public TextView labelName;
        public TextView amountText;
        public View divider;
        public CheckBox selectionBox;
        public View deleteButton;
        public View moreButton;
        public ImageView selectedIcon;
        public View contentView;
        public final BookmarkCollectionsAdapter adapter = BookmarkCollectionsAdapter.this;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            labelName = itemView.findViewById(R.id.label_name);
            amountText = itemView.findViewById(R.id.amount);
            divider = itemView.findViewById(R.id.divider);
            selectionBox = itemView.findViewById(R.id.selection);
            deleteButton = itemView.findViewById(R.id.delete);
            moreButton = itemView.findViewById(R.id.more);
            swipeLayout = itemView.findViewById(R.id.collection_view);
            contentView = itemView.findViewById(R.id.content_view);
            selectedIcon = itemView.findViewById(R.id.is_selected);
        }

        public void bind(final int position, final ViewBinderHelper viewBinder) {
            int offset = (hasPagesHeader) ? 1 : 0;
            // Turns the adapter position into a list index; with the pages header and sharedCount
            // 2, position 2 maps to 0 and position 5 maps to 5 - 2 - 1 = 2, skipping the header.
            int itemPosition = position - 1 - offset;
            if (hasExtraSection && position > sharedCount + 1) itemPosition -= 1;
            Collection collection = collections.get(itemPosition);
            // Saves the adapter position on the collection for code that reads it later.
            collection.position = position;

            labelName.setText(collection.displayName);
            amountText.setText(collection.contentCount);
            // A read-later collection also shows as checked whenever allSelected is set.
            selectionBox.setChecked(checkedCollections.contains(collection) || (collection.isReadLater() && allSelected));
            int type = collection.type;
            // Hides the divider on the first type 3 row that directly follows a type 2 row.
            divider.setVisibility(
                    itemPosition > 0 && type == 3 && collections.get(itemPosition - 1).type == 2 ? View.INVISIBLE : View.VISIBLE);

            selectionBox.setOnClickListener(new com.appboy.ui.widget.d_2(this, collection, 11));

            // Locks swipe by collection id for non-editable adapters, the "all" collection and
            // type 3 collections; the lock is held by the helper, not by this row view.
            if (!isEditable() || collection.isAll() || type == 3) {
                viewBinder.lockSwipe(collection.collectionId);
            }
            // Binding by collection id lets the helper restore each row's open or closed state
            // when a view is recycled.
            viewBinder.bind(swipeLayout, collection.collectionId);

            // Only type 2 collections show the delete action.
            deleteButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new SwitchClickListener(collection, 25));
            moreButton.setOnClickListener(new SelectionClickListener(this, position, collection, DEFAULT_VALUE));
            contentView.setOnClickListener(new ViewClickHandler(this, collection, 12));
            selectedIcon.setVisibility(!hasThumbnail(collection) ? View.GONE : View.VISIBLE);
        }

        /**
         * Hook for reacting to a row click; it does nothing here.
         */
        public void onCollectionClick(Collection collection) {
        }
    }

    /**
     * Wraps a bare TextView that the adapter styles as the create-collection row on each bind.
     */
    public final class CreateCollectionViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VALUE = 0;
        public TextView label;

        public CreateCollectionViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }
}

/*
 * Serves as one RxJava Consumer for three unrelated callbacks, chosen by kind, and each branch
 * reads the four Object fields as its own values. Kind 0 takes a Boolean and, when it is true,
 * turns a button into a follow button. Kind 1 takes the downloaded-items list, switches between
 * placeholder and list, and sizes the list. Any other kind takes a Throwable, logs it and binds an
 * owner view holder again. The casts in each branch fix which types the constructor must get for
 * that kind.
 */
package app.ralraro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.article.view.OwnerViewHolder;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;

import app.di3.PressReaderApp;
import app.discussion.Bookmark;
import app.dispatch3.DeferredTask2;
import articles.events.HomeFeedListener;

import jp.Intrinsics;

import timber.log.Timber;

import mylibrary.MyLibraryViewModel;

import app.reading.article.ImagePicker;

import state.ScreenState;

import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ActionConsumer implements Consumer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Selects the branch in accept: 0 and 1 have their own cases, and every other value reaches
     * the Throwable branch.
     */
    public final int kind;

    public ActionConsumer(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0:
                ScreenState controller = (ScreenState) first;
                SectionFlowFragment fragment = (SectionFlowFragment) second;
                Button button = (Button) third;
                View v = (View) fourth;
                // Unboxing makes a null item throw NullPointerException here; false leaves the
                // button untouched.
                boolean anonymous = (Boolean) t;
                int defaultValue = SectionFlowFragment.DEFAULT_VALUE;
                Intrinsics.f(controller, "$controller");
                Intrinsics.f(fragment, "this$0");
                Intrinsics.f(v, "$this_apply");
                if (anonymous) {
                    Number nuell = fragment.getDataProvider().interestId;
                    Intrinsics.e(nuell, "dataProvider.interestId");
                    nuell.intValue();
                    // Only the true case sets the follow text and installs a click listener bound
                    // to the same controller and fragment.
                    button.setText(v.getResources().getString(R.string.follow));
                    button.setOnClickListener(new InterestFollowClickListener(controller, fragment));
                }
                return;
            case 1:
                DownloadedView downloadedView = (DownloadedView) first;
                View recyclerView = (RecyclerView) second;
                DownloadedView.DownloadedItemsAdapter adapter = (DownloadedView.DownloadedItemsAdapter) third;
                MyLibraryViewModel myLibraryViewModel = (MyLibraryViewModel) fourth;
                List list = (List) t;
                Intrinsics.f(downloadedView, "this$0");
                Intrinsics.f(adapter, "$adapter");
                Intrinsics.f(myLibraryViewModel, "$model");
                Intrinsics.e(list, "items");
                // A non-empty list shows the recycler and hides the placeholder (8 is View.GONE, 0
                // is View.VISIBLE); an empty list does the reverse and skips everything below.
                boolean z = !list.isEmpty();
                downloadedView.findViewById(R.id.downloads_placeholder).setVisibility(z ? 8 : 0);
                recyclerView.setVisibility(z ? 0 : 8);
                if (z) {
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                    int calculatedHeight = PressReaderApp.getInstance().getServerConfig().prefs
                            .getInt("publications_last_calculated_height", 0);
                    // A stored height of 0, the default when nothing was saved, keeps the current
                    // layout height; otherwise the height is the stored value plus the thumbnail
                    // area, e.g. 300 + 40 = 340 pixels.
                    if (calculatedHeight != 0) {
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        layoutParams.height = calculatedHeight + downloadedView.thumbnailAreaHeight;
                        recyclerView.setLayoutParams(layoutParams);
                    }
                    // Posting defers this task until the view's message queue runs it, after the
                    // layout change above has been requested.
                    recyclerView.post(new DeferredTask2(recyclerView, myLibraryViewModel, 7));
                }
                return;
            default:
                OwnerViewHolder ownerViewHolder = (OwnerViewHolder) first;
                Bookmark bookmark = (Bookmark) second;
                HomeFeedListener homeFeedListener = (HomeFeedListener) third;
                ImagePicker imagePicker = (ImagePicker) fourth;
                Throwable th = (Throwable) t;
                int VIEW_TYPE = OwnerViewHolder.VIEW_TYPE;
                Objects.requireNonNull(ownerViewHolder);
                Timber.e(th);
                // After the error is logged, the owner is bound again with false as the second
                // argument and the same listener and picker.
                ownerViewHolder.bindOwner(bookmark, false, homeFeedListener, imagePicker);
                break;
        }
    }
}

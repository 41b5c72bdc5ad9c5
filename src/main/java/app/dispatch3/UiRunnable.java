/*
 * Wraps a target and one argument in a Runnable so an action can be posted and run later; run
 * casts both according to kind. Kinds 0 to 2 forward to static helpers, and kind 3 refreshes the
 * images of updated pages in a page slider. Kind 4 notifies a tag listener, and any other kind
 * evaluates a script string in a web view.
 */
package app.dispatch3;

import androidx.recyclerview.widget.RecyclerView;

import bo.app.p3;

import com.appboy.Appboy;
import com.appboy.events.IValueCallback;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.pageslider.PageSliderView.PageSliderViewController;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import java.util.List;
import java.util.Objects;

import app.issue2.IssuePage;
import app.issue2.Tag;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderPageHolder;

import app.relay.WebviewRelay;

// Shared runnable; kind selects which UI action runs.
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;

    public UiRunnable(Object target, Object first, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                p3.c((p3) this.target, (List) this.first);
                return;
            case 1:
                Appboy.G((Appboy) this.target, (IValueCallback) this.first);
                return;
            case 2:
                Appboy.c((Appboy) this.target, (String) this.first);
                return;
            case 3:
                PageSliderViewController pageSliderViewController = (PageSliderViewController) this.target;
                List list = (List) this.first;
                PageSliderView pageSliderView = pageSliderViewController.this$0;
                int noIndex = PageSliderView.NO_INDEX;
                // Nothing happens while the slider has no content. For each updated page, only a
                // laid-out holder whose half has been bound refreshes that half. Pages missing
                // from the adapter (index -1) or without a holder are skipped, and one page can
                // match both halves of a holder.
                if (pageSliderView.hasContent()) {
                    PageSliderAdapter adapter = (PageSliderAdapter) pageSliderViewController.this$0.pageView.getAdapter();
                    RecyclerView pager = pageSliderViewController.this$0.pageView;
                    Objects.requireNonNull(adapter);
                    for (IssuePage page : (List<IssuePage>) list) {
                        int position = adapter.indexOf(page);
                        if (position != -1) {
                            PageSliderPageHolder holder = (PageSliderPageHolder) pager.findViewHolderForAdapterPosition(position);
                            if (holder != null) {
                                if (page.equals(holder.item.leftPage) && holder.leftPage.hasBeenBound) {
                                    holder.leftPage.refreshImage(true);
                                }
                                if (page.equals(holder.item.rightPage) && holder.rightPage.hasBeenBound) {
                                    holder.rightPage.refreshImage(true);
                                }
                            }
                        }
                    }
                    // notifyDataSetChanged runs after the per-holder refresh, even when no page
                    // matched a holder.
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 4:
                TagsPanel tagsPanel = (TagsPanel) this.target;
                Tag tag = (Tag) this.first;
                TagsPanel.TagListener tagListener = tagsPanel.listener;
                // A tag selection with no listener attached is dropped silently.
                if (tagListener != null) {
                    tagListener.onTagSelected(tag);
                    return;
                }
                return;
            default:
                WebviewRelay webViewBridge = (WebviewRelay) this.target;
                String script = (String) this.first;
                // The result callback is null, so whatever the script returns is discarded.
                webViewBridge.getWebView().evaluateJavascript(script, null);
                return;
        }
    }
}

package androidx.activity;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import com.evsanor.pressreader.android.view.CalendarView;

import app.home.HomeFragment;

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
public final class g_2 implements Runnable {
    public final Object target;
    public final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // Storage changed under an issue that is no longer ready: its files are gone.
                ((NewspaperView) target).showMissingFilesError();
                return;
            case 8: {
                // The first page of the feed arrived, so the pull-to-refresh spinner stops.
                HomeFragment fragment = (HomeFragment) target;
                if (fragment.swipeRefreshLayout != null) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            case 12:
                SearchAutoComplete.runFilter((SearchAutoComplete) target);
                return;
            case 13:
                // The popup is showing: its calendar is filled now that it has a size.
                ((CalendarView) target).refresh();
                return;
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}

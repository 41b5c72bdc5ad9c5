package popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.download2.Issue;
import pages.IssuePageProvider;
import wrappers.ObserverWrapper;

/**
 * The page slider shown as a drop-down: the issue's pages go into a PageSliderView, as the
 * readers do with their own slider (setIssue, then setSliderVisible).
 */
public final class PageSliderPopup extends PopupWindow {
    public final PageSliderView sliderView;

    public PageSliderPopup(Context context, PageSliderView.PageSliderListener listener) {
        super(new PageSliderView(context, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderView = (PageSliderView) getContentView();
        setBackgroundDrawable(context.getDrawable(R.drawable.newspaper_view_toolbar));
        sliderView.listener = listener;
    }

    public final void setPageProvider(IssuePageProvider provider) {
        showIssue(provider.issue);
    }

    public final void bind(ObserverWrapper document) {
        showIssue((Issue) document.value);
    }

    private void showIssue(Issue issue) {
        sliderView.setIssue(issue);
        sliderView.setSliderVisible(true);
    }
}

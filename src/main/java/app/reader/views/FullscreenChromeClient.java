/*
 * Shows web video full screen by swapping the web view for the custom view that the chrome client
 * receives. On show it hides the inner web view, marks the VideoWebView full screen and adds the
 * custom view to the container so it fills it on a black background. On hide it removes that view,
 * clears the flag and makes the web view visible again. Both callbacks stop early when
 * VideoWebView.collapseIfFullScreen returns true.
 */
package app.reader.views;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.view.VideoWebView;

public final class FullscreenChromeClient extends WebChromeClient {

    public final ViewGroup container;
    public final VideoWebView webView;
    /**
     * Set only in onShowCustomView; hiding before any show reaches jp.i_2.n and then throw null,
     * which raises a NullPointerException.
     */
    public View customView;

    public FullscreenChromeClient(VideoWebView videoWebView, ViewGroup viewGroup) {
        this.webView = videoWebView;
        this.container = viewGroup;
    }

    @Override
    public final void onHideCustomView() {
        if (VideoWebView.collapseIfFullScreen(this.webView)) {
            return;
        }
        View customView = this.customView;
        if (customView == null) {
            jp.i_2.n("mCustomView");
            throw null;
        }
        // The view is removed only while it still has a parent, so a hide after it was already
        // detached skips the removal and still restores the web view.
        if (customView.getParent() != null) {
            View customView2 = this.customView;
            if (customView2 == null) {
                jp.i_2.n("mCustomView");
                throw null;
            }
            this.container.removeView(customView2);
        }
        VideoWebView videoWebView = this.webView;
        videoWebView.setMFullScreen(false);
        // The inner web view must be set; if it is null, jp.i_2.n is called and a
        // NullPointerException is thrown after the full-screen flag has already been cleared.
        View view = this.webView.webView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            jp.i_2.n("mWebView");
            throw null;
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        jp.i_2.f(view, "view");
        jp.i_2.f(customViewCallback, "callback");
        if (VideoWebView.collapseIfFullScreen(this.webView)) {
            return;
        }
        this.customView = view;
        View view2 = this.webView.webView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
            this.webView.setMFullScreen(true);
            // Match-parent params make the custom view cover the whole container.
            view.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.color.black);
            this.container.addView(view);
            return;
        }
        jp.i_2.n("mWebView");
        throw null;
    }
}

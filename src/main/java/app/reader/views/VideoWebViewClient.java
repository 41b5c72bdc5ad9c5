/*
 * Reacts to the end of a page load in a VideoWebView. It posts a TaskRunnable built from the view
 * and container onto the inner web view, then records a "firstStart" video event with the view's
 * analytics data.
 */
package app.reader.views;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dispatch.TaskRunnable;
import app.issue2.MediaItem;
import com.evsanor.pressreader.android.view.VideoWebView;

public final class VideoWebViewClient extends WebViewClient {


    public static final int INITIAL_STATE = 0;

    public final ViewGroup container;
    public final VideoWebView webView;

    @Override
    public final void onPageFinished(WebView webView2, String str) {
        jp.i_2.f(webView2, "view");
        jp.i_2.f(str, "url");
        VideoWebView videoWebView = this.webView;
        View view = videoWebView.webView;
        // If the inner web view is unset, jp.i_2.n is called and a NullPointerException is thrown,
        // so neither the task nor the event happens.
        if (view != null) {
            // Posting defers the task until after this callback returns.
            view.post(new TaskRunnable(videoWebView, this.container, 12));
            videoWebView.analyticsTracker.trackIssueOpen(MediaItem.MediaType.video, "firstStart", videoWebView.analyticsData.issueDate, videoWebView.analyticsData.issueSlug, videoWebView.analyticsData.pageNumber);
            return;
        }
        jp.i_2.n("mWebView");
        throw null;
    }

    public VideoWebViewClient(VideoWebView videoWebView, ViewGroup viewGroup) {
        this.webView = videoWebView;
        this.container = viewGroup;
    }
}

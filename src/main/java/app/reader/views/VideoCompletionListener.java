/*
 * Reports the end of a VideoView's playback to its analytics tracker as a "complete" event. The
 * event is typed audio or video by isAudio and carries the issue date, slug and page number from
 * the view's analytics data.
 */
package app.reader.views;

import android.media.MediaPlayer;

import app.issue2.MediaItem;
import com.evsanor.pressreader.android.view.VideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoView videoView;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView videoView = this.videoView;
        jp.i_2.f(videoView, "this$0");
        videoView.analyticsTracker.trackIssueOpen(videoView.isAudio ? MediaItem.MediaType.audio : MediaItem.MediaType.video, "complete", videoView.analyticsData.issueDate, videoView.analyticsData.issueSlug, videoView.analyticsData.pageNumber);
    }

    public VideoCompletionListener(VideoView videoView2) {
        this.videoView = videoView2;
    }
}

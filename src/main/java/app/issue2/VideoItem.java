/*
 * Handles a video, audio or embedded-player item on a page in two states. When a player view is
 * attached and not full screen, draw sizes and places that view over the page. Otherwise draw
 * computes clip bounds for the view and lets the parent draw the item. The cancel listener,
 * attachTo and hasOverlay each detach the view, reattach it with attachToParent and clear
 * videoAttached; reset only stretches a full-screen view. isSmall, fixed at construction, decides
 * whether hasOverlay detaches an attached view.
 */
package app.issue2;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.callbacks.RichMediaVideoData;

import com.evsanor.pressreader.android.view.BaseVideoView;

public final class VideoItem extends LayoutItem {

    public BaseVideoView videoView;
    public RectF bounds;

    public boolean videoAttached;

    public RichMediaVideoData player = null;

    public boolean isSmall;

    /**
     * On cancel the view is removed from its current parent and handed back through
     * attachToParent. The item is then marked not attached, and the parent is redrawn.
     */
    public BaseVideoView.OnCancelListener cancelListener = new BaseVideoView.OnCancelListener() {
        @Override
        public void onCancel() {
            ViewGroup parentGroup = ((ViewGroup) videoView.getParent());
            if (videoView != null) {
                parentGroup.removeView(videoView);
                videoView.attachToParent(parentGroup);
            }
            videoAttached = false;
            parentGroup.postInvalidate();
        }
    };

    /**
     * Copies only the media fields from the source item. An item under 120 units in either width
     * or height counts as small.
     */
    public VideoItem(MediaItem item) {
        layoutRect = item.layoutRect;
        videoUrl = item.videoUrl;
        xmlPrefix = item.xmlPrefix;
        thumbnail = item.thumbnail;
        mediaType = item.mediaType;
        thumbnailBitmap = item.thumbnailBitmap;
        placeholderDrawable = item.placeholderDrawable;
        isSmall = layoutRect.width < 120 || layoutRect.height < 120;
        bounds = new RectF();
    }

    /**
     * Clears videoAttached even when there is no view, so isPlaying becomes false.
     */
    @Override
    public void attachTo(ViewGroup group) {
        if (videoView != null) {
            group.removeView(videoView);
            videoView.attachToParent(group);
        }
        videoAttached = false;
    }

    @Override
    public void draw(Canvas canvas, float scale, RectF rect) {
        // The view is used as an overlay only when attached and not able to show full screen;
        // otherwise the item is drawn on the canvas.
        if (videoAttached && !(videoView != null && videoView.canShowFullScreen())) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            // Layout size scales with the page, so a width of 200 at scale 1.5 gives 300 pixels.
            params.width = (int) (layoutRect.width * scale);
            params.height = (int) (layoutRect.height * scale);
            params.leftMargin = (int) rect.left;
            // Audio places its view by the formula rect.bottom minus layoutRect.top plus
            // layoutRect.height; other media align with rect.top.
            params.topMargin = (int) (mediaType == MediaType.audio
                    ? rect.bottom - layoutRect.top + layoutRect.height
                    : rect.top);

            videoView.setLayoutParams(params);
        } else {
            // The clip bounds use the same scaled size as the overlay case, so the view lines up
            // with where the item is drawn.
            bounds.left = rect.left;
            bounds.top = rect.top;
            bounds.right = rect.left + layoutRect.width * scale;
            bounds.bottom = rect.top + layoutRect.height * scale;

            if (videoView != null) {
                videoView.applyClipBounds(bounds);
            }
            super.draw(canvas, scale, rect);
        }
    }

    @Override
    public boolean hasOverlay(ViewGroup container) {
        // Reads videoView.attached only when a view exists.
        if (isSmall && videoView != null && videoView.attached) {
            if (videoView != null) {
                container.removeView(videoView);
                videoView.attachToParent(container);
            }
            videoAttached = false;
            container.postInvalidate();
            return true;
        }
        return false;
    }

    /** Playing while its player view is in the page (playMedia adds it; cancel and attachTo take it out). */
    @Override
    public boolean isPlaying() {
        return videoAttached;
    }

    @Override
    public void reset() {
        // Only a full-screen-capable view is reset, to zero margins and to fill its parent.
        if (videoView != null && videoView.canShowFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            videoView.setLayoutParams(params);
        }
    }

    // 0: plain video, 1: YouTube, 2: Vimeo, -1: no player
    public final int getProvider() {
        // For plain video the URL must be non-null, and Vimeo is detected by the
        // "player.vimeo.com" substring.
        if (mediaType == MediaType.video) {
            return videoUrl.contains("player.vimeo.com") ? 2 : 0;
        } else if (mediaType == MediaType.youtube) {
            return 1;
        }
        return -1;
    }

}

package com.appboy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The follow-up that TitleLayoutListener posts once the caption's text and line limit are set:
 * the title, caption, caption container and thumbnail are laid out again, as TaskRunnable's
 * article relayout does for the other feed rows. Only kind 1 is built.
 */
public final class RelayoutTask implements Runnable {
    public final View title;
    public final TextView caption;
    public final View captionContainer;
    public final ImageView thumbnail;
    public final int kind;

    public RelayoutTask(View title, TextView caption, View captionContainer, ImageView thumbnail, int kind) {
        this.title = title;
        this.caption = caption;
        this.captionContainer = captionContainer;
        this.thumbnail = thumbnail;
        this.kind = kind;
    }

    @Override
    public void run() {
        title.invalidate();
        title.requestLayout();
        if (caption != null) {
            caption.invalidate();
            caption.requestLayout();
        }
        if (captionContainer != null) {
            captionContainer.invalidate();
            captionContainer.requestLayout();
        }
        if (thumbnail != null) {
            thumbnail.invalidate();
            thumbnail.requestLayout();
        }
    }
}

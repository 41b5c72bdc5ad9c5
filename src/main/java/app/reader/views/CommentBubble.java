/*
 * Holds a comment Article for drawing as a bubble. Static paints are set up once for the like and
 * hate colors and for white, centered, antialiased text. The bubble's bounds come from the first
 * item of the article's lead block, and bubbles compare equal by bounds alone.
 */
package app.reader.views;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;

import app.di3.PressReaderApp;
import app.issue2.Article;
import app.issue2.PageRect;
import app.issue2.TextContent;
import com.evsanor.ledevoirandroid.R;

import java.util.ArrayList;

public class CommentBubble {

    public static final TextPaint textPaint = new TextPaint();
    public static final Paint likePaint = new Paint();
    public static final Paint hatePaint;
    /**
     * The fields bitmap, scale, index and bounds are public and mutable, and nothing shown in this
     * class sets or reads bitmap, scale or index.
     */
    public Bitmap bitmap;

    public final Article comment;
    public final int position;
    public float scale;

    static {
        // This static block runs when the class loads and reads colors through the application
        // instance, so that instance and its context must exist before the class is first used.
        likePaint.setColor(PressReaderApp.getInstance().applicationContext
                .getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint = new Paint();
        hatePaint.setColor(PressReaderApp.getInstance().applicationContext
                .getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    public RectF bounds;
    public int index;

    public CommentBubble(Article comment) {
        this.comment = comment;
        // position is copied once from commentCount and does not follow later changes to the
        // article.
        position = comment.commentCount;
        TextContent textContent = comment.getLeadBlock(false);
        ArrayList items = textContent.items;
        // bounds stays null when the lead block has no items or its item list is null; otherwise
        // it is a float copy of the first item's rectangle.
        if (items != null && items.size() > 0) {
            bounds = new RectF(textContent.items.get(0).toRect());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            return this.bounds.equals(((CommentBubble) obj).bounds);
        }
        return false;
    }
}

/*
 * Lays tags out as a flow of TextViews that wraps across at most lineCount lines. onMeasure does
 * most of the work. It reuses the current children in order and takes recycled or new views when
 * it needs more. It sets each view's text, adding a " · " separator before every tag but the first
 * when separatorEnabled is on. When the panel is clickable, it attaches a TagSpan that reports the
 * tag to the TagListener. It fixes each child's layout params to its measured size. onLayout then
 * places the children using those params and the same wrapping rule. Children that measuring did
 * not use go into recycledViews.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.reader.views.TagSpanBase;

import com.evsanor.ledevoirandroid.R;

import app.issue2.Tag;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;

import util.BundleUtils;

public class TagsPanel extends ViewGroup {
    /**
     * All four values are pixel offsets read from attributes. They stay 0 when the one-argument
     * constructor is used.
     */
    public int verticalSpacing, horizontalSpacing, tagPaddingTop, tagPaddingBottom;
    public float explicitTextSize;
    public ColorStateList explicitTextColor;

    public List<Tag> tags;
    public Typeface typeface;
    /**
     * Views removed during measuring are kept here and handed out again, oldest first, by
     * getUnusedTextView.
     */
    public ArrayList<TextView> recycledViews = new ArrayList<>();
    public TagListener listener;
    public int lineCount = 1;
    /**
     * 0 means no limit; otherwise at most this many tags are considered.
     */
    public int maxTagCount = 0;
    public boolean separatorEnabled;
    public Drawable background;

    /**
     * This constructor skips attribute parsing. A panel built in code therefore starts with no
     * spacing or padding, lineCount 1, separatorEnabled false and no background.
     */
    public TagsPanel(Context context) {
        super(context);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ta must be recycled once read, which happens after the last attribute below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsPanel);
        // Attribute indices refer to the order of the R.styleable.TagsPanel array. If that array
        // changes, these indices must change with it.
        verticalSpacing = ta.getDimensionPixelOffset(7, verticalSpacing);
        horizontalSpacing = ta.getDimensionPixelOffset(0, horizontalSpacing);
        tagPaddingTop = ta.getDimensionPixelOffset(6, tagPaddingTop);
        tagPaddingBottom = ta.getDimensionPixelOffset(5, tagPaddingBottom);

        lineCount = ta.getInteger(1, lineCount);
        maxTagCount = ta.getInteger(2, maxTagCount);

        // The attribute defaults to true, so XML-declared panels show separators unless told
        // otherwise.
        separatorEnabled = ta.getBoolean(3, true);

        background = ta.getDrawable(4);

        ta.recycle();
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        // Always relayouts, even for the same list, because the contents may have changed.
        requestLayout();
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setLineCount(int lineCount) {
        if (this.lineCount != lineCount) {
            this.lineCount = lineCount;
            requestLayout();
        }
    }

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    public void setMaxTagCount(int maxTagCount) {
        if (this.maxTagCount != maxTagCount) {
            this.maxTagCount = maxTagCount;
            requestLayout();
        }
    }

    public void setFontStyle(Typeface typeface) {
        if (this.typeface != typeface) {
            this.typeface = typeface;
            requestLayout();
        }
    }

    public void setExplicitTextSize(float textSize) {
        if (this.explicitTextSize != textSize) {
            this.explicitTextSize = textSize;
            requestLayout();
        }
    }

    public void setExplicitTextColor(ColorStateList textColor) {
        // A null argument always clears the color and relayouts. A non-null list that equals the
        // current one changes nothing.
        if (textColor == null || !textColor.equals(explicitTextColor)) {
            explicitTextColor = textColor;
            requestLayout();
        }
    }

    /**
     * For example, 5 tags with maxTagCount 3 give 3, and with maxTagCount 0 give 5. Null tags give
     * 0.
     */
    private int getRenderTagCount() {
        if (tags != null) {
            int size = tags.size();
            return maxTagCount != 0 ? Math.min(maxTagCount, size) : size;
        }
        return 0;
    }

    /**
     * Falls back to the tags_panel_text_color resource when no explicit color list is set.
     */
    private ColorStateList getTextColor() {
        ColorStateList textColor;
        if (explicitTextColor != null) {
            textColor = explicitTextColor;
        } else {
            textColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tags_panel_text_color));
        }

        return textColor;
    }

    /**
     * Runs on every reuse, so style changes reach existing views. A size of 0 or less keeps the
     * view's current size, which is 14sp for new views. Only the list's default color is used, so
     * state-specific colors are ignored.
     */
    public final void applyStyle(TextView text){
        if (explicitTextSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
        }
        text.setTextColor(getTextColor().getDefaultColor());
        text.setTypeface(typeface);
    }

    /**
     * Recycled views are returned as they are, with their earlier padding and background. Only new
     * views get the attribute padding, the ellipsizing and a background copy.
     */
    public TextView getUnusedTextView() {
        TextView text;
        if (recycledViews.size() > 0) {
            text = recycledViews.remove(0);
        } else {
            text = new TextView(getContext());
            ViewCompat.setImportantForAccessibility(text, 0);
            text.setPadding(0, tagPaddingTop, 0, tagPaddingBottom);
            text.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTypeface(typeface);
            text.setTextColor(getTextColor().getDefaultColor());
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setHighlightColor(Color.TRANSPARENT);
            if (background != null) {
                // newDrawable().mutate() gives each tag its own drawable instance, so a state
                // change on one tag's background does not show on the others.
                text.setBackground(background.getConstantState().newDrawable().mutate());
            }
        }

        applyStyle(text);

        return text;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes come from the layout params that onMeasure set, not from the measured sizes. For
        // example, with a right limit of 300, no padding, spacing 10 and three 120-px tags, the
        // first tag spans 0 to 120 and the second 130 to 250. The third would end at 380, so it
        // starts a new line. Once lineCount lines are used, the remaining children are not placed
        // at all.
        int left = getPaddingLeft();
        int maxRight = r - l - getPaddingRight();
        int top = getPaddingTop();
        int maxHeight = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            int height = child.getLayoutParams().height;

            maxHeight = Math.max(maxHeight, height);

            if (left + width > maxRight) {
                line++;
                if (line >= lineCount) {
                    break;
                }

                top += maxHeight + verticalSpacing;
                maxHeight = 0;
                left = getPaddingLeft();
            }

            child.layout(left, top, left + width, top + height);
            left += width + horizontalSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes a snapshot of the current children so they can be reused in order. Each reused
        // slot is set to null, and whatever is still non-null at the end is removed.
        int heightNeeded = 0;
        int existingViewCount = getChildCount();
        TextView[] existingViews = new TextView[existingViewCount];
        for (int i = 0; i < getChildCount(); i++) {
            existingViews[i] = (TextView)getChildAt(i);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // left holds the pixels still free on the current line.
        int left = width - getPaddingLeft() - getPaddingRight();
        int renderedLines = 0;
        int maxHeight = 0;

        // Tracks the smallest leftover across all lines, so the measured width can shrink to the
        // widest line.
        int minFreePixels = left;
        int renderTagCount = getRenderTagCount();
        // With no width or no tags, the height stays 0, the width becomes just the padding, and
        // every existing child is recycled below.
        if (left > 0 && renderTagCount > 0) {
            int tagIndex = 0;

            // The separator is three characters, so tagIndex 3 starts the span after it and leaves
            // the dot out of the clickable range.
            String divider = " \u00b7 ";
            int viewIndex = 0;

            for (int i = 0; i < renderTagCount; i++) {
                Tag tag = tags.get(i);

                TextView textView;

                boolean existingView = viewIndex < existingViewCount;
                if (existingView) {
                    textView = existingViews[viewIndex];
                    existingViews[viewIndex] = null;
                    viewIndex++;

                    applyStyle(textView);
                } else {
                    textView = getUnusedTextView();
                    // With preventRequestLayout set to true, adding a child while measuring does
                    // not schedule another layout pass.
                    addViewInLayout(textView, -1, generateDefaultLayoutParams(), true);
                }

                boolean hasSeparator = separatorEnabled && i != 0;
                CharSequence oldText = textView.getText();
                CharSequence newText = tag.name;

                if (hasSeparator) {
                    tagIndex = 3;
                    newText = divider + newText;
                }

                // When the text is unchanged, only the existing span's color is refreshed; the
                // view keeps its current span and movement method.
                if (oldText != null && newText.equals(oldText.toString())) {
                    if (oldText instanceof Spanned) {
                        Spanned spanString = (Spanned)oldText;
                        TagSpan[] spans = spanString.getSpans(0, spanString.length(), TagSpan.class);
                        if (spans.length > 0) {
                            spans[0].setColor(getTextColor());
                        }
                    }
                } else {

                    // Reuses the span from the old text when there is one, so a view keeps a
                    // single span instance across rebinds.
                    if (isClickable()) {
                        TagSpan span = null;
                        if (oldText instanceof SpannableString) {
                            SpannableString spanString = (SpannableString)oldText;
                            TagSpan[] spans = spanString.getSpans(0, spanString.length(), TagSpan.class);
                            if (spans.length > 0) {
                                span = spans[0];
                            }
                        }

                        if (span == null) {
                            span = new TagSpan();
                        }

                        span.setColor(getTextColor());
                        // The action reads listener when it is clicked, so a later setListener
                        // call still takes effect for spans already built.
                        span.action = () -> {
                            if (listener != null) {
                                listener.onTagSelected(tag);
                            }
                        };

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(newText);
                        spannableString.setSpan(span, tagIndex, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        newText = spannableString;
                    }

                    textView.setText(newText);
                    // LinkMovementMethod routes touches on the text to its clickable spans.
                    // Without it, a TagSpan would never receive onClick.
                    textView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    // Resets the width that an earlier pass fixed, further down, to a measured
                    // size, so the new text can be measured at its natural width.
                    if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        textView.requestLayout();
                    }
                }

                textView.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // Every tag but the first also reserves horizontalSpacing. For example, with 300
                // px free, spacing 10 and 120-px tags, the free space goes 300, then 180, then 50.
                // The third tag needs 130, so it wraps to a new line. With lineCount 1 it is
                // recycled instead, and the loop stops there.
                int tagWidth = textView.getMeasuredWidth() + (i == 0 ? 0 : horizontalSpacing);
                if (left < tagWidth) {
                    // A tag that would open a line beyond lineCount is removed and recycled. No
                    // later tag is tried.
                    if (renderedLines + 1 >= lineCount) {
                        recycledViews.add(textView);
                        removeViewInLayout(textView);
                        break;
                    }
                    renderedLines++;

                    heightNeeded += maxHeight;
                    maxHeight = 0;
                    left = width - (getPaddingLeft() + getPaddingRight());
                }

                maxHeight = Math.max(maxHeight, textView.getMeasuredHeight());

                // These fixed sizes are what onLayout places the child by.
                textView.setLayoutParams(new ViewGroup.LayoutParams(textView.getMeasuredWidth(), textView.getMeasuredHeight()));

                left -= tagWidth;
                minFreePixels = Math.min(minFreePixels, left);
            }
            // The height is the sum of the line heights, plus verticalSpacing once per wrap, plus
            // the padding. For example, two 40-px lines with spacing 8 give 88 before padding.
            heightNeeded += maxHeight + (verticalSpacing * renderedLines);
            heightNeeded += getPaddingTop();
            heightNeeded += getPaddingBottom();
        }

        // For example, a 300-px width with no padding and a smallest leftover of 50 measures as
        // 250 wide.
        width -= minFreePixels;

        setMeasuredDimension(width, heightNeeded);

        // Existing children that this pass did not reuse are detached and kept for later passes.
        for (int i = 0; i < existingViewCount; i++) {
            TextView view = existingViews[i];
            if (view != null) {
                recycledViews.add(view);
                removeViewInLayout(view);
            }
        }
    }

    public interface TagListener {
        void onTagSelected(Tag tag);
    }

    /**
     * An inner class, so it can read the panel's background. Tags drawn on a background lose the
     * underline.
     */
    public final class TagSpan extends TagSpanBase {
        public Runnable action;

        @Override
        public final void onClick(View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public final void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);

            if (TagsPanel.this.background != null) {
                drawState.setUnderlineText(false);
            }
        }
    }
}

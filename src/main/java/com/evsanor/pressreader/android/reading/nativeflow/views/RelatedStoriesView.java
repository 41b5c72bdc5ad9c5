/*
 * Fills a list of related story cards. Every constructor runs initView, which inflates the
 * container layout and finds storiesContainer before any binding. bindStories then inflates one
 * article_homefeed_related_story item per article. It gives all of them one width, computed from
 * the available width and the story count. It fills in the title, the issue or source info and a
 * preview text sized to the lines the title leaves free. It sends context-menu and card taps to a
 * StoryListener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

import app.article.view.ArticleViewHelper;

import app.display.AppUtils;

import app.di3.PressReaderApp;

import app.issue2.Article;

import app.reading.article.TextStyler;

import java.util.List;

public class RelatedStoriesView extends FrameLayout {
    public static final int UNSET = 0;

    public LinearLayout storiesContainer;

    public RelatedStoriesView(Context context) {
        super(context);

        initView();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);

        storiesContainer = findViewById(R.id.related_stories_list);
    }

    /**
     * Null or empty lists hide the whole view and return early. Otherwise the old cards are
     * cleared first, so rebinding replaces them instead of stacking new ones.
     */
    public void bindStories(List<Article> stories, int viewWidth, final StoryListener listener) {
        boolean storiesPresent = stories != null && stories.size() > 0;
        setVisibility(storiesPresent ? View.VISIBLE : View.GONE);
        if (!storiesPresent)
            return;

        storiesContainer.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(storiesContainer.getContext());

        // The cast requires that this view's parent gave it LinearLayout params; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);

        int width = viewWidth - params.leftMargin - params.rightMargin;

        // With viewWidth 1000, margins of 20 on each side and spacing 10, the usable width is 960.
        // One or two stories give (960-30)*0.5 = 465. Three or more give (int)(960*0.6)-10 = 566
        // on a phone and (960-30)*0.4 = 372 on a large screen.
        if (stories.size() <= 2) {
            width = (int)((width - spacing * 3) * 0.5);
        } else {
            if (!AppUtils.isLargeScreen()) {
                width = (int)(width * 0.6) - spacing;
            } else {
                width = (int)((width - spacing * 3) * 0.4);
            }
        }

        // The clamp keeps a very narrow view from passing a negative width to StaticLayout and the
        // card layout params.
        width = Math.max(0, width);

        int index = 0;
        for (Article article : stories) {
            View item = inflater.inflate(R.layout.article_homefeed_related_story, null);

            final TextView title = item.findViewById(R.id.related_title);
            final TextView description = item.findViewById(R.id.related_description);
            final TextView status = item.findViewById(R.id.related_status);
            final TextView time = item.findViewById(R.id.related_time);
            final Space space = item.findViewById(R.id.space);
            final View contextMenu = item.findViewById(R.id.related_contextMenu);

            TextStyler.instance.styleBoldSmall(title);

            if (description != null) {
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.instance.getScaleOffset() + 16);
                if (!TextStyler.instance.usesCustomFonts()) {
                    description.setTypeface(ResourcesCompat.getFont(description.getContext(), R.font.merriweather));
                }
            }

            TextStyler.instance.styleCaption(time);

            // When the article has no lead block, the title is empty. The same text is measured
            // below.
            title.setText(article.getLeadBlock(true) != null ? article.getLeadBlock(true).text : "");

            // Issue articles show the issue icon and date. Otherwise the source name is shown.
            // When there is neither, status and time are cleared.
            if (article.issue != null) {
                ArticleViewHelper.INSTANCE.setIssueIcon(article.issue, status, false);
                if (time != null) {
                    time.setText(ArticleViewHelper.INSTANCE.formatIssueDate(getContext(), article.issue));
                }
            } else {
                if (article.source != null) {
                    status.setText(article.source.getName());
                    if (time != null) {
                        ArticleViewHelper.INSTANCE.formatPostTime(getContext(), article.source.getCreated());
                    }
                } else {
                    status.setText(null);
                    time.setText(null);
                }
            }

            // Lays out the title at the card width with the title's own paint, only to count its
            // lines. The description gets what remains of a four-line budget. For example, a
            // 3-line title leaves 1 description line. A title of 4 or more lines hides the
            // description and shows the Space instead.
            StaticLayout staticLayout = new StaticLayout(article.getLeadBlock(true) != null ? article.getLeadBlock(true).text : "", title.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            int freeLines = 4 - staticLayout.getLineCount();

            description.setVisibility(freeLines > 0 ? View.VISIBLE : View.GONE);
            space.setVisibility(freeLines > 0 ? View.GONE : View.VISIBLE);
            if (freeLines > 0) {
                description.setMaxLines(freeLines);
                description.setText(article.getPreviewText());
            }

            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the gaps between cards get spacing; the last card has no right margin.
            if (index < stories.size() - 1) {
                params.rightMargin = spacing;
            }

            title.requestLayout();

            // Offsets each card slightly to the right, by stories.size() minus its index. With 3
            // stories the offsets are 3, 2 and 1.
            item.setTranslationX(stories.size() - index);
            storiesContainer.addView(item, params);
            index++;

            // The context-menu button reports the article together with the pressed view as an
            // anchor. This is separate from the whole-card click that is set next.
            contextMenu.setOnClickListener(v -> listener.onStoryShown(article, v));

            setStoryClickListener(listener, article, item);
        }
    }

    /**
     * Wraps the listener and article in a StoryClickListener, so a tap on the card calls
     * onStoryClick for that article.
     */
    public void setStoryClickListener(StoryListener listener, Article article, View normalState) {
        normalState.setOnClickListener(new StoryClickListener(listener, article));
    }

    public interface StoryListener {
        void onStoryClick(Article story);
        void onStoryShown(Article story, View anchor);
    }
}

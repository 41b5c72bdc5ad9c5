/*
 * Feeds a TagsPanel three tags with a limit of two, measures it wide and then narrow, and checks
 * the child texts, the clickable span and the listener. It also checks that the view dropped at
 * the narrow width is kept in recycledViews.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.issue2.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagsPanelTest {

    @Test
    public void showsTheArticlesTagsUpToTheLimitAndReportsTheOneTapped() {
        TagsPanel panel = new TagsPanel(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        Tag canada = new Tag(2, "Canada", 0.5);
        List<Tag> selected = new ArrayList<>();
        panel.setClickable(true);
        panel.setListener(selected::add);
        // With the limit at 2, the third tag "Economy" gets no child even at a very wide measure.
        panel.setMaxTagCount(2);
        panel.setTags(Arrays.asList(new Tag(1, "Politics", 1.0), canada, new Tag(3, "Economy", 0.2)));

        panel.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(2, panel.getChildCount());
        assertEquals("Politics", ((TextView) panel.getChildAt(0)).getText().toString());
        Spanned second = (Spanned) ((TextView) panel.getChildAt(1)).getText();
        // Later tags carry a space, middle dot and space prefix. The span starts at index 3, just
        // after that prefix, so only the name "Canada" can be tapped.
        assertEquals(" \u00b7 Canada", second.toString());
        ClickableSpan[] spans = second.getSpans(0, second.length(), ClickableSpan.class);
        assertEquals(3, second.getSpanStart(spans[0]));
        // Clicking the span passes the same Tag instance to the listener, so the list holds canada
        // itself.
        spans[0].onClick(panel.getChildAt(1));
        assertEquals(Collections.singletonList(canada), selected);

        // A 1-pixel AT_MOST width leaves only the first tag, and the removed view is expected to
        // be held in recycledViews for reuse.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(1, panel.getChildCount());
        assertEquals(1, panel.recycledViews.size());
    }
}

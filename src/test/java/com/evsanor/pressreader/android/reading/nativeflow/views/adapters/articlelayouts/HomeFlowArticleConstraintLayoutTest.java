/*
 * Checks that HomeFlowArticleConstraintLayout takes its measured height from the tallest vertical
 * chain of children, rather than from the declared child heights. Blocks report fixed measured
 * heights, and the add helper chains each block under another by id or pins it to the parent top.
 * After measuring at an exact width with an unspecified height, the test reads the card height and
 * the first child's layout height.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowArticleConstraintLayoutTest {

    static final class Block extends View {
        final int height;

        Block(Context context, int id, int height) {
            super(context);
            setId(id);
            this.height = height;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(100, height);
        }
    }

    /**
     * Gives every block a 100x10 layout size pinned to the parent start. below == 0 pins the block
     * to the parent top; any other value anchors it under the view with that id.
     */
    private static void add(ConstraintLayout layout, Block block, int below) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(100, 10);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        if (below == 0) params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        else params.topToBottom = below;
        layout.addView(block, params);
    }

    @Test
    public void articleCardIsAsTallAsItsTallestStackOfBlocks() {
        Context context = RuntimeEnvironment.getApplication();
        HomeFlowArticleConstraintLayout card = new HomeFlowArticleConstraintLayout(context);
        // Chain 1 then 2 then 3 is 60 + 100 + 40 = 200. Block 4 alone is 150. Block 5 hangs from
        // id 99, which no child has, and is 30. The tallest stack, 200, is expected.
        add(card, new Block(context, 1, 60), 0);
        add(card, new Block(context, 2, 100), 1);
        add(card, new Block(context, 3, 40), 2);
        add(card, new Block(context, 4, 150), 0);
        add(card, new Block(context, 5, 30), 99);

        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(200, card.getMeasuredHeight());
        // After measuring, the first child's layout height reads 0 instead of the 10 that add set.
        assertEquals(0, card.getChildAt(0).getLayoutParams().height);
    }
}

/*
 * Checks that ArticleDividerDecoration draws a one-pixel divider below each item except the last,
 * inset by the list's side padding plus the feed horizontal margin. A canvas that counts
 * drawBitmap calls stands in for the screen. Reflection reads the private dividerDrawable to get
 * the bounds of the last divider drawn.
 */
package app.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleDividerDecorationTest {

    @Test
    public void bookmarkedArticlesAreSeparatedInsideTheFeedMarginsButNotAfterTheLast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        // Side padding of 10 on a 500-wide list leaves content from 10 to 490; the divider is
        // inset by the margin further within that span.
        list.setPadding(10, 0, 10, 0);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new ArticleDividerDecoration(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                // The bottom margin counts toward the divider's position: the divider is placed
                // below the margin, not directly below the view.
                params.bottomMargin = 4;
                view.setLayoutParams(params);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Measuring and laying out by hand lets the list create and place its three children
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
        ArticleDividerDecoration decoration = (ArticleDividerDecoration) list.getItemDecorationAt(0);
        List<Integer> draws = new ArrayList<>();
        // The plain child views draw nothing themselves, so each drawBitmap call here comes from a
        // divider.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(@NonNull Bitmap bitmap, float left, float top, Paint paint) {
                draws.add(1);
            }
        };

        list.draw(canvas);

        // One drawable is reused for every divider, so after draw its bounds are those set last,
        // for the divider under the second item.
        Field field = ArticleDividerDecoration.class.getDeclaredField("dividerDrawable");
        field.setAccessible(true);
        Rect last = ((Drawable) field.get(decoration)).getBounds();
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin);
        // Three items give only two draws, because no divider follows the last item.
        assertEquals(2, draws.size());
        // Item 1 spans 104 to 204 and its 4-pixel margin ends at 208, so the divider runs from 208
        // to 209.
        assertEquals(new Rect(10 + margin, 208, 490 - margin, 209), last);
    }
}

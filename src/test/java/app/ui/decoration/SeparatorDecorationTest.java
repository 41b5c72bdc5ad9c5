/*
 * Lays out a RecyclerView of three 100-pixel rows with a SeparatorDecoration and checks each row's
 * top, so the gap the decoration adds between rows can be read off in pixels.
 */
package app.ui.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SeparatorDecorationTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void rowsAreSpacedByAOneDpSeparator() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new SeparatorDecoration(context, Color.GRAY));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // A fixed 100 px height makes each row's top a plain sum of row heights and
                // separator gaps.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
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
        // An exact 500 by 1000 measure and layout places the children at once without a window;
        // 1000 px is room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);

        assertEquals(3, list.getChildCount());
        assertEquals(0, list.getChildAt(0).getTop());
        // 100 for the first row plus a 3 px gap gives 103, and a second gap gives 206; the first
        // row starts at 0, so no gap sits above it.
        assertEquals(103, list.getChildAt(1).getTop());
        assertEquals(206, list.getChildAt(2).getTop());
    }
}

/*
 * Checks LeftInsetDecoration with a 16-pixel inset in two layouts: in a horizontal row every item
 * except the first is shifted right, while in a grid even the first item is. laidOut builds a 1000
 * by 1000 list of three 100 by 100 views and lays it out by hand, so child positions can be read
 * directly.
 */
package app.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeftInsetDecorationTest {

    private static RecyclerView laidOut(RecyclerView.LayoutManager layoutManager) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager);
        // One decoration instance with an inset of 16 serves every item of the list.
        list.addItemDecoration(new LeftInsetDecoration(16));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void rowItemsAfterTheFirstAreInsetWhileEveryGridItemIs() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView row = laidOut(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        assertEquals(0, row.getChildAt(0).getLeft());
        // Item 0 ends at 100 and the 16-pixel inset puts item 1 at 116; item 2 follows at 116 +
        // 100 + 16 = 232.
        assertEquals(116, row.getChildAt(1).getLeft());
        assertEquals(232, row.getChildAt(2).getLeft());

        RecyclerView grid = laidOut(new GridLayoutManager(context, 2));

        // In a two-span grid the first cell starts at 16 rather than 0, so the first item is not
        // exempt from the inset there.
        assertEquals(16, grid.getChildAt(0).getLeft());
    }
}

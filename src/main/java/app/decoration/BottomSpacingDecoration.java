/*
 * Gives each item a bottom offset of bottomSpacing pixels unless the item view's exact runtime
 * class appears in excludedClasses.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public int bottomSpacing;
    /**
     * The check uses List.contains on the view's exact class, so a subclass of a listed class
     * still gets the spacing. The list starts empty and callers fill it.
     */
    public List<Class> excludedClasses = new ArrayList<>();

    public BottomSpacingDecoration(int bottomSpacing) {
        super();
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!excludedClasses.contains(view.getClass())) {
            outRect.bottom = this.bottomSpacing;
        }

        parent.getChildLayoutPosition(view);
        parent.getLayoutManager();
    }
}

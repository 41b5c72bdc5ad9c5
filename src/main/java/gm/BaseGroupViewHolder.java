package gm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a group in an expandable list; its arrow shows whether the group is open.
 */
public abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {

    public BaseGroupViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void showExpandedArrow();

    public abstract void showCollapsedArrow();
}

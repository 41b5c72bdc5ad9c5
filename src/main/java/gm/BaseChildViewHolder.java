package gm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of an item inside a group of an expandable list.
 */
public class BaseChildViewHolder extends RecyclerView.ViewHolder {

    public BaseChildViewHolder(View itemView) {
        super(itemView);
    }
}

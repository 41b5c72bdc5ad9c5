package homefeed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A home feed row that shows a loading state while its content loads (a_2 accept kind 13 hides it
 * on error).
 */
public abstract class FeedItemViewHolder extends RecyclerView.ViewHolder {
    public static final int INIT_MARKER = 0;

    public FeedItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void hideLoading();
}

package textviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the text view's article rows.
 */
public final class ArticleAdapter {
    public static class TextHolder extends RecyclerView.ViewHolder {
        public static int INIT_MARKER;

        public TextHolder(View itemView) {
            super(itemView);
        }
    }
}

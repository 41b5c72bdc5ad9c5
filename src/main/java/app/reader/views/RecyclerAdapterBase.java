package app.reader.views;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose {@link ViewHolderBase} holders clear themselves (bind()) when they are recycled,
 * so a reused holder carries nothing over from its previous item.
 */
public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolderBase) {
            ((ViewHolderBase) holder).bind();
        }
        super.onViewRecycled(holder);
    }
}

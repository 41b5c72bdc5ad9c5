package app.reader.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView view holder base whose subclasses implement bind to fill their item view.
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {
   public ViewHolderBase(View itemView) {
      super(itemView);
   }

   public abstract void bind();
}

/*
 * A RecyclerView ListAdapter base that turns an empty submitted list into null and makes getItem
 * public; subclasses supply the diff callback.
 */
package app.reader.views;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ListAdapterBase<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {
   // An empty list is submitted as null.
   @Override
   public final void submitList(List<T> list) {
      List<T> submitted = list;
      if (list != null) {
         submitted = list;
         // Null and empty lists both reach the parent as null, which clears the shown list.
         if (list.size() == 0) {
            submitted = null;
         }
      }

      super.submitList(submitted);
   }

   /**
    * Widens the parent's protected getItem to public.
    */
   @Override
   public final T getItem(int position) {
      return super.getItem(position);
   }

   public ListAdapterBase(DiffUtil.ItemCallback<T> diffCallback) {
      super(diffCallback);
   }
}

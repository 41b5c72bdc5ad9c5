package app.catalog.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Category;
import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

/**
 * Grid of hub categories, each with an image loaded from baseUrl and a fixed cell size.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public OnCategoryClickListener listener;

    public final List<HubItem.Category> categories;
    public final String baseUrl;
    public final NewspaperFilter filter;
    public final int imageWidth;
    public final int imageHeight;
    public final int padding;

    public CategoryAdapter(List<HubItem.Category> categories, String baseUrl, NewspaperFilter filter, int imageWidth, int imageHeight, int padding) {
        this.categories = categories;
        this.baseUrl = baseUrl;
        this.filter = filter;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.padding = padding;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // HubItem.Category wraps the catalog Category; the unwrapped one is what is shown and
        // passed on clicks.
        Category cat = categories.get(position).getCategory();

        holder.titleView.setText(cat.getDisplayName());
        // Skips the image load when the id is empty; with id "12" the URL is baseUrl +
        // "cat-12.jpg", so baseUrl must end with its separator.
        if (!TextUtils.isEmpty(cat.getId())) {
            Glide.with(holder.imageView)
                    .load(baseUrl + "cat-" + cat.getId() + ".jpg")
                    .into(holder.imageView);
        }

        holder.itemView.setOnClickListener(new com.appboy.ui.widget.c_2(this, cat, 5));
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_menu_list_item_category, parent, false);
        // The same padding is applied on all four sides of every cell.
        int itemPadding = this.padding;

        view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

        return new CategoryViewHolder(view, imageWidth, imageHeight);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView titleView;

        public CategoryViewHolder(View itemView, int width, int height) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(com.appboy.ui.R.id.image);
            titleView = (TextView) itemView.findViewById(com.appboy.R.id.title);
            // Fixes each cell at the given width and height, whatever the layout declares;
            // CENTER_CROP fills that box.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}

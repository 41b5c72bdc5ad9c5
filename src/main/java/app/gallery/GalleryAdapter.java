/*
 * A PagerAdapter with one page per entry of images. instantiateItem inflates an article_image
 * layout, adds it to the pager's container and has Glide fill its TouchImageView. destroyItem
 * removes that view again. The inflated view is itself the key object the pager keeps for a page,
 * which isViewFromObject relies on.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.TouchImageView;

import java.util.List;

import app.issue2.ArticleImage;
import callbacks.ArticleCallbacks;

/**
 * One zoomable page per image; an image is drawn from the issue's PDF when that page is loaded
 * there, else fetched from the server at the gallery's width.
 */
public final class GalleryAdapter extends PagerAdapter {
    public final ArticleGallery gallery;
    public final List<ArticleImage> images;
    public final ArticleCallbacks imageSource;

    public GalleryAdapter(ArticleGallery gallery, List<ArticleImage> images, ArticleCallbacks imageSource) {
        this.gallery = gallery;
        this.images = images;
        this.imageSource = imageSource;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.article_image, container, false);
        container.addView(view);
        TouchImageView imageView = view.findViewById(R.id.image);
        // Before the gallery is laid out its width is 0, so the display's full width in pixels is
        // used instead.
        int width = gallery.getWidth() > 0 ? gallery.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        // The model comes from k_2.imageModel, given the callbacks, this page's image and that
        // width; Glide loads it into the view.
        Glide.with(imageView).load(androidx.activity.k_2.imageModel(imageSource, images.get(position), width)).into(imageView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}

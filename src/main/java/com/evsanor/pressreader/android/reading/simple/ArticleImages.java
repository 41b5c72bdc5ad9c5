/*
 * Lists an article's images as a vertical column of inflated rows, each an image loaded with Glide
 * plus its caption. setImages rebuilds the whole column from the list it is given, and setListener
 * stores the callback whose interface is declared at the end.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;

import java.util.List;

import app.callbacks.DialogClickDispatcher;
import app.issue2.ArticleImage;
import callbacks.ArticleCallbacks;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The article's images below its text, each with its caption; tapping one hands it to the listener.
 */
public class ArticleImages extends LinearLayout {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public OnImageClickListener listener;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows every image but the selected one, which the article already shows as its header.
     */
    public final void setImages(List<ArticleImage> images, ArticleImage selectedImage, ArticleCallbacks imageSource, int maxWidth) {
        // Clearing first makes each call replace the rows rather than add to them; images must not
        // be null, or the loop throws.
        removeAllViews();
        for (ArticleImage image : images) {
            // Compared by identity, so only that very instance is skipped; an equal but separate
            // object is still shown.
            if (image == selectedImage) {
                continue;
            }
            View item = LayoutInflater.from(getContext()).inflate(R.layout.article_flow_layout_text_image, this, false);
            ImageView imageView = item.findViewById(R.id.image);
            TextView captionView = item.findViewById(R.id.image_title);
            // A null caption or empty text hides the caption view with GONE, so the row takes no
            // space for it.
            if (image.caption != null && !TextUtils.isEmpty(image.caption.text)) {
                captionView.setText(image.caption.text);
            } else {
                captionView.setVisibility(GONE);
            }
            item.setTag(image);
            item.setOnClickListener(new DialogClickDispatcher(this, 22));
            Glide.with(imageView).load(androidx.activity.k_2.imageModel(imageSource, image, maxWidth)).into(imageView);
            addView(item);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(ArticleImage image);
    }
}

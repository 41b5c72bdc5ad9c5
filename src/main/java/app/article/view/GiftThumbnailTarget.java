/*
 * Thumbnail request parameters for a gift's newspaper, tied to the GiftViewHolder that shows it.
 */
package app.article.view;

import android.view.View;

import app.imageloader.IssueThumbnailParams;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.bumptech.glide.RequestBuilder;

public final class GiftThumbnailTarget extends IssueThumbnailParams
{
    public final GiftViewHolder holder;
    
    public GiftThumbnailTarget(final GiftViewHolder holder, final NewspaperInfo newspaperInfo) {
        super(newspaperInfo);
        this.holder = holder;
    }
    
    @Override
    public final RequestBuilder buildRequest(final View view) {
        return this.loadThumbnail(this.holder.itemView, 80);
    }
}

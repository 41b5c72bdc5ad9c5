/*
 * Maps a config value to an image result in one of three ways chosen by kind, each reading a
 * different type from context.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import app.discussion.AppConfig;
import io.reactivex.functions.Function;
import app.catalog5.Interest;

public final class ImageUrlBuilder implements Function
{
    public ImageUrlBuilder(Object context, int size, int kind)
    {
        this.kind = kind;
        this.context = context;
        this.size = size;
    }

    public final int kind;

    public final int size;

    public final Object context;

    @Override
    public Object apply(Object config)
    {
        // Kind 0 adds a height for an image id string and kind 1 a width for an interest's image;
        // base "b/", id "x" and size 64 give "b/x?encoding=png&height=64". Any other kind treats
        // config as masthead info, stores it on the newspaper, then loads its white image.
        switch(this.kind)
        {
            case 0:
                return ((AppConfig)config).name + (String)this.context + "?encoding=png&height=" + this.size;
            case 1:
                return ((AppConfig)config).name + ((Interest)this.context).imageId + "?encoding=png&width=" + this.size;
            default:
                Newspaper currentNewspaper = (Newspaper) this.context;
                currentNewspaper.masthead = ((MastheadInfo)config);
            return MastheadInfo.MastheadImageLoader.loadImage(((MastheadInfo) config).whiteImageId, this.size);
        }
    }
}

package connection;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import io.reactivex.Single;

/**
 * The URL of a masthead's white image, at the masthead's own height.
 */
public final class MastheadLoader {

    private MastheadLoader() {
    }

    public static Single<String> load(MastheadInfo info) {
        return MastheadInfo.MastheadImageLoader.loadImage(info.whiteImageId, info.height);
    }
}

package app.glide.rx;

import io.reactivex.Single;

/**
 * A Glide model for an image whose address is found first: the Single gives the URL, and
 * objectKey names the image in Glide's cache.
 */
public final class RxUrlLoadModel {
    public final Single<String> url;
    public final String objectKey;

    public RxUrlLoadModel(Single<String> url, String objectKey) {
        this.url = url;
        this.objectKey = objectKey;
    }
}

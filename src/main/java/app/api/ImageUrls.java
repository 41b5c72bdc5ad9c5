/*
 * Static accessors for image-related endpoints: the image base URL from a ServiceCallable,
 * thumbnail URLs from CatalogTask, and the client config. Each network call goes through the
 * transformer for its endpoint name, and the first two run on the io scheduler with fixed fallback
 * values on error.
 */
package app.api;

import androidx.recyclerview.widget.ServiceLocator;
import app.auth2.ServiceCallable;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;
import events.RequestTransformers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import util.BundleUtils;

import java.util.List;

public final class ImageUrls {
    public static final ImageUrls placeholder = null;
    /**
     * Starts with an empty string, so a new subscriber receives a value at once.
     */
    public static final BehaviorSubject<String> emptyStringSubject = BehaviorSubject.createDefault("");
    public static final List<String> imageHostPrefixes;

    public static final Single<String> getImageUrls(Service service) {
        // A failure yields the built-in base URL. The endpoint key uses the text null when service
        // is null, e.g. null/getImagesUrls.
        return Single.fromCallable(new ServiceCallable(service, 3)).subscribeOn(Schedulers.io()).onErrorReturnItem("https://cdn-res.example/res/en-us/g3/t259784075/images/").compose(RequestTransformers.forEndpoint((service != null ? service.getName() : null) + "/getImagesUrls"));
    }

    public static final Single<String> getThumbnailUrls(Service service) {
        // The list, or the fallback list on error, is mapped to one string by
        // ReadIssuesMapper.RANDOM_STRING.
        return Single.fromCallable(new CatalogTask(service, 1)).subscribeOn(Schedulers.io()).onErrorReturnItem(imageHostPrefixes).compose(RequestTransformers.forEndpoint((service != null ? service.getName() : null) + "/getThumbnailUrls")).map(ReadIssuesMapper.RANDOM_STRING);
    }

    public static final Single<String> getThumbnailUrl(Service service) {
        // Returns the same Single as getThumbnailUrls with nothing added.
        return getThumbnailUrls(service);
    }

    static {
        imageHostPrefixes = BundleUtils.listOf("https://cdn-img.example/display/docserver/getimage.aspx");
    }

    /** Builds the bitmap's drawing caches before it is shown. */
    public static void prepare(android.graphics.Bitmap bitmap) {
        bitmap.prepareToDraw();
    }

    public static final Single<JsonElement> getClientConfig() {
        // Uses the currently located service, not a passed one.
        RestRequest r = new RestRequest(ServiceLocator.currentService(), "v1/clientconfig");
        return r.get().compose(RequestTransformers.forEndpoint("v1/clientconfig"));
    }
}

/*
 * Builds a Single that sends a check-catalog request for the given service on the io scheduler and
 * emits whether the answer's checkCatalog text reads true.
 */
package api;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.api.ServiceRequest;
import app.dispatch.ItemTextListener;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The catalog check request of a service.
 */
public final class CatalogApi {

    private CatalogApi() {
    }

    public static Single<Boolean> checkCatalog(Service service) {
        return Single.fromCallable(() -> {
            ArrayList<String> values = new ArrayList<>();
            ServiceRequest request = new ServiceRequest("check-catalog", false);
            request.responseElement.getChild("checkCatalog").setEndTextElementListener(new ItemTextListener(values, 5));
            request.sendDefault(service, null);
            // The first text collected under checkCatalog decides; with none the result is false,
            // and any text other than "true" (case ignored) also gives false.
            return !values.isEmpty() && Boolean.parseBoolean(values.get(0));
        }).subscribeOn(Schedulers.io());
    }
}

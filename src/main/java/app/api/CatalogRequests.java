package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The key of a service's catalog, which the hub's category state keeps.
 */
public final class CatalogRequests {

    public static Single<String> getCatalogKey(Service service) {
        return new RestRequest(service, "catalog/key").get().subscribeOn(Schedulers.io()).map(JsonElement::getAsString);
    }
}

package favorites;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.api.LoadTask;
import app.api.NewspaperToggleMapper;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import io.reactivex.Completable;
import io.reactivex.Single;
import repository.NewspaperRepository;

/**
 * Sets a title's favourite flag through the app's newspaper repository, which stores it, announces
 * the change and undoes it when the write fails.
 */
public final class FavoritesUpdater {
    public final NewspaperRepository repository;

    // The callers pass Kotlin's default-argument mask: the repository is always the app's own.
    public FavoritesUpdater(int defaults) {
        this.repository = PressReaderApp.getInstance().getNewspaperRepository();
    }

    /**
     * A cid the catalog does not hold still gets its flag, on a title that carries only the cid.
     */
    public final Completable setFavorite(Service service, String cid, boolean favorite) {
        return Single.fromCallable(new LoadTask(repository, cid, 0))
                .flatMapCompletable(new NewspaperToggleMapper(repository, service, favorite));
    }

    public final Single<Newspaper> setFavorite(Service service, Newspaper newspaper, boolean favorite) {
        return updateFavorite(service, newspaper, favorite).toSingleDefault(newspaper);
    }

    public final Completable updateFavorite(Service service, Newspaper newspaper, boolean favorite) {
        return repository.toggleFavorite(service, newspaper, favorite);
    }

    /** The cids of the user's favourite titles on the service, for one location or all of them. */
    public final Single<List<String>> loadFavorites(Service service, String locationId) {
        RestRequest request = new RestRequest(service, "favorites");
        request.addQueryParameter("locationId", locationId);
        return request.get().map(json -> {
            List<String> cids = new ArrayList<>();
            for (JsonElement item : json.getAsJsonObject().getAsJsonArray("items")) {
                cids.add(item.getAsJsonObject().get("cid").getAsString());
            }
            return cids;
        });
    }
}

package app.catalog2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;

import app.api.CatalogApi;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.mirovik.Mirovik;
import io.reactivex.disposables.CompositeDisposable;

/**
 * What the publications hub shows as featured: the hot spot's content and publications, the
 * recommended publications, and the featured documents. Each load starts only from Idle, so
 * reset() (or refresh() when the hot spot changes) makes the next hub load fetch again.
 */
public final class FeaturedContentViewModel {

    /** The featured documents last loaded, shared by the hub and the catalog search. */
    public static List featuredDocuments;

    public Resource<List<FeaturedContent>> featuredContent = new Resource.Idle<>();
    public Resource<List<FeaturedContent.FeaturedContentPublication>> featuredPublications = new Resource.Idle<>();

    /** The hot spot the user is in, null outside one. */
    public Mirovik currentMirovik;
    public String hotSpotName;

    public CompositeDisposable disposables = new CompositeDisposable();

    public final CatalogApi api = new CatalogApi();

    public Service getService() {
        return PressReaderApp.getInstance().getRouter().getDefaultService();
    }

    /** Drops the loads in flight and everything loaded. */
    public void reset() {
        disposables.dispose();
        disposables = new CompositeDisposable();
        featuredContent = new Resource.Idle<>();
        featuredPublications = new Resource.Idle<>();
    }

    /** The hot spot changed: its content and publications load again. */
    public void refresh() {
        reset();
    }
}

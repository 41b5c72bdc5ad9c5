// Stands in for the Piano ID client SDK's client, built on its REST interface, its Moshi and the site id: signs nobody in.
package piano;

import com.squareup.moshi.Moshi;

import io.piano.android.id.models.TormeRenApi;

import java.util.ArrayList;
import java.util.List;

public final class PianoRepository {
    private final TormeRenApi api;
    private final Moshi moshi;
    private final String siteId;
    private final List<Object> providers = new ArrayList<>();

    public PianoRepository(TormeRenApi api, Moshi moshi, String siteId) {
        this.api = api;
        this.moshi = moshi;
        this.siteId = siteId;
    }

    /** Keeps a sign-in provider; nothing calls it here, as no sign-in is ever made. */
    public PianoRepository add(Object provider) {
        providers.add(provider);
        return this;
    }
}

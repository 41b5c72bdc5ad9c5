package app.flags;

import androidx.recyclerview.widget.g_2;

import app.api.ImageUrls;
import app.auth.MultiplexedCallback;
import app.catalog.Country;
import io.reactivex.Single;

/**
 * Gives the address of a country's flag image: the current service's image base followed by the
 * flag path for the country's ISO code, sized for the screen density.
 */
public final class CountryFlagLoader {
    public final Single<String> load(Country country) {
        return ImageUrls.getImageUrls(g_2.a()).map(new MultiplexedCallback(this, country, 1));
    }
}

/*
 * Wraps a PublicationCache as a one-argument Kotlin function, so it can be passed where a
 * Function1 is expected. Invoking it with a list of catalog publications checks the list is
 * non-null, then makes the cache rebuild its whole map from that list, and returns Unit.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.List;

import kotlin.jvm.functions.Function1;
import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CacheUpdateHandler extends Lambda implements Function1 {

    public final PublicationCache owner;

    public CacheUpdateHandler(PublicationCache publicationCache) {
        // The 1 passed to Lambda is the function's arity and matches the single parameter of
        // invoke.
        super(1);
        owner = publicationCache;
    }

    @Override
    public final Object invoke(Object obj) {
        List<CustomCatalogXmlLoader.Publication> it = (List<CustomCatalogXmlLoader.Publication>) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        owner.replacePublications(it);
        return Unit.INSTANCE;
    }
}

/*
 * Builds one shared Moshi instance when the class loads. It reads FeaturedContent polymorphically,
 * Kotlin classes by reflection, and Date values through MoshiDateAdapter.
 */
package app.api;

import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.Date;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

public final class MoshiFactory {

    public static final Moshi moshi;
    static {
        Moshi.Builder moshiBuilder = new Moshi.Builder();
        // The type field picks the subtype, "Publication" or "Document". Any other label fails to
        // parse because no default subtype is set.
        moshiBuilder.add(
                PolymorphicJsonAdapterFactory.of(FeaturedContent.class, "type")
                        .withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication")
                        .withSubtype(FeaturedContent.FeaturedContentDocument.class, "Document")
        );
        moshiBuilder.add(new KotlinJsonAdapterFactory());
        // nullSafe maps JSON null to a null Date without calling the adapter.
        moshiBuilder.add(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = moshiBuilder.build();
    }
}

package app.api;

import com.evsanor.pressreader.android.core.utils.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.Collections;
import java.util.Date;

import app.serialization.Serializer;
import app.serialization.polymorphic.SubtypeAdapterFactory;
import app.serialization.reflect.ReflectiveAdapterFactory;

/**
 * The shared serializer, built once in a static block.
 */
public final class MoshiFactory {

    public static final Serializer moshi;
    static {
        Serializer.Builder moshiBuilder = new Serializer.Builder();
        // FeaturedContent is read as one of two subtypes, chosen by its "type" field:
        // "Publication" or "Document".
        moshiBuilder.addFactory(
                new SubtypeAdapterFactory<>(FeaturedContent.class, "type", Collections.emptyList(), Collections.emptyList(), null)
                        .withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication")
                        .withSubtype(FeaturedContent.FeaturedContentDocument.class, "Document")
        );
        moshiBuilder.addFactory(new ReflectiveAdapterFactory());
        // Dates go through a null-safe adapter, so a JSON null becomes a null Date instead of an
        // error.
        moshiBuilder.addAdapter(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = new Serializer(moshiBuilder);
    }
}

/*
 * Holds the context, which must be non-null, together with a Moshi parameterized type that
 * describes a List of catalog publications. That type is built once, in the constructor.
 */
package app.catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.List;

import jp.Intrinsics;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

public final class CatalogStorage {

    public final Context context;
    public final Util.ParameterizedTypeImpl publicationSerializer;

    public CatalogStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        publicationSerializer = (Util.ParameterizedTypeImpl) Types.newParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);
    }
}

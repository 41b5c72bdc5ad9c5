package app.catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.List;

import jp.Intrinsics;

public final class CatalogStorage {

    public final Context context;
    public final rm.c_2.b_2 publicationSerializer;

    public CatalogStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The cast runs once, when the storage is built, so a type mismatch fails here and not on
        // later use.
        publicationSerializer = (rm.c_2.b_2) pm.h0_2.e(List.class, CustomCatalogXmlLoader.Publication.class);
    }
}

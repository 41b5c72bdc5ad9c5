/*
 * Holds stateless helper functions as shared static instances that differ only by kind, each
 * reached through whichever functional interface the caller uses. They read transport contexts
 * from an event database (a query whose cursor is handed to a second instance for mapping), step a
 * cursor, turn a crash report into UTF-8 JSON bytes, parse a crash file entry from JSON, name the
 * device form factor, combine two resources and test whether a service pair's added service is
 * active. Only apply(Object) and test branch on kind; the other methods ignore it.
 */
package app.dispatch2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import app.connection.Resource;
import app.libraryversion.LibraryVersionComponents;
import app.event.ServicePair;
import util.BundleUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

/**
 * Functions with single instances
 */
public final class SingletonFunctions implements r5.u_2.a_2, LibraryVersionComponents.VersionExtractor, v9.a_2.a_3, Transformer, BiFunction, Predicate {
    /**
     * The kind given to each instance picks the branch in apply(Object) and test; kinds 3 and up
     * all take the default branch of apply(Object).
     */
    public static final SingletonFunctions transportContextsQuery = new SingletonFunctions(0);
    public final static SingletonFunctions cursorToTransportList = new SingletonFunctions(1);
    public final static SingletonFunctions cursorHasNext = new SingletonFunctions(2);
    public final static SingletonFunctions bytesSerializer = new SingletonFunctions(3);
    public final static SingletonFunctions boolFlagReader = new SingletonFunctions(4);
    public final static SingletonFunctions contextLabelResolver = new SingletonFunctions(5);
    public final static SingletonFunctions pairMerger = new SingletonFunctions(6);
    public final static SingletonFunctions articleFlagReader = new SingletonFunctions(7);
    public final static SingletonFunctions deviceTypeDetector = new SingletonFunctions(8);

    public final int kind;

    public SingletonFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object t) {
        switch (kind) {
            case 0: {
                SQLiteDatabase db = (SQLiteDatabase)t;
                // Selects each transport context that has at least one event, once, and hands the
                // cursor to cursorToTransportList for mapping.
                return r5.u_2.L(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), SingletonFunctions.cursorToTransportList);
            }
            case 1: {
                Cursor cursor = (Cursor)t;
                ArrayList<TransportContext> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Column 0 (_id) is not read; columns 1 to 3 give backend name, priority code
                    // and Base64 extras, decoded with default flags and left null when the column
                    // is null.
                    TransportContext.Builder a = TransportContext.builder();
                    a.setBackendName(cursor.getString(1));
                    TransportContext.Builder contextBuilder = a;
                    contextBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    contextBuilder.setExtras((string == null) ? null : Base64.decode(string, 0));
                    list.add(contextBuilder.build());
                }
                return list;
            }
            case 2:
                // Returns whether the cursor moved to another row.
                return ((Cursor)t).moveToNext();
            default:
                CrashlyticsReport report = (CrashlyticsReport)t;

                // Serializes the report to JSON and encodes it as UTF-8 bytes.
                return new CrashlyticsReportJsonTransform().reportToJson(report).getBytes(Charset.forName("UTF-8"));
        }
    }

    /**
     * Reads one JSON object into a crash report file entry: "filename" is read as text, "contents"
     * is Base64-decoded with the NO_WRAP flag, and any other key is skipped; a key missing from
     * the object is left unset on the builder.
     */
    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        CrashlyticsReport.FilesPayload.File.Builder builder = CrashlyticsReport.FilesPayload.File.builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    jsonReader.skipValue();
                } else {
                    builder.setContents(Base64.decode(jsonReader.nextString(), 2));
                }
            } else {
                builder.setFilename(jsonReader.nextString());
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    /**
     * Checks television, watch and automotive features in that order and returns the first match,
     * so a device reporting both television and automotive gives "tv"; "embedded" is only checked
     * from API 26, and no match gives an empty string.
     */
    @Override
    public final String extract(Object t) {
        Context context = (Context)t;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        return (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "embedded" : "";
    }

    /**
     * Null-checks both resources, then lets BundleUtils combine them into one resource.
     */
    @Override
    public final Object apply(Object res1, Object res2) {
        Intrinsics.checkNotNullParameter((Resource)res1, "res1");
        Intrinsics.checkNotNullParameter((Resource)res2, "res2");
        return BundleUtils.combineResources((Resource)res1, (Resource)res2);
    }

    /**
     * Both branches return whether the added service of the pair is active.
     */
    @Override
    public final boolean test(Object service) {
        switch (kind) {
            case 7: {
                ServicePair servicePair = (ServicePair)service;
                ColorDrawable defaultTint = ArticleDetailsView.DEFAULT_TINT;
                return servicePair.addedService.active;
            }
            default:
                return ((ServicePair)service).addedService.active;
        }
    }
}

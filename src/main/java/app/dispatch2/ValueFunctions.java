/*
 * Groups small stateless functions as shared static instances told apart by kind; only the
 * two-argument apply and test branch on it. They decode JSON through a delegate, read the first id
 * from a cursor, report the installer source, stream the bloom filter from a service request, pair
 * two values, and filter events by flag, by active added service or by service name.
 */
package app.dispatch2;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import app.api.ServiceRequest;
import app.di3.PressReaderApp;
import app.dispatch.ItemTextListener;
import app.libraryversion.LibraryVersionComponents;
import app.event.ResourceUrlUpdatedEvent;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.resources.OnlineViewResource;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

/**
 * Functions with primitive values/void responses
 */

public final class ValueFunctions implements r5.u_2.a_2, LibraryVersionComponents.VersionExtractor, v9.a_2.a_3, Predicate, ObservableOnSubscribe, BiFunction {
    /**
     * Kind only matters to the two-argument apply (6 versus any other) and to test (3, 5 or any
     * other).
     */
    public static final ValueFunctions jsonDecoder = new ValueFunctions(0);
    public final static ValueFunctions firstIdReader = new ValueFunctions(1);
    public final static ValueFunctions installerSourceDetector = new ValueFunctions(2);
    public final static ValueFunctions bloomFilterFetcher = new ValueFunctions(3);
    public final static ValueFunctions pairBuilder = new ValueFunctions(4);
    public final static ValueFunctions serviceAddedChecker = new ValueFunctions(5);
    public final static ValueFunctions listPairBuilder = new ValueFunctions(6);
    public final static ValueFunctions itemIdChecker = new ValueFunctions(7);
    public final static ValueFunctions skuMatchChecker = new ValueFunctions(8);
    /** As a predicate, passes resource URL updates for the online view resource's service. */
    public final static ValueFunctions EVENT_SELECTOR = new ValueFunctions(9);
    public final int kind;


    public ValueFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(JsonReader jsonReader) {
        // Delegates parsing entirely to v9.a_2.b.
        return v9.a_2.b(jsonReader);
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        // Requests "get-bloom-filter" without the service field, attaches an ItemTextListener
        // holding the emitter to the "bf" response element, sends through the router's default
        // service, and completes the emitter once sendDefault returns.
        final ServiceRequest serviceRequest = new ServiceRequest("get-bloom-filter", false);
        serviceRequest.includeService = false;
        serviceRequest.responseElement.getChild("bf").setEndTextElementListener(new ItemTextListener(emitter, 2));
        serviceRequest.sendDefault(PressReaderApp.getInstance().getRouter().getDefaultService(), null);
        emitter.onComplete();
    }

    @Override
    public final Object apply(Object t) {
        Cursor cursor = (Cursor) t;
        // Advances the cursor by one row and returns that row's column 0 as a Long, or null when
        // there is no row.
        if (!cursor.moveToNext()) {
            return null;
        }
        return cursor.getLong(0);
    }

    @Override
    public final String extract(Object o) {
        Context context = (Context)o;

        // A null installer package name gives an empty string; any other name goes through
        // FirebaseCommonRegistrar.safeValue.
        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        String source = "";
        if (installerPackageName != null) {
            source = FirebaseCommonRegistrar.safeValue(installerPackageName);
        }
        return source;
    }

    @Override
    public final Object apply(Object t1, Object t2) {
        switch (kind) {
            // Kind 6 pairs the base URL with the items; every other kind takes the default and
            // pairs a list with a string, in argument order.
            case 6: {
                String baseUrl = (String) t1;
                final List items = (List) t2;
                Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
                Intrinsics.checkNotNullParameter(items, "items");
                return new Pair<>(baseUrl, items);
            }
            default: {
                final List list = (List) t1;
                String value = (String) t2;
                Intrinsics.checkNotNullParameter(list, "t1");
                Intrinsics.checkNotNullParameter(value, "t2");
                return new Pair<>(list, value);
            }
        }
    }

    @Override
    public final boolean test(Object o) {
        switch (kind) {
            // Kind 3 passes only flags that are enabled.
            case 3: {
                final ServiceFlag serviceFlag = (ServiceFlag) o;
                Intrinsics.checkNotNullParameter(serviceFlag, "it");
                return serviceFlag.enabled;
            }
            // Kind 5 passes only pairs whose added service is active.
            case 5: {
                final ServicePair servicePair = (ServicePair) o;
                Intrinsics.checkNotNullParameter(servicePair, "serviceAdded");
                return servicePair.addedService.active;
            }
            // Every kind other than 3 and 5 compares the event's service name with the key of
            // OnlineViewResource.sService; areEqual also accepts a null on either side.
            default: {
                final ResourceUrlUpdatedEvent resourceUrlUpdatedEvent = (ResourceUrlUpdatedEvent) o;
                Intrinsics.checkNotNullParameter(resourceUrlUpdatedEvent, "it");
                return Intrinsics.areEqual(resourceUrlUpdatedEvent.serviceName, OnlineViewResource.sService.mKey);
            }
        }
    }
}

/*
 * Supplies small callbacks for reactive streams, tasks and parsers from one class, with each
 * instance fixed to a kind. The two-argument apply merges pairs of Resource states or combines
 * lists and flags. The single-argument apply either wraps a timeout error or joins cursor blobs
 * into one byte array. The four-argument apply merges four resources by the same Idle, Loading,
 * Error, Success precedence, and test filters events.
 */
package app.dispatch3;

import android.database.Cursor;
import android.util.JsonReader;

import util.BundleUtils;
import app.connection.Resource;
import app.connection.SubscriptionState;
import com.google.android.gms.tasks.OnFailureListener;
import app.event.ResourceUrlUpdatedEvent;
import app.event.ServicePair;
import app.events.BundleViewModel;
import app.functions.RequestInfo;
import app.functions.StatusProvider;
import io.reactivex.functions.Predicate;
import logging.Logger;
import app.parsing.JsonParser;
import app.resources.OnlineViewResource;
import io.reactivex.functions.BiFunction;
import r5.u_2;
import io.reactivex.functions.Function4;
import app.syrenex.UserBundleProduct;
import kotlin.Pair;

import bo.app.h4_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Groups several callback interfaces; kind picks the branch in the one- and two-argument apply and
 * test.
 */
public final class ResourceCombiners implements Predicate, OnFailureListener, JsonParser.JsonParseable, StatusProvider, Function4, BiFunction, u_2.a_2 {
    /**
     * Each constant holds only its final kind, so one shared instance per kind serves every
     * caller.
     */
    public static final ResourceCombiners VARIANT_0 = new ResourceCombiners(0);
    public static final ResourceCombiners VARIANT_1 = new ResourceCombiners(1);
    public static final ResourceCombiners VARIANT_10 = new ResourceCombiners(10);
    public static final ResourceCombiners VARIANT_11 = new ResourceCombiners(11);
    public static final ResourceCombiners VARIANT_12 = new ResourceCombiners(12);
    public static final ResourceCombiners VARIANT_2 = new ResourceCombiners(2);
    public static final ResourceCombiners VARIANT_3 = new ResourceCombiners(3);
    public static final ResourceCombiners VARIANT_4 = new ResourceCombiners(4);
    public static final ResourceCombiners VARIANT_5 = new ResourceCombiners(5);
    public static final ResourceCombiners VARIANT_6 = new ResourceCombiners(6);
    public static final ResourceCombiners VARIANT_7 = new ResourceCombiners(7);
    public static final ResourceCombiners VARIANT_8 = new ResourceCombiners(8);
    public static final ResourceCombiners VARIANT_9 = new ResourceCombiners(9);
    // Selects which of the combined function bodies this instance runs.
    public final int kind;

    public ResourceCombiners(int i) {
        this.kind = i;
    }

    /**
     * Ignores kind and forwards every failure to h4_2.a.
     */
    @Override
    public final void onFailure(Exception exc) {
        h4_2.a(exc);
    }

    @Override
    public final Object parseJson(JsonReader jsonReader) {
        return JsonParser.readEntry(jsonReader);
    }

    /**
     * Always answers 403, whatever the request and kind.
     */
    @Override
    public final Object forbiddenStatus(RequestInfo requestInfo) {
        return 403;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        int i = this.kind;
        boolean z = false;
        // Kinds 5 to 8 have their own branch; every other kind, such as 0 or 12, pairs two lists
        // in the default branch.
        switch (i) {
            case 5:
                Resource resource = (Resource) obj;
                Resource resource2 = (Resource) obj2;
                Intrinsics.checkNotNullParameter(resource, "t1");
                Intrinsics.checkNotNullParameter(resource2, "t2");
                Resource combined;
                // Precedence is Idle, then Loading, then Error, then Success. For example, a
                // Success with a Loading yields Loading(null, 3), and an Idle with an Error yields
                // Idle.
                if ((resource instanceof Resource.Idle) || (resource2 instanceof Resource.Idle)) {
                    combined = new Resource.Idle();
                } else if (BundleUtils.isLoading(resource) || BundleUtils.isLoading(resource2)) {
                    combined = new Resource.Loading(null, 3);
                } else if (BundleUtils.isError(resource) || BundleUtils.isError(resource2)) {
                    combined = new Resource.Error(BundleUtils.mergeMessages(resource, resource2), BundleUtils.mergeRetryable(resource, resource2), null, 12);
                } else if (BundleUtils.isSuccess(resource) && BundleUtils.isSuccess(resource2)) {
                    SubscriptionState state = (SubscriptionState) resource.getData();
                    List userProducts = (List) resource2.getData();
                    ArrayList activeProducts = null;
                    // A null product list leaves activeProducts null, so the view model gets null
                    // rather than an empty list.
                    if (userProducts != null) {
                        // Keep only the user products that are active.
                        activeProducts = new ArrayList<>();
                        for (Object item : userProducts) {
                            // Each item must be a Pair whose first element is a UserBundleProduct;
                            // only Active ones are kept.
                            if (((UserBundleProduct) ((Pair) item).getFirst()).status == app.catalog3.SubscriptionStatus.Active) {
                                activeProducts.add(item);
                            }
                        }
                    }
                    combined = new Resource.Success(new BundleViewModel.CompositeViewModel(state, activeProducts), false);
                } else {
                    combined = new Resource.Idle();
                }
                return combined;
            case 6:
                List first = (List) obj;
                List other = (List) obj2;
                // The second list is ignored, so this only waits for both sources to emit.
                return first;
            case 7:
                List items = (List) obj;
                Boolean enabled = (Boolean) obj2;
                // The flag is ignored and the list passes through unchanged.
                return items;
            case 8:
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) obj2;
                Intrinsics.checkNotNullParameter(bool, "isConsumeRunning");
                Intrinsics.checkNotNullParameter(bool2, "isAcknowledgementRunning1");
                // True only when neither process runs: false and false give true, and any true
                // gives false.
                if (!bool.booleanValue() && !bool2.booleanValue()) {
                    z = true;
                }
                return Boolean.valueOf(z);
            default:
                List list = (List) obj;
                List list2 = (List) obj2;
                Intrinsics.checkNotNullParameter(list, "supplements");
                Intrinsics.checkNotNullParameter(list2, "regional");
                // Default branch: pairs supplements with regional, in that order.
                return new Pair<>(list, list2);
        }
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        // Kind 1 always throws, wrapping the cause; every other kind treats the input as a Cursor.
        if (i == 1) {
            Throwable th = (Throwable) obj;
            throw new SynchronizationException("Timed out while trying to open db.", th);
        }
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        // The first pass collects column 0 of each row and sums the lengths, so the output can be
        // sized exactly.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            arrayList.add(blob);
            i2 += blob.length;
        }
        // Blobs of 3 and 5 bytes give an 8-byte array, with the second copied at offset 3. An
        // empty cursor gives a zero-length array.
        byte[] bArr2 = new byte[i2];
        int i3 = 0;
        for (int i4 = 0; i4 < arrayList.size(); i4++) {
            byte[] bArr3 = (byte[]) arrayList.get(i4);
            System.arraycopy(bArr3, 0, bArr2, i3, bArr3.length);
            i3 += bArr3.length;
        }
        return bArr2;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Ignores kind. Only the first three resources decide Idle, Loading or Error, while the
        // fourth adds data and a possible error message. Three Successes with an Error fourth
        // therefore still give Success.
        Resource resource = (Resource) obj;
        Resource resource2 = (Resource) obj2;
        Resource resource3 = (Resource) obj3;
        Resource resource4 = (Resource) obj4;
        Intrinsics.checkNotNullParameter(resource, "<this>");
        Intrinsics.checkNotNullParameter(resource2, "res2");
        Intrinsics.checkNotNullParameter(resource3, "res3");
        Intrinsics.checkNotNullParameter(resource4, "res4");
        // The error message comes from the first Resource.Error in argument order, with an empty
        // string as fallback. The error is always marked retryable.
        Resource combined = ((resource instanceof Resource.Idle) || (resource2 instanceof Resource.Idle) || (resource3 instanceof Resource.Idle)) ? new Resource.Idle() : (BundleUtils.isLoading(resource) || BundleUtils.isLoading(resource2) || BundleUtils.isLoading(resource3)) ? new Resource.Loading(BundleUtils.mergeData(resource, resource2, resource3, resource4), 2) : (BundleUtils.isError(resource) || BundleUtils.isError(resource2) || BundleUtils.isError(resource3)) ? new Resource.Error((resource instanceof Resource.Error ? ((Resource.Error) resource).message : resource2 instanceof Resource.Error ? ((Resource.Error) resource2).message : resource3 instanceof Resource.Error ? ((Resource.Error) resource3).message : resource4 instanceof Resource.Error ? ((Resource.Error) resource4).message : ""), true, BundleUtils.mergeData(resource, resource2, resource3, resource4), 8) : new Resource.Success(BundleUtils.mergeData(resource, resource2, resource3, resource4), false);
        return combined;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        // Kind 10 keeps events for the book catalog service key; every other kind filters service
        // pairs by the added service's extra flag.
        if (i == 10) {
            ResourceUrlUpdatedEvent resourceUrlUpdatedEvent = (ResourceUrlUpdatedEvent) obj;
            Intrinsics.checkNotNullParameter(resourceUrlUpdatedEvent, "it");
            return Intrinsics.areEqual(resourceUrlUpdatedEvent.serviceName, OnlineViewResource.sBookCatalogServices.mKey);
        }
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(servicePair, "it");
        return servicePair.addedService.extra;
    }
}

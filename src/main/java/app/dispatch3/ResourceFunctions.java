/*
 * Provides callbacks for reactive streams, tasks and JSON parsing, with shared constant instances
 * per kind. The two-argument apply builds a subscription snapshot, delegates a merge to
 * BundleUtils, or by default merges a bundle resource with a user resource. That default merge
 * pairs each user product with its matching bundle. The other methods pack four values into a
 * Quadruple, report the target SDK, filter service pairs, wrap a timeout error or read a JSON
 * value.
 */
package app.dispatch3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.JsonReader;
import android.util.SparseArray;

import util.BundleUtils;
import app.connection.Resource;
import app.connection.SubscriptionState;
import com.google.android.gms.tasks.OnFailureListener;
import app.eligibility.EligibilityState;
import tuples.Quadruple;
import app.event.ServicePair;
import io.reactivex.functions.Predicate;
import app.functions.TargetSdkProvider;
import logging.Logger;
import app.parsing.JsonParser;
import app.state.SubscriptionSnapshot;
import io.reactivex.functions.BiFunction;
import r5.u_2;
import io.reactivex.functions.Function4;
import app.syrenex.UserBundleProduct;
import kotlin.Pair;

import bo.app.h4_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class bundles several callback interfaces; kind selects the branch in the two-argument apply,
 * while the other methods ignore it.
 */
public final class ResourceFunctions implements TargetSdkProvider, OnFailureListener, Predicate, JsonParser.JsonParseable, Function4, BiFunction, u_2.a_2 {
    /**
     * No constant exists for kind 1; the listed ones share a single instance per kind.
     */
    public static final ResourceFunctions VARIANT_0 = new ResourceFunctions(0);
    public static final ResourceFunctions VARIANT_2 = new ResourceFunctions(2);
    public static final ResourceFunctions VARIANT_3 = new ResourceFunctions(3);
    public static final ResourceFunctions VARIANT_4 = new ResourceFunctions(4);
    public static final ResourceFunctions VARIANT_5 = new ResourceFunctions(5);
    public static final ResourceFunctions VARIANT_6 = new ResourceFunctions(6);
    public static final ResourceFunctions VARIANT_7 = new ResourceFunctions(7);
    public static final ResourceFunctions VARIANT_8 = new ResourceFunctions(8);
    // Selects which of the combined function bodies this instance runs.
    public final int kind;

    public ResourceFunctions(int i) {
        this.kind = i;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Every failure goes to h4_2.b regardless of kind.
        h4_2.b(exc);
    }

    @Override
    public final Object parseJson(JsonReader jsonReader) {
        return JsonParser.readValue(jsonReader);
    }

    @Override
    public final boolean test(Object obj) {
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(servicePair, "it");
        return servicePair.addedService.extra;
    }

    @Override
    public final String describeTargetSdk(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Packs the four values in argument order; an argument of the wrong type fails the cast.
        return new Quadruple<>((SparseArray) obj, (TrialEligibilityResponse) obj2, (List) obj3, (Boolean) obj4);
    }

    @Override
    public final Object apply(Object obj) {
        // Always throws, keeping the original throwable as the cause.
        Throwable th = (Throwable) obj;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", th);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Kind 4 builds a snapshot and kind 7 delegates to BundleUtils. Every other kind,
        // including 0, 2, 3, 5, 6 and 8, matches bundles to user products.
        switch (this.kind) {
            case 4:
                return new SubscriptionSnapshot((SubscriptionState) obj, (SparseArray) obj2);
            case 7:
                Resource resource = (Resource) obj;
                Resource resource2 = (Resource) obj2;
                Intrinsics.checkNotNullParameter(resource, "a");
                Intrinsics.checkNotNullParameter(resource2, "b");
                return BundleUtils.mergeResources(resource, resource2);
            default:
                Resource resource3 = (Resource) obj;
                Resource resource4 = (Resource) obj2;
                Intrinsics.checkNotNullParameter(resource3, "resourceBundle");
                Intrinsics.checkNotNullParameter(resource4, "resourceUser");
                Resource combined;
                // Same precedence as the other merges: Idle, then Loading, then Error, and Success
                // only when both succeed.
                if ((resource3 instanceof Resource.Idle) || (resource4 instanceof Resource.Idle)) {
                    combined = new Resource.Idle();
                } else if (BundleUtils.isLoading(resource3) || BundleUtils.isLoading(resource4)) {
                    combined = new Resource.Loading(null, 3);
                } else if (BundleUtils.isError(resource3) || BundleUtils.isError(resource4)) {
                    combined = new Resource.Error(BundleUtils.mergeMessages(resource3, resource4), BundleUtils.mergeRetryable(resource3, resource4), null, 12);
                } else if (BundleUtils.isSuccess(resource3) && BundleUtils.isSuccess(resource4)) {
                    // Pair each user product with the bundle whose id matches it.
                    ArrayList<Pair<UserBundleProduct, Bundle>> matched = null;
                    List<UserBundleProduct> userProducts = (List) resource4.getData();
                    if (userProducts != null) {
                        matched = new ArrayList<>();
                        for (UserBundleProduct userProduct : userProducts) {
                            // The bundle list is read again for each product and scanned in order,
                            // so the first bundle with a matching id wins.
                            List<Bundle> bundles = (List) resource3.getData();
                            Bundle bundle = null;
                            if (bundles != null) {
                                for (Bundle candidate : bundles) {
                                    // Bundle product ids are parsed as integers, so a non-numeric
                                    // id throws NumberFormatException and ends the whole merge.
                                    if (Integer.parseInt(candidate.getProductId()) == userProduct.bundleProduct.id) {
                                        bundle = candidate;
                                        break;
                                    }
                                }
                            }
                            // Products without a bundle are dropped. For example, products 7 and 9
                            // with bundles "7" and "12" yield one pair, for 7.
                            Pair<UserBundleProduct, Bundle> pair = bundle != null ? new Pair<>(userProduct, bundle) : null;
                            if (pair != null) {
                                matched.add(pair);
                            }
                        }
                    }
                    // A null user-product list gives Idle, while a list with no matches gives a
                    // Success holding an empty list.
                    combined = matched == null ? new Resource.Idle() : new Resource.Success(matched, false);
                } else {
                    combined = new Resource.Idle();
                }
                return combined;
        }
    }
}

package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evsanor.pressreader.android.iap.IapProduct;

import io.reactivex.internal.operators.observable.ObservableFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.internal.operators.single.SingleOnErrorReturn;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import m3.e0_2;
import m3.g_2;
import m3.n_2;
import m3.x_2;

import x6.r_2;
import x6.t_2;

import app.presenter.ActivityCallback;
import app.auth.MultiplexedCallback;
import app.books.ResponseHandler;
import app.listeners.AcknowledgeResultHandler;
import app.listeners.IdleFilter;
import app.callbacks.ConsumeResultHandler;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;
import kotlin.collections.CollectionsKt;

/**
 * this class handles billing.
 */
public final class PurchaseManager {

    public final m3.c_2 billingClient;
    public final ReplaySubject<Boolean> connected = ReplaySubject.create();

    public final BehaviorSubject<Boolean> consumeInProgress;
    public final BehaviorSubject<Boolean> acknowledgeInProgress;

    public Function2<? super Purchase, ? super Boolean, Unit> purchasesUpdatedListener;

    public PurchaseManager(m3.b_2.a_2 builder) {

        // Both the context and the listener are checked below. The listener is assigned here
        // first, so its null check cannot fail.
        ActivityCallback activityCallback = new ActivityCallback(this, 7);

        builder.c = activityCallback;

        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        // Pending purchases must be enabled before construction. Otherwise the constructor throws
        // and billingClient is never assigned.
        if (!builder.a) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }

        if (builder.c != null) {
            this.billingClient = new m3.c_2(builder.a, builder.b, builder.c);

        } else {
            this.billingClient = new m3.c_2(builder.a, builder.b);
        }

        this.consumeInProgress = BehaviorSubject.create();
        this.acknowledgeInProgress = BehaviorSubject.create();

    }

    public final void acknowledgePurchase(
            Purchase purchase,
            Function0<Unit> then
    ) {
        // only purchased (not pending) purchases that are not acknowledged yet
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1 && !purchase.b()) {

            String token = purchase.a();

            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            m3.a_2 params = new m3.a_2();

            params.a = token;

            // The flag is set before the request is sent. endConnectionWhenIdle then waits for the
            // request instead of closing the connection underneath it.
            acknowledgeInProgress.onNext(true);

            billingClient.a(params, new AcknowledgeResultHandler(purchase, this, then));
        }
    }

    public final void consumePurchase(
            Purchase purchase,
            Function0<Unit> then
    ) {
        String token = purchase.a();

        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        g_2 params = new g_2();

        params.a = token;

        // Same ordering as acknowledge: the flag must be true before the call so that a concurrent
        // endConnectionWhenIdle defers the close.
        consumeInProgress.onNext(true);

        billingClient.b(params, new ConsumeResultHandler(purchase, this, then));
    }


    public final void endConnectionWhenIdle() {

        // Closing is deferred while either flag holds true. A null flag value counts as idle,
        // because areEqual(null, true) is false.
        if (!Intrinsics.areEqual(consumeInProgress.getValue(), true)
                && !Intrinsics.areEqual(acknowledgeInProgress.getValue(), true)) {

            billingClient.c();

        } else {

            // end the connection once neither consume nor acknowledge is running
            Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
            // Combines the two flags into a single stream that is true while either operation is
            // running. The stream is filtered by IdleFilter, and the connection is closed from
            // MultiplexedCallback.
            Observable<Boolean> or = Observable.combineLatest(consumeInProgress, acknowledgeInProgress, (f, s) -> f || s);

            // The subscription is stored in holder so that MultiplexedCallback can reach and
            // dispose of the subscription it belongs to.
            holder.element = new ObservableFilter<>(or, IdleFilter.INSTANCE).n(new MultiplexedCallback(this, holder, 2));
        }

        // Cleared right away, whether the close happens now or later, so that purchase updates
        // arriving during the deferred close are not forwarded.
        purchasesUpdatedListener = null;

    }

    public final List<m3.k_2.b_2> buildProductParams(List<String> products, String productType) {
        // The product list is passed through Y3 before the params are built. Each id becomes one
        // params entry with the same productType. A null id throws, after its builder has already
        // been filled.
        List<String> products2 = CollectionsKt.Y3(products);

        List<m3.k_2.b_2> productParams = new ArrayList<>(CollectionsKt.L3(products2));

        for (Object product : products2) {
            String product2 = (String) product;

            m3.k_2.b_2.a_2 newBuilder = new m3.k_2.b_2.a_2();

            newBuilder.a = product2;
            newBuilder.b = productType;

            if (product2 == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }

            productParams.add(new m3.k_2.b_2(newBuilder));
        }

        return productParams;
    }

    public final Single<Map<String, m3.h_2>> queryProductDetails(List<String> products) {

        ResponseHandler buildProductParams = new ResponseHandler(products, this, 1);

        // Product details are requested only once connected emits a value. The result is then
        // merged into a map, and the fallback function supplies an empty HashMap.
        SingleFlatMap productParams = new SingleFlatMap<>(connected, buildProductParams);

        Single responses =
                new SingleFlatMap<>(productParams, new CallbackDispatcher(this, products, 0))
                        .subscribeOn(Schedulers.io());

        return new SingleOnErrorReturn<>(responses, s -> new HashMap<>(), null);
    }

    public final void startConnection() {

        m3.d_2 listener = new m3.d_2() {
            @Override
            public final void a(m3.f_2 billingResult) {
                PurchaseManager manager = PurchaseManager.this;
                // Every outcome of startConnection ends here, including the early-return branches.
                // connected therefore always receives a value and is never left waiting. Both
                // in-progress flags are reset to false, which frees any deferred
                // endConnectionWhenIdle.
                manager.connected.onSuccess(manager.billingClient.d());
                BehaviorSubject<Boolean> consume = PurchaseManager.this.consumeInProgress;
                Boolean notInProgress = Boolean.FALSE;
                consume.onNext(notInProgress);
                PurchaseManager.this.acknowledgeInProgress.onNext(notInProgress);
            }

            @Override
            public final void b() {}
        };

        if (billingClient.d()) {
            x6.i_2.f("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.a(m3.z_2.i);
        } else if (billingClient.a == 1) {
            x6.i_2.g("BillingClient", "Client is already in the process of connecting to billing service.");
            listener.a(m3.z_2.d);
        } else if (billingClient.a == 3) {
            x6.i_2.g("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            listener.a(m3.z_2.j);
        } else {
            // State 1 is set before binding, so a second call during setup takes the "already
            // connecting" branch. If binding fails below, the state is reset to 0 so that a later
            // retry can try again.
            billingClient.a = 1;
            androidx.appcompat.widget.h_2 broadcastManager = billingClient.d;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            e0_2 receiver = (e0_2) broadcastManager.b;
            Context context = (Context) broadcastManager.a;
            // The receiver for purchase updates is registered at most once per client. The c flag
            // guards against registering it twice across reconnects.
            if (!receiver.c) {
                context.registerReceiver((e0_2) receiver.d.b, filter);
                receiver.c = true;
            }
            x6.i_2.f("BillingClient", "Starting in-app billing setup.");
            billingClient.g = new x_2(billingClient, listener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
            // Only the first resolved service is used, and only if it belongs to
            // com.android.vending and has a name. An empty result, a null result or a different
            // package all fall through to the "unavailable" path.
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName component = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                        if (billingClient.e.bindService(bindIntent, billingClient.g, 1)) {
                            x6.i_2.f("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        x6.i_2.g("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        x6.i_2.g("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            billingClient.a = 0;
            x6.i_2.f("BillingClient", "Billing service unavailable on device.");
            listener.a(m3.z_2.c);
        }
    }

    public final void launchBillingFlow(Activity activity, IapProduct product) {

        m3.h_2 price = product.category;

        m3.e build;

        // For a selected product, the first offer's token is attached. Without an offer list, a
        // first offer or a token, the method returns quietly and no flow is launched.
        if (product.isSelected) {
            ArrayList option = price.g;
            if (option == null) return;

            m3.h_2.d_2 detail = (m3.h_2.d_2) option.get(0);
            if (detail == null) return;

            String offerToken = detail.a;
            if (offerToken == null) return;

            m3.e.b_2.a_2 productParamsBuilder = new m3.e.b_2.a_2();
            productParamsBuilder.b(price);
            productParamsBuilder.b = offerToken;
            List buildProducts = xs.a_2.q2(productParamsBuilder.a());
            m3.e.a_2 builder = new m3.e.a_2();

            builder.a = new ArrayList<>(buildProducts);
            build = builder.a();

        } else {
            m3.e.b_2.a_2 productParamsBuilder = new m3.e.b_2.a_2();
            productParamsBuilder.b(price);
            List buildProducts = xs.a_2.q2(productParamsBuilder.a());
            m3.e.a_2 builder = new m3.e.a_2();

            builder.a = new ArrayList<>(buildProducts);
            build = builder.a();
        }

        // If the client is not ready, the launch is reported as a failure through h() with no
        // exception thrown.
        if (!billingClient.d()) {
            billingClient.h(m3.z_2.j);
            return;
        }
        ArrayList productDetailsList2 = new ArrayList<>();
        productDetailsList2.addAll(build.f);

        t_2 product_details_params_list = build.e;

        Iterator skuIterator = productDetailsList2.iterator();
        SkuDetails obj = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
        r_2 productDetailsParams = (r_2) product_details_params_list.listIterator(0);
        m3.e.b_2 product_details_params =
                (m3.e.b_2) (productDetailsParams.hasNext() ? productDetailsParams.next() : null);

        // purchases by SkuDetails are not supported here
        if (obj != null) {
            throw null;
        }

        m3.h_2 productDetails = product_details_params.a;
        String productId = productDetails.c;
        String productType = productDetails.d;

        // The support checks run in a fixed order and only the first failing one is reported.
        // Subscriptions are checked first, then the extra buy-intent params, then multi-item
        // purchases, then ProductDetails purchases.
        if (productType.equals("subs") && !billingClient.h) {
            x6.i_2.g("BillingClient", "Current client doesn't support subscriptions.");
            billingClient.h(m3.z_2.l);

        } else if ((build.b != null
                || build.c != null
                || build.d.b != 0
                || (build.a ? 1 : 0) != 0
                || (build.g ? 1 : 0) != 0)
                && !billingClient.j) {
            x6.i_2.g("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClient.h(m3.z_2.f);

        } else if (productDetailsList2.size() > 1 && !billingClient.n) {
            x6.i_2.g(
                    "BillingClient", "Current client doesn't support multi-item purchases.");
            billingClient.h(m3.z_2.n);

        } else if (!product_details_params_list.isEmpty() && !billingClient.o) {
            x6.i_2.g(
                    "BillingClient", "Current client doesn't support purchases with ProductDetails.");
            billingClient.h(m3.z_2.p);

        } else {
            Future future;
            if (billingClient.j) {
                boolean isBillingProgramAvailabilitySupported =
                        billingClient.k;
                boolean enablePendingPurchases = billingClient.p;
                boolean enableAlternativeBilling =
                        billingClient.q;
                String proxyPackageName = null;

                String productApiVersion = billingClient.b;

                int ignored = x6.i_2.a;

                Bundle bundle = new Bundle();
                bundle.putString("playBillingLibraryVersion", productApiVersion);
                int prorationMode = build.d.b;
                if (prorationMode != 0) {
                    bundle.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(build.b)) {
                    bundle.putString("accountId", build.b);
                }
                if (!TextUtils.isEmpty(build.c)) {
                    bundle.putString("obfuscatedProfileId", build.c);
                }
                if (build.g) {
                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                }
                if (!TextUtils.isEmpty(build.d.a)) {
                    bundle.putString("oldSkuPurchaseToken", build.d.a);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseId", null);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("originalExternalTransactionId", null);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("paymentsPurchaseParams", null);
                }
                if (isBillingProgramAvailabilitySupported && enablePendingPurchases) {
                    bundle.putBoolean("enablePendingPurchases", true);
                }
                if (enableAlternativeBilling) {
                    bundle.putBoolean("enableAlternativeBilling", true);
                }

                if (!productDetailsList2.isEmpty()) {
                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    Iterator skuDetailsIterator = productDetailsList2.iterator();
                    if (skuDetailsIterator.hasNext()) {
                        Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                        throw null;
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                    }
                    if (productDetailsList2.size() > 1) {
                        ArrayList<String> additionalSkus = new ArrayList<>(productDetailsList2.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsList2.size() - 1);
                        int size = productDetailsList2.size();
                        if (1 < size) {
                            Objects.requireNonNull((SkuDetails) productDetailsList2.get(1));
                            throw null;
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                    }
                } else {
                    // For a single product the capacity is 0. Only products at index 1 and later
                    // are added as additional SKUs, while every product adds its offer token.
                    ArrayList<String> additionalSkus = new ArrayList<>(product_details_params_list.size() - 1);
                    ArrayList<String> additionalSkuTypes = new ArrayList<>(product_details_params_list.size() - 1);
                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                    ArrayList<String> offerIdTokens = new ArrayList<>();
                    int i = 0;
                    while (i < product_details_params_list.size()) {
                        m3.e.b_2 params = (m3.e.b_2) product_details_params_list.get(i);
                        m3.h_2 details = params.a;
                        if (!details.f.isEmpty()) {
                            skuDetailsTokens.add(details.f);
                        }
                        offerIdTokens.add(params.b);
                        // every product after the first one is an additional sku
                        if (i > 0) {
                            additionalSkus.add(((m3.e.b_2) product_details_params_list.get(i)).a.c);
                            additionalSkuTypes.add(((m3.e.b_2) product_details_params_list.get(i)).a.d);
                        }
                        i++;
                    }
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                    }
                    if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                    }
                }

                // An offer token list needs the l capability. Without it the launch fails with
                // z_2.o before any request is sent.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST")
                        && !billingClient.l) {
                    billingClient.h(m3.z_2.o);
                    return;
                }

                if (obj != null) {
                    throw null;
                }
                boolean skuPackageNameSet;
                if (!TextUtils.isEmpty(product_details_params.a.b())) {
                    bundle.putString("skuPackageName", product_details_params.a.b());
                    skuPackageNameSet = true;
                } else {
                    skuPackageNameSet = false;
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null);
                }
                // Proxy details are added only when the launching activity's intent carries
                // PROXY_PACKAGE. An unknown package is sent with the version "package not found"
                // instead of failing the launch.
                Intent intent = activity.getIntent();
                if (intent != null) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                        proxyPackageName = intent.getStringExtra("PROXY_PACKAGE");
                        bundle.putString("proxyPackage", proxyPackageName);
                        try {
                            bundle.putString(
                                    "proxyPackageVersion",
                                    billingClient.e.getPackageManager()
                                                    .getPackageInfo(proxyPackageName, 0)
                                                    .versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            bundle.putString("proxyPackageVersion", "package not found");
                        }
                    }
                } else {
                    x6.i_2.g("BillingClient", "Activity's intent is null.");
                }
                // The API version sent with the request depends on capabilities. It is 17 for
                // ProductDetails purchases, 15 when a sku package name is set, 9 when d.k holds,
                // and 6 otherwise.
                int apiVersion = 6;
                if (billingClient.o && !product_details_params_list.isEmpty()) {
                    apiVersion = 17;
                } else if (billingClient.m && skuPackageNameSet) {
                    apiVersion = 15;
                } else if (isBillingProgramAvailabilitySupported) {
                    apiVersion = 9;
                }
                // Both request paths share a 5000 ms timeout, which matches the wait in future.get
                // below.
                future = billingClient.k(
                        new n_2(billingClient, apiVersion, productId, productType, build, bundle),
                        5000L,
                        null,
                        billingClient.c);

            } else {
                future = billingClient.k(new m3.o_2(billingClient, productId, productType, 0), 5000L, null, billingClient.c);
            }
            try {
                // A non-zero response code is reported through h() with its debug message, and no
                // activity is started. On success, the BUY_INTENT is handed to
                // ProxyBillingActivity.
                Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = x6.i_2.a(result, "BillingClient");
                String debugMessage = x6.i_2.e(result, "BillingClient");
                if (responseCode != 0) {
                    x6.i_2.g("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    m3.f_2.a_2 resultBuilder = new m3.f_2.a_2();
                    resultBuilder.a = responseCode;
                    resultBuilder.b = debugMessage;
                    billingClient.h(resultBuilder.a());
                    return;
                }
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                x6.i_2.h("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                billingClient.h(m3.z_2.k);
                return;
            } catch (Exception e) {
                x6.i_2.h("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                billingClient.h(m3.z_2.j);
                return;
            }
            m3.f_2 launchResult = m3.z_2.i;
        }
    }
}

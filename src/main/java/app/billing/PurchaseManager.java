/*
 * Wraps a Play Billing client to connect, query products and purchases, launch purchase flows, and
 * consume or acknowledge purchases. startConnection must run first, because every query waits on
 * the connected single, which only the setup callback completes. Consume and acknowledge set their
 * BehaviorSubject flag to true before their asynchronous call, and endConnectionWhenIdle reads
 * those flags to decide between closing at once and waiting until both are idle. Products from
 * loadProducts keep their ProductDetails in pricing, and launchBillingFlow later reads that field
 * to build the flow.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.iap.IapProduct;

import purchases.IapProductList;

import io.reactivex.internal.operators.observable.ObservableFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.internal.operators.single.SingleOnErrorReturn;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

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
import io.reactivex.subjects.SingleSubject;
import kotlin.collections.CollectionsKt;

/**
 * this class handles billing.
 */
public final class PurchaseManager {

    public final BillingClient billingClient;
    /**
     * Completed once, with billingClient.isReady(), by the setup callback; queries that subscribed
     * earlier stay suspended until then.
     */
    public final SingleSubject<Boolean> connected = SingleSubject.create();

    /**
     * Hold the latest busy state of consume and acknowledge; until something is written they have
     * no value, which endConnectionWhenIdle counts as idle because areEqual(null, true) is false.
     */
    public final BehaviorSubject<Boolean> consumeInProgress;
    public final BehaviorSubject<Boolean> acknowledgeInProgress;

    /**
     * endConnectionWhenIdle sets this to null.
     */
    public Function2<? super Purchase, ? super Boolean, Unit> purchasesUpdatedListener;

    public PurchaseManager(BillingClient.Builder builder) {

        ActivityCallback activityCallback = new ActivityCallback(this, 7);

        // build() checks the context, this listener and that pending purchases are enabled.
        this.billingClient = builder.setListener(activityCallback).build();

        // Created empty rather than seeded with false; startConnection's setup callback writes
        // false to both.
        this.consumeInProgress = BehaviorSubject.create();
        this.acknowledgeInProgress = BehaviorSubject.create();

    }

    public final void acknowledgePurchase(
            Purchase purchase,
            Function0<Unit> then
    ) {
        // only purchased (not pending) purchases that are not acknowledged yet
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {

            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();

            // The flag is raised before the asynchronous call, so an endConnectionWhenIdle made in
            // between waits instead of closing the client; when the guard above fails, nothing
            // runs, and then is never passed on.
            acknowledgeInProgress.onNext(true);

            billingClient.acknowledgePurchase(params, new AcknowledgeResultHandler(purchase, this, then));
        }
    }

    public final void consumePurchase(
            Purchase purchase,
            Function0<Unit> then
    ) {
        // There is no state check here, unlike acknowledgePurchase, so any purchase token given is
        // sent to consumeAsync.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        // Raised before consumeAsync for the same reason as acknowledgeInProgress, so that closing
        // the connection waits for the consume.
        consumeInProgress.onNext(true);

        billingClient.consumeAsync(params, new ConsumeResultHandler(purchase, this, then));
    }


    public final void endConnectionWhenIdle() {

        // A flag counts as busy only when its latest value is true, so false or no value at all,
        // as before startConnection, ends the connection immediately.
        if (!Intrinsics.areEqual(consumeInProgress.getValue(), true)
                && !Intrinsics.areEqual(acknowledgeInProgress.getValue(), true)) {

            billingClient.endConnection();

        } else {

            // end the connection once neither consume nor acknowledge is running
            Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
            // combineLatest emits only once both subjects have a value, then ORs them; e.g.
            // consume true and acknowledge false emits true, and after consume turns false it
            // emits false.
            Observable<Boolean> or = Observable.combineLatest(consumeInProgress, acknowledgeInProgress, (f, s) -> f || s);

            // The Disposable is stored in holder.element after subscribe returns, and the holder
            // itself is passed to the callback, so the callback can reach the subscription through
            // it.
            holder.element = new ObservableFilter<>(or, IdleFilter.INSTANCE).subscribe(new MultiplexedCallback(this, holder, 2));
        }

        // Cleared on both paths straight away, even while the close is still deferred.
        purchasesUpdatedListener = null;

    }

    public final List<QueryProductDetailsParams.Product> buildProductParams(List<String> products, String productType) {
        // The product list is made distinct before the params are built. Each id becomes one
        // params entry with the same productType. A null id throws, after its builder has already
        // been filled.
        List<String> products2 = CollectionsKt.distinct(products);

        // Sized to the distinct id count, since products2 is a collection and the default of 10 is
        // not used.
        List<QueryProductDetailsParams.Product> productParams = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products2, 10));

        for (Object product : products2) {
            String product2 = (String) product;

            QueryProductDetailsParams.Product.Builder newBuilder = QueryProductDetailsParams.Product.newBuilder();

            newBuilder.setProductId(product2);
            newBuilder.setProductType(productType);

            productParams.add(newBuilder.build());
        }

        return productParams;
    }

    public final Single<Map<String, ProductDetails>> queryProductDetails(List<String> products) {

        // Two steps follow the connection: connected's value flows into ResponseHandler, and that
        // step's result flows into CallbackDispatcher, each given the same product ids and this
        // manager.
        ResponseHandler buildProductParams = new ResponseHandler(products, this, 1);

        SingleFlatMap productParams = new SingleFlatMap<>(connected, buildProductParams);

        // subscribeOn makes the subscription to this chain, including the wait on connected,
        // happen on the io scheduler.
        Single responses =
                new SingleFlatMap<>(productParams, new CallbackDispatcher(this, products, 0))
                        .subscribeOn(Schedulers.io());

        // Any error in the chain becomes an empty HashMap, so callers see a failure the same way
        // as a query with no products.
        return new SingleOnErrorReturn<>(responses, s -> new HashMap<>(), null);
    }

    /** The purchases the billing client reports for the user's subscriptions. */
    public final Single<List<Purchase>> queryPurchases() {
        // Single.create runs a new subscription query ("subs") for each subscriber, and the
        // emitter succeeds with the list the callback passes; neither ready nor the BillingResult
        // is read.
        return connected.flatMap(ready -> Single.create(emitter -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (result, purchases) -> emitter.onSuccess(purchases))));
    }

    /** The store products the billing client knows for the service's purchases, with their details. */
    public final Single<IapProductList> loadProducts(Service service) {
        // Product ids come only from the current purchases, so a product never bought is not
        // looked up, and a purchase listing several skus adds each of them.
        return queryPurchases().flatMap(purchases -> {
            List<String> skus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                skus.addAll(purchase.getSkus());
            }
            return queryProductDetails(skus);
        }).map(details -> {
            List<IapProduct> products = new ArrayList<>();
            for (ProductDetails productDetails : details.values()) {
                // The fourth argument is true when the details carry subscription offer details;
                // pricing then keeps the full details for launchBillingFlow.
                IapProduct product = new IapProduct(productDetails.getProductId(), productDetails.getTitle(), false,
                        productDetails.getSubscriptionOfferDetails() != null, false, (java.util.Date) null, null);
                product.pricing = productDetails;
                products.add(product);
            }
            // The product order follows details.values(), so it depends on the map that
            // queryProductDetails returns.
            return new ProductList(products);
        });
    }

    /** Sets on each product the token of the billing client's purchase of it, if any. */
    public final Single<IapProductList> refreshPurchases(IapProductList products) {
        // Every product is compared with every purchase; when several purchases list the same
        // product id the last one's token is kept, and products with no match keep whatever token
        // they had, since the list is changed in place and the same object is returned.
        return queryPurchases().map(purchases -> {
            for (IapProduct product : products.allProducts()) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().contains(product.productId)) {
                        product.purchaseToken = purchase.getPurchaseToken();
                    }
                }
            }
            return products;
        });
    }

    public final void startConnection() {

        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public final void onBillingSetupFinished(BillingResult billingResult) {
                PurchaseManager manager = PurchaseManager.this;
                // SingleSubject keeps only the first onSuccess, so a later setup callback does not
                // change connected.
                manager.connected.onSuccess(manager.billingClient.isReady());
                BehaviorSubject<Boolean> consume = PurchaseManager.this.consumeInProgress;
                // Writing false to both flags here gives combineLatest in endConnectionWhenIdle a
                // value from each subject.
                Boolean notInProgress = Boolean.FALSE;
                consume.onNext(notInProgress);
                PurchaseManager.this.acknowledgeInProgress.onNext(notInProgress);
            }

            @Override
            public final void onBillingServiceDisconnected() {}
        };

        billingClient.startConnection(listener);
    }

    public final void launchBillingFlow(Activity activity, IapProduct product) {

        ProductDetails price = product.pricing;

        BillingFlowParams build;

        // isSelected picks the path that needs an offer token, and a null offer list, first offer
        // or token returns without launching any flow.
        if (product.isSelected) {
            List<ProductDetails.SubscriptionOfferDetails> option = price.getSubscriptionOfferDetails();
            if (option == null) return;

            // Only the first offer in the list is used, whichever the details list first.
            ProductDetails.SubscriptionOfferDetails detail = option.get(0);
            if (detail == null) return;

            String offerToken = detail.getOfferToken();
            if (offerToken == null) return;

            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productParamsBuilder.setProductDetails(price);
            productParamsBuilder.setOfferToken(offerToken);
            List buildProducts = CollectionsKt.listOf(productParamsBuilder.build());
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

            builder.setProductDetailsParamsList(new ArrayList<>(buildProducts));
            build = builder.build();

        } else {
            // This path sets no offer token, only the product details, and uses the same
            // single-entry list form as above.
            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productParamsBuilder.setProductDetails(price);
            List buildProducts = CollectionsKt.listOf(productParamsBuilder.build());
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

            builder.setProductDetailsParamsList(new ArrayList<>(buildProducts));
            build = builder.build();
        }

        // A launch that fails is reported to the purchases listener, with no exception thrown.
        billingClient.launchBillingFlow(activity, build);
    }

    /** A purchase in progress; holds its result once it arrives. */
    public static final class PurchaseState {
        public common.PurchaseResult result;
    }

    /** Posted once a product of an issue has been paid for. */
    public static final class PurchasedEvent {
        public final IapProduct product;
        public final String cid;

        public PurchasedEvent(IapProduct product, String cid) {
            this.product = product;
            this.cid = cid;
        }
    }

    /** The products of a service as the order screen reads them. */
    public static final class ProductList implements IapProductList {
        /**
         * getProducts and allProducts return this same list, so refreshPurchases' in-place changes
         * show through both.
         */
        public final List<IapProduct> products;

        public ProductList(List<IapProduct> products) {
            this.products = products;
        }

        @Override
        public List<IapProduct> getProducts() {
            return products;
        }

        @Override
        public List<IapProduct> allProducts() {
            return products;
        }
    }

    /** Told whether a purchase went through. */
    public interface ResultListener {
        void onResult(boolean success);
    }
}

/*
 * An RxJava Function whose type picks one of two mappings, using the first, second and service
 * values captured at construction. Type 0 turns an issue restrictions response into an
 * ArticleActionsConfig and caches the raw restrictions JSON on disk. Any other type combines a
 * premium product with subscription, profile and billing data into one Single.
 */
package app.api;

import com.appboy.ui.inappmessage.InteractionDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.actions.ArticleActionsConfig;
import app.connection.StorageUtils;
import app.download2.Issue;
import app.payment.PaymentViewModel;
import app.premium.PremiumProductInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.collections.MapsKt;
import app.io.FileIO;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import mapping.CombinedResultMapper;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ResultMapper implements Function {

    /**
     * Selects the mapping; first and second hold different kinds of object for each type, so the
     * constructor arguments must match it.
     */
    public final int type;
    public final Object first, second;
    public final Service service;

    public ResultMapper(Object first, Object second, Service service, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.service = service;
    }

    @Override
    public final Object apply(Object response) {
        switch (type) {
            case 0:
                String code = (String) first;
                Issue issue = (Issue) second;
                Object result = null;
                // Only the first element of the response array is read; an empty array throws
                // IndexOutOfBoundsException.
                JsonObject item = ((JsonElement) response).getAsJsonArray().get(0).getAsJsonObject();
                // A response for another issue code yields null instead of a config.
                if (item.get("issue").getAsString().equals(code)) {
                    JsonObject restrictions = item.get("restrictions").getAsJsonObject();
                    try {
                        File file = new File(StorageUtils.getSubdirectory("restrictions"), code);
                        // createNewFile returns false when the file exists, so a cached
                        // restrictions file is written once and later responses don't overwrite
                        // it. I/O errors are swallowed, and the config is still built.
                        if (file.createNewFile()) {
                            FileIO.writeText(restrictions.toString(), file);
                        }
                    } catch (IOException ignored) {
                    }
                    result = ArticleActionsConfig.fromJson(restrictions, issue, service);
                }
                return result;
            default:
                PaymentViewModel vm = (PaymentViewModel) first;
                Single subscription = (Single) second;
                PremiumProductInfo product = (PremiumProductInfo) response;
                Intrinsics.checkNotNullParameter(vm, "this$0");
                Intrinsics.checkNotNullParameter(subscription, "$subscriptions");
                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(product, "it");
                Single<PremiumProductInfo> premiumProductList = Single.just(product);
                Single noInstallmentPlans;
                // Product details are queried only when billing is available and the Google Play
                // purchase flag is on; otherwise an empty map is used.
                if (vm.billingAvailable && vm.appConfiguration.featureFlags.googlePlayIapEnabled) {
                    List<String> anotherIssueNameList = vm.getIssuesResponse().getProductIds();
                    noInstallmentPlans = vm.billingService.queryProductDetails(anotherIssueNameList);
                } else {
                    noInstallmentPlans = Single.just(MapsKt.emptyMap());
                }
                // Zip waits for one value from each of the four sources. The subscription source
                // runs on the computation scheduler, InteractionDispatcher combines the values,
                // and CombinedResultMapper maps the result.
                return new SingleMap<>(
                        Single.zip(subscription.subscribeOn(Schedulers.computation()),
                                vm.userProfileRepository.getSparseProfile(service, true, true),
                                noInstallmentPlans,
                                premiumProductList,
                                new InteractionDispatcher(vm, 11)),
                        CombinedResultMapper.INSTANCE);
        }
    }
}

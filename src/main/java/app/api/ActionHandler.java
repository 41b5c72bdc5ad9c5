package app.api;

import android.widget.TextView;

import androidx.activity.k_2;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.billing.PurchaseManager;
import app.catalog.Newspaper;
import app.publications.ui.PublicationDetailsFragment;
import app.publications2.MastheadUtils;
import catalog.loader.CallbackDispatcher;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Small steps of unrelated request chains under one class; kind selects the step. The two-value
 * form queries the in-app product details of a list of SKUs.
 */
public final class ActionHandler implements Function, Consumer, SingleOnSubscribe {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ActionHandler(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    public ActionHandler(List skuList, PurchaseManager purchaseManager) {
        this(skuList, purchaseManager, -1);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (kind) {
            case 0:
                // The token reply was stored by the consumer before this step.
                return ((k_2) target).S(k_2.n, (File) argument);
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 7: {
                // The masthead image's address has loaded: the image replaces the title.
                TextView masthead = ((PublicationDetailsFragment) target).getMastheadText();
                if (masthead != null) {
                    MastheadUtils.setMastheadImage(masthead, (String) obj, ((Newspaper) argument).title);
                }
                return;
            }
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PurchaseManager purchaseManager = (PurchaseManager) argument;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(purchaseManager.buildProductParams((List<String>) target, "inapp"))
                .build();
        purchaseManager.billingClient.queryProductDetailsAsync(params, new CallbackDispatcher(emitter, new HashMap(), 4));
    }
}

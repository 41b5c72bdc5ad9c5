package com.appboy.ui.inappmessage;

import app.catalog2.LatestIssuesRepository;
import app.collections3.ServerCollectionLoader;
import app.event.ArticleHolder;
import app.filter.FilterAdapter;
import bus.EventBus;
import com.google.gson.JsonElement;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

/**
 * Consumers and listeners of unrelated owners under one class; kind selects the owner type and
 * what is done.
 */
public final class InteractionDispatcher implements Consumer, FilterAdapter.FilterListener, Function4 {
    public final Object target;
    public final int kind;

    public InteractionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 2:
                // A service was removed: its cached issues go.
                ((LatestIssuesRepository) target).removeUnavailableServices();
                return;
            case 15: {
                // The article's collections as the server now has them after a change: its read
                // ids follow them and the views showing it redraw.
                ServerCollectionLoader loader = (ServerCollectionLoader) target;
                loader.searchState.setReadIdsFromJson(((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections"));
                EventBus.instance.post(new ArticleHolder(loader.searchState));
                return;
            }
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }

    @Override
    public final Object apply(Object plans, Object fields, Object skuDetails, Object premiumInfo) throws Exception {
        switch (kind) {
            case 11:
                // PaymentViewModel's plans, registration fields, SKU details and premium info:
                // the same combiner as a_2's Function4.
                return new a_2(target, kind).apply(plans, fields, skuDetails, premiumInfo);
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }
}

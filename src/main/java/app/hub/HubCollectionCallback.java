/*
 * Receives each Resource delivered for the single joined-cid latest-issues request and forwards it
 * to HubViewModel.applyNewspaperResult, returning Unit as a one-argument Kotlin function must.
 */
package app.hub;

import app.connection.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HubCollectionCallback extends Lambda implements Function1 {
    public final HubViewModel owner;

    @Override
    public final Object invoke(Object value) {
        Resource result = (Resource) value;
        owner.applyNewspaperResult(result);
        return Unit.INSTANCE;
    }

    public HubCollectionCallback(HubViewModel owner) {
        super(1);
        this.owner = owner;
    }
}

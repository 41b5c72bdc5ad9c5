package com.appboy.ui.inappmessage;

import app.catalog2.LatestIssuesRepository;
import app.filter.FilterAdapter;
import io.reactivex.functions.Consumer;

/**
 * Consumers and listeners of unrelated owners under one class; kind selects the owner type and
 * what is done.
 */
public final class InteractionDispatcher implements Consumer, FilterAdapter.FilterListener {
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
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }
}

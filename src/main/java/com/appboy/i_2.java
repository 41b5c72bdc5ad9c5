package com.appboy;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.authorization.ui.ProviderStore;

/**
 * Background calls of the app that the shrinker gathered in one class; kind picks what is called
 * for the target.
 */
public final class i_2 implements Callable {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 1:
                // The device's service, registered first when it is not yet.
                return ((ProviderStore) target).deviceAuthorizationManager.getDefaultService();
            case 5:
                // Searching offline finds nothing.
                return Collections.emptyList();
            default:
                throw new IllegalStateException("no call of kind " + kind);
        }
    }
}

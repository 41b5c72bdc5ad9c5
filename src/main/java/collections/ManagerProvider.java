/*
 * Lazy initializer that returns the application's catalog query service; CollectionsViewModel
 * passes the single instance to LazyKt.lazy, so the lookup runs on first access.
 */
package collections;

import app.di3.PressReaderApp;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ManagerProvider extends Lambda implements Function0 {
    public static final ManagerProvider instance = new ManagerProvider();

    public ManagerProvider() {
        super(0);
    }

    @Override // functions.Function0
    public final Object invoke() {
        return PressReaderApp.getInstance().getCatalog();
    }
}

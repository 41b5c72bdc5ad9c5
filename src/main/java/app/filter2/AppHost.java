/*
 * Callback that takes a Resource, passes it to Intrinsics.f, then tells the stored
 * PublicationsHubViewModel to load its sections again and returns Unit.
 */
package app.filter2;

import app.connection.Resource;
import kotlin.jvm.functions.Function1;
import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AppHost extends Lambda implements Function1 {
    public final PublicationsHubViewModel manager;

    @Override
    public final Object invoke(Object resource) {
        Intrinsics.f((Resource) resource, "it");
        this.manager.loadSections();
        return Unit.INSTANCE;
    }

    public AppHost(PublicationsHubViewModel viewModel) {
        // An arity of 1 matches the single argument that invoke takes.
        super(1);
        this.manager = viewModel;
    }
}

/*
 * No-argument Kotlin function that reloads the hub's sections through
 * PublicationsHubViewModel.loadSections. It serves callers that need a plain callback without
 * input.
 */
package app.filter2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshNoArgAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationsHubViewModel viewModel;

    public RefreshNoArgAction(PublicationsHubViewModel hubViewModel) {
        super(0);
        this.viewModel = hubViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}

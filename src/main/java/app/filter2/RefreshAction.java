/*
 * Kotlin one-argument callback that ignores its argument, reloads the owning view model's sections
 * and returns Unit.
 */
package app.filter2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RefreshAction extends Lambda implements Function1 {
    public final PublicationsHubViewModel owner;

    @Override
    public final Object invoke(Object obj) {
        owner.loadSections();
        return Unit.INSTANCE;
    }

    public RefreshAction(PublicationsHubViewModel homeFragment) {
        super(1);
        this.owner = homeFragment;
    }
}

/*
 * Serves two AppDependencies fields through one Provider, chosen by type: 0 returns storage and
 * any other value returns translationRepository. Nothing is cached here; AppComponent wraps each
 * instance in DoubleCheck for that. A null field throws NullPointerException with the @Provides
 * message.
 */
package app.di;

import app.auth.AuthorizationManager;
import app.translation.AutoTranslationManager;

import java.util.Objects;

import javax.inject.Provider;

public final class FeedProvider implements Provider {
    public final AppDependencies dependencies;
    public final int type;

    public FeedProvider(AppDependencies appDependencies, int type) {
        this.type = type;
        this.dependencies = appDependencies;
    }

    @Override
    public final Object get() {
        int i = this.type;
        // Only 0 is tested; every nonzero type falls to the translationRepository branch.
        if (i == 0) {
            AuthorizationManager authorizationManager = this.dependencies.storage;
            Objects.requireNonNull(authorizationManager, "Cannot return null from a non-@Nullable @Provides method");
            return authorizationManager;
        } else {
            AutoTranslationManager autoTranslationManager = this.dependencies.translationRepository;
            Objects.requireNonNull(autoTranslationManager, "Cannot return null from a non-@Nullable @Provides method");
            return autoTranslationManager;
        }
    }
}

/*
 * One Provider class serves four bindings, chosen by caseIndex: the ad factory for the build type,
 * an AppSessionConfig, the Appboy instance for a context, and a SearchDatabase over the database
 * helper. Each case casts source and provider.get() to the types it expects, so a mismatched index
 * fails with ClassCastException.
 */
package app.di3;

import android.content.Context;

import app.books2.AppSessionConfig;
import app.connection.DatabaseHelper;
import app.messaging.AppboyModule;
import app.newspapers.query.PressSessionExtras;
import search2.SearchDatabase;
import app.settings2.AppConfig;

import com.appboy.Appboy;

import javax.inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import ui.ad.AdViewFactory;

public final class MixedFactory implements Provider {

    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0:
                // provider must supply the AppConfig whose build flag decides between the two
                // factories.
                return selectProvider((ProviderPair) source, (AppConfig) provider.get());
            case 1:
                {
                    Dependencies s = (Dependencies) source;
                    PressSessionExtras extras = (PressSessionExtras) provider.get();
                    Objects.requireNonNull(s);
                    Intrinsics.checkNotNullParameter(extras, "booksDbAdapter");
                    // Combines two fields of the Dependencies module with the extras from
                    // provider.
                    return new AppSessionConfig(s.appConfig, s.versionInfo, extras);
                }
            case 2:
                {
                    AppboyModule appboyModule = (AppboyModule) source;
                    Context context = (Context) provider.get();
                    Objects.requireNonNull(appboyModule);
                    Intrinsics.checkNotNullParameter(context, "context");
                    Appboy instance = Appboy.getInstance(context);
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(context)");
                    return instance;
                }
            // Any index other than 0 to 2 lands here; the module is only null-checked, and only
            // the helper from provider shapes the result.
            default:
                ContextModule module = (ContextModule) source;
                DatabaseHelper db = (DatabaseHelper) provider.get();
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(db, "context");
                return new SearchDatabase(db);

        }
    }

    public final Object source;
    public final Provider provider;
    public final int caseIndex;

    public MixedFactory(Object source, Provider provider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
        this.provider = provider;
    }

    public static AdViewFactory selectProvider(ProviderPair providerPair, AppConfig appConfig) {
        AdViewFactory adViewFactory;
        Objects.requireNonNull(providerPair);

        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        // For example, a build with firstPartnerBuild true gets providerPair.secondary, and every
        // other build gets primary.
        if (appConfig.appBuild.firstPartnerBuild) {
            adViewFactory = providerPair.secondary;
        }
        else {
            adViewFactory = providerPair.primary;
        }

        // A null factory in the chosen slot throws NullPointerException here instead of being
        // returned.
        return (AdViewFactory) Objects.requireNonNull(adViewFactory, "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Serves several bindings from one Provider class: caseIndex picks what get builds, source holds a
 * module or a provider, and provider supplies the input. Case 0 gives an ImagePicker, case 1 a
 * DeviceManagementViewModel, case 2 the shared ServerConfig, and any other index a
 * SearchViewModel.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import app.articles.ArticleTextFilter;
import app.catalog2.NewspaperSearchViewModel;
import app.encoding.DataMatrixEncoder;
import app.network.ServerConfig;
import app.reading.article.ImagePicker;
import search.SearchViewModel;
import app.settings2.AppConfig;

import com.evsanor.ledevoirandroid.R;

import devicemanagement.DeviceManagementViewModel;

import javax.inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AppFactory implements Provider {
    public final Object source;
    public final Provider provider;
    public final int caseIndex;

    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0:
                ArticleTextFilter af = (ArticleTextFilter) source;
                Context context = (Context) provider.get();
                // The module is only null-checked; the result depends on the context alone.
                Objects.requireNonNull(af);
                Intrinsics.checkNotNullParameter(context, "context");
                // Case 0: the module's image picker for the given context.
                return new ImagePicker(context, 0, 0);
            case 1:
                DataMatrixEncoder m = (DataMatrixEncoder) source;
                Context context3 = (Context) provider.get();
                Objects.requireNonNull(m);
                Intrinsics.checkNotNullParameter(context3, "context");
                return new DeviceManagementViewModel(context3);
            case 2:           {

                ContextModule hm = (ContextModule) source;
                Context context2 = (Context) provider.get();
                Objects.requireNonNull(hm);
                Intrinsics.checkNotNullParameter(context2, "context");
                ServerConfig.Defaults defaults;
                ServerConfig serverConfig;
                // The server path and preferences are read on every call, even when an instance
                // already exists and they go unused.
                String string = context2.getString(R.string.server_path);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.server_path)");
                SharedPreferences sharedPref = context2.getSharedPreferences(AppConfig.databaseHolder.getDatabaseName(), Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPref, "context.getSharedPrefere\u2026guration.databaseName, 0)");
                defaults = ServerConfig.DEFAULTS;
                // Lazily creates the shared server configuration once.
                synchronized (defaults) {
                    // Locking on ServerConfig.DEFAULTS makes the check and the assignment one
                    // step, so two threads cannot both create an instance; the first caller's
                    // context decides its values.
                    ServerConfig instance = ServerConfig.instance;
                    serverConfig = instance;
                    if (instance == null) {
                        serverConfig = new ServerConfig(string, sharedPref);
                        ServerConfig.instance = serverConfig;
                    }
                }
                return serverConfig;
            }
            // Reached for caseIndex 3 and any other unlisted value: provider yields the
            // NewspaperSearchViewModel, and source must itself be a Provider of AppConfig or the
            // cast fails.
            default:
                NewspaperSearchViewModel nsm = (NewspaperSearchViewModel) provider.get();
                return new SearchViewModel(nsm, (AppConfig) ((Provider) source).get());
        }
    }

    public AppFactory(Object source, Provider provider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
        this.provider = provider;
    }

    /**
     * Fixes caseIndex at 3; the first argument becomes provider and the second becomes source, the
     * reverse of the three-argument constructor.
     */
    public AppFactory(Provider provider, Provider sourceProvider) {
        this.caseIndex = 3;
        this.provider = provider;
        this.source = sourceProvider;
    }

    /**
     * Case 2, which ServiceComponent uses for its prefsProvider.
     */
    public static AppFactory create(ContextModule contextModule, Provider factory) {
        return new AppFactory(contextModule, factory, 2);
    }
}

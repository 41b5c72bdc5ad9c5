/*
 * Provider whose product depends on kind. Kind 0 casts the source to RadioModule and builds a new
 * SearchViewModel from the delegate AppConfig's articleSearchV2Enabled flag. Every other kind
 * casts the source to ContextModule and returns the delegate's Service unchanged.
 */
package app.di3;

import com.evsanor.pressreader.android.core.Service;
import app.catalog2.SearchViewModel;
import app.settings2.AppConfig;
import app.playback.RadioModule;
import javax.inject.Provider;

public final class ConfigProvider implements Provider {
    public final int kind;
    public final Object source;
    public final Provider delegate;

    public ConfigProvider(Object source, Provider delegate, int kind) {
        this.kind = kind;
        this.source = source;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                RadioModule viewModelModule = (RadioModule) source;
                AppConfig config = (AppConfig) delegate.get();
                // getClass() is a bare dereference, so a null module throws NullPointerException
                // before anything is built or returned.
                viewModelModule.getClass();
                jp.i_2.f(config, "appConfiguration");
                return new SearchViewModel(config.featureFlags.articleSearchV2Enabled);
            default:
                ContextModule module = (ContextModule) source;
                Service service = (Service) delegate.get();
                module.getClass();
                jp.i_2.f(service, "service");
                return service;
        }
    }
}

/*
 * One Provider class builds a ContextHolder (case 0), a PurchaseManager around a billing client
 * builder (case 1, which create uses), or a MediaPlaybackViewModel aimed at RadioService (any
 * other index). Each get builds a new object from the context that provider supplies; source is
 * the module and is only null-checked.
 */
package app.di3;

import android.content.ComponentName;
import android.content.Context;

import app.billing.PurchaseManager;
import app.connection.ContextHolder;
import app.mediaplayer.MediaPlaybackViewModel;
import app.modules.AppContextModule;
import app.playback.RadioModule;

import com.android.billingclient.api.BillingClient;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import javax.inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class RadioFactory implements Provider {

    public final Object source;

    public final Provider provider;

    public final int caseIndex;

    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0: {
                AppContextModule pm = (AppContextModule) this.source;
                Context context = (Context) this.provider.get();
                Objects.requireNonNull(pm);
                Intrinsics.checkNotNullParameter(context, "context");
                return new ContextHolder(context);
            }
            case 1: {
                AppContextModule am = (AppContextModule) this.source;
                Context context2 = (Context) this.provider.get();
                Objects.requireNonNull(am);
                Intrinsics.checkNotNullParameter(context2, "context");
                // The client is configured but not built here; PurchaseManager receives the
                // builder itself.
                BillingClient.Builder builder = BillingClient.newBuilder(context2);
                // Pending purchases are always switched on before the manager is built.
                builder.enablePendingPurchases();
                return new PurchaseManager(builder);
            }
            // Any index other than 0 or 1 takes this branch and expects source to be a
            // RadioModule.
            default:
                RadioModule radioModule = (RadioModule) this.source;
                Context context3 = (Context) provider.get();
                Objects.requireNonNull(radioModule);
                Intrinsics.checkNotNullParameter(context3, "applicationContext");
                // The component name points at RadioService inside the context's own package and
                // is handed to the view model along with the context.
                ComponentName componentName = new ComponentName(context3, RadioService.class);
                return new MediaPlaybackViewModel(context3, componentName);
        }
    }

    public RadioFactory(Object source, Provider provider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
        this.provider = provider;
    }

    /**
     * Index 1 selects the billing case.
     */
    public static RadioFactory create(AppContextModule appContextModule, Provider factory) {
        return new RadioFactory(appContextModule, factory, 1);
    }
}

/*
 * Drives the trial offer flow for one Activity: start either opens the trial dialog directly or
 * runs an eligibility check first. The check's results and errors return to this presenter through
 * the consumers given in checkEligibility. The constructor gathers repositories and the navigator
 * from the app's component registry and subscribes to two event bus types. All subscriptions share
 * one CompositeDisposable, so dispose, which several dialog listeners in this package call, ends
 * both the bus listeners and any check in flight.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.u_2;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.api.TrialEligibilityChecker;
import app.auth.MultiplexedCallback;
import bus.EventBus;
import app.callbacks.ResultConsumer;
import app.runtime.GridSpanCalculator;
import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.event.EmptyEvent;
import app.event.ServiceHolder;
import app.events.DispatchingConsumer;
import app.navigation.Navigator;
import app.presenter.ActivityCallback;
import app.progress.ProgressPresenter;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;
import app.connection.ServiceRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ServicePresenter {
    public final Activity activity;
    public Navigator navigator;
    /**
     * Holds the two bus listeners and each eligibility request; dispose clears it but keeps it
     * usable.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public TrialEligibilityChecker trialChecker;
    public SubscriptionRepository subscriptionRepository;
    public ProfileRepository profileRepository;

    public ServicePresenter(Activity activity) {
        FeatureComponent registry = PressReaderApp.getInstance().componentRegistry;
        GridSpanCalculator launchModule = registry.launchModule;
        ServiceRepository serviceManager = registry.serviceRepositoryProvider.get();
        Objects.requireNonNull(launchModule);
        jp.i_2.f(serviceManager, "serviceManager");
        this.trialChecker = new TrialEligibilityChecker(serviceManager);
        this.subscriptionRepository = registry.viewerConfigProvider.get();
        this.profileRepository = registry.viewerStateProvider.get();
        this.activity = activity;
        this.navigator = PressReaderApp.getInstance().getNavigator();
        // Both bus listeners deliver on the main thread and are kept in disposables so dispose
        // stops them.
        this.disposables.add(EventBus.instance.listen(ServiceHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityCallback(this, 2)));
        this.disposables.add(EventBus.instance.listen(EmptyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new u_2(this, 6)));
    }

    public final void checkEligibility(boolean force) {
        Service service = androidx.recyclerview.widget.g_2.a();
        // The eligibility check runs on Schedulers.io() and returns results on the main thread,
        // with a progress view shown meanwhile.
        this.disposables.add(this.trialChecker.getEligibility().flatMap(new MultiplexedCallback(this, service, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressPresenter<>(themedContext())).subscribe(new ResultConsumer(this, force, 1), new DispatchingConsumer(this, 3)));
    }

    /**
     * Builds a new wrapper on each call, applying Theme_Pressreader over the activity's own theme
     * for the progress view.
     */
    public final Context themedContext() {
        return new ContextThemeWrapper(this.activity, R.style.Theme_Pressreader);
    }

    /**
     * When g_2.a() gives null or a Service of a registered user, the trial dialog opens for the
     * activity's current fragment without any check; otherwise a forced eligibility check runs. It
     * returns this so the call can be chained.
     */
    public final ServicePresenter start() {
        Service service = androidx.recyclerview.widget.g_2.a();
        if (service == null || service.isRegisteredUser()) {
            this.navigator.openTrialDialog(Navigator.getCurrentFragment(this.activity), null, true);
        } else {
            checkEligibility(true);
        }
        return this;
    }

    /**
     * clear disposes every held subscription, including the bus listeners from the constructor,
     * which are not subscribed again. Unlike CompositeDisposable.dispose, it leaves the container
     * open, so a later checkEligibility is still tracked and can run.
     */
    public final void dispose() {
        this.disposables.clear();
    }
}

/*
 * Keeps one BehaviorSubject of subscription state per Service, created on first use with an Idle
 * value, so observers get the latest state at once. requestServiceData pushes Loading and starts
 * an asynchronous subscription load when the current value calls for it. Success goes to
 * ResultConsumer2; failure goes to CallbackConsumer kind 0, which publishes only while the service
 * is still in the map. removeStaleSubjects drops entries for services the repository no longer
 * lists. The constructor subscribes to four event bus types on the main thread, and these
 * subscriptions and every load share one CompositeDisposable.
 */
package app.books;

import android.content.Context;

import androidx.fragment.app.u_2;

import com.evsanor.pressreader.android.core.Service;

import app.api.SubscriptionStatus;
import bus.EventBus;
import app.catalog3.ResultConsumer2;
import app.connection.Resource;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.dispatch.EventDispatcher;
import app.event.ServiceFlag;
import app.event.ServiceHolderEvent;
import app.event.ServicePair;
import app.event.UserSubscriptionLoadedEvent;
import app.events.ResultConsumer;
import app.presenter.ActivityCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceSubjectRegistry{
    public final Context context;
    public final ServiceRepository serviceStore;
    public final CompositeDisposable disposables;
    /**
     * Keys are Service objects matched by equals and hashCode. Removing an entry here sends
     * nothing to observers already holding its subject.
     */
    public final HashMap subjectsByService;

    public ServiceSubjectRegistry(Context context, ServiceRepository serviceStore) {
        this.context = context;
        this.serviceStore = serviceStore;
        this.disposables = new CompositeDisposable();
        this.subjectsByService = new HashMap();
        // Each bus event is observed on the main thread, and every subscription is
        // held in disposables.
        this.disposables.add(EventBus.instance.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 17)));

        this.disposables.add(EventBus.instance.observe(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityCallback(this, 12)));

        this.disposables.add(EventBus.instance.observe(UserSubscriptionLoadedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new u_2(this, 11)));

        this.disposables.add(EventBus.instance.observe(ServiceHolderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 17)));
    }

    public final void removeStaleSubjects() {
        List<Service> services = this.serviceStore.getAllServices();

        // Removal goes through the iterator, so entries can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator iterator = this.subjectsByService.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            // A service is kept only if the repository list contains an equal one; an empty
            // repository list clears every entry.
            if (!services.contains(key)) {
                iterator.remove();
            }
        }

    }

    public final BehaviorSubject<Resource<SubscriptionState>> requestServiceData(Service service) {
        jp.i_2.f(service, "service");
        BehaviorSubject<Resource<SubscriptionState>> subject = this.getOrCreateSubject(service);
        // A request starts only when the subject's current state passes xs.a_2.needsLoading; otherwise the
        // existing subject is returned unchanged.
        if (xs.a_2.needsLoading(subject.getValue())) {
            // Loading is emitted before the request is subscribed, so current observers see it
            // before any result.
            subject.onNext(new Resource.Loading<>(null, 3));

            CompositeDisposable bag = this.disposables;

            // Results move to the main thread before either callback runs.
            Single request = SubscriptionStatus.loadSubscriptionAsync(service).observeOn(AndroidSchedulers.mainThread());
            ResultConsumer2 onSuccess = new ResultConsumer2(this, service, subject);
            CallbackConsumer onError = new CallbackConsumer(this, service, subject, 0);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            request.subscribe(observer);

            // Adding the observer to the shared bag means disposing that bag also cancels a load
            // still in flight.
            bag.add(observer);
        }

        return subject;
    }

    public final BehaviorSubject<Resource<SubscriptionState>> getOrCreateSubject(Service service) {
        jp.i_2.f(service, "service");
        BehaviorSubject subject = this.findSubject(service);
        if (subject == null) {
            // New subjects start as Idle, so a subject from this method holds a value from the
            // start.
            subject = BehaviorSubject.createDefault(new Resource.Idle<>());
            this.subjectsByService.put(service, subject);
        }

        return subject;
    }

    public final BehaviorSubject<Resource<SubscriptionState>> findSubject(Service service) {
        jp.i_2.f(service, "service");
        // Returns null for a service never requested or already removed by removeStaleSubjects;
        // unlike getOrCreateSubject, it adds nothing.
        return (BehaviorSubject)this.subjectsByService.get(service);
    }
}

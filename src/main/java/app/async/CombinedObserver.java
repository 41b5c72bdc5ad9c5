/*
 * Observer whose onChanged behaviour is chosen by the kind field, with the three Object fields
 * cast to different types in each branch. For kind 0 it is one half of a LiveData merge: the
 * changed value and the other LiveData's current value go through merger, and the result is posted
 * to a MediatorLiveData. For any other kind it reacts to a Service emission for one publication.
 * When that service differs from the one held in a shared ObjectRef, it records the new service,
 * saves its id in preferences, and makes the PublicationViewModel rebuild its request, download
 * observation and availability.
 */
package app.async;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;
import app.filter2.PublicationViewModel;

import kotlin.jvm.functions.Function2;

import jp.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class CombinedObserver implements Observer {
    /**
     * Picks the branch in onChanged: 0 merges values, and every other value handles service
     * selection.
     */
    public final int kind;
    /**
     * Depending on kind, this is the MediatorLiveData result or the shared ObjectRef holding the
     * last selected service.
     */
    public final Object target;
    public final Object merger;
    public final Object owner;

    public CombinedObserver(Object target, Object merger, Object owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.merger = merger;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object v) {
        switch (kind) {
            case 0:
                // Merges the new value with the current value of the other LiveData
                MutableLiveData result = (MediatorLiveData) target;
                Function2 $merger = (Function2) merger;
                LiveData $liveData = (LiveData) owner;
                Intrinsics.f(result, "$result");
                Intrinsics.f($merger, "$merger");
                Intrinsics.f($liveData, "$liveData");
                // The changed value is the first argument to merger and the other LiveData's value
                // is the second, which is the reverse of MergeObserver. postValue hands the result
                // to the main thread, so it is delivered asynchronously.
                result.postValue($merger.invoke(v, $liveData.getValue()));
                break;
            default:
                // Remembers a newly selected service and refreshes the publication state
                ObjectRef $lastSelectedService = (ObjectRef) target;
                String $cid = (String) merger;
                PublicationViewModel this$0 = (PublicationViewModel) owner;
                Service service = (Service) v;
                Intrinsics.f($lastSelectedService, "$lastSelectedService");
                Intrinsics.f($cid, "$cid");
                Intrinsics.f(this$0, "this$0");
                // An equal service arriving again does nothing, so the request is not rebuilt on
                // repeated emissions of the same selection.
                if (!Intrinsics.areEqual(service, $lastSelectedService.element)) {
                    // The shared ref is updated before the view model calls, so any later emission
                    // of this same service fails the check above.
                    $lastSelectedService.element = service;
                    // The service id is written with putLong and apply, which commits the change
                    // asynchronously without blocking this observer.
                    PressReaderApp.getInstance().getServerConfig().prefs.edit().putLong(android.support.v4.media.a_2.f("Order-PreferService-", $cid), service.serviceId).apply();
                    this$0.prepareRequest($cid);
                    this$0.observeDownloads();
                    this$0.updateAvailability();
                }
                break;
        }
    }
}

/*
 * Coroutine body that builds the view model's device list and publishes it. It uses the
 * AccountDevice list it was given, or, when that is null, requests the activations from the
 * default service and uses what the request collected. Each AccountDevice becomes a
 * UiAccountDevice with a Date for its last-active time and a current-device flag computed from the
 * current service's subtitle and the activation number. Unlike the deactivation job it catches
 * nothing, so any throwable is rethrown unchanged to the coroutine.
 */
package devicemanagement;

import android.sax.Element;

import app.api.ServiceRequest;
import app.auth.AccountDeviceListener;
import app.auth.DeviceAuthorizer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ui.account.UiAccountDevice;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel$loadDeviceList$1", f = "DeviceManagementViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadDeviceListAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceManagementViewModel viewModel;
    public final List<AccountDevice> devices;

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            DeviceManagementViewModel deviceManagementViewModel = this.viewModel;
            Iterable destination = this.devices;
            if (destination == null) {
                // Fetch the activations from the service when no list was passed in
                DeviceAuthorizer api = deviceManagementViewModel.api;
                Service service = api.serviceManager.getDefaultService();
                ServiceRequest request = new ServiceRequest("get-activations", false);
                // The request collects the user-activations it is answered into its devices.
                request.sendDefault(service, null);
                destination = request.devices;
            }
            // Sized from the source when it is a collection; otherwise 10 is the starting
            // capacity.
            ArrayList<UiAccountDevice> destination2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(destination, 10));
            for (AccountDevice it : (Iterable<AccountDevice>) destination) {
                // Read again for each device; when it is null, the subtitle compared is null.
                Service currentService = androidx.recyclerview.widget.g_2.a();
                // The last-active value is treated as seconds and multiplied by 1000 for Date's
                // milliseconds.
                destination2.add(new UiAccountDevice(it.getActivationNumber(), it.getClientNumber(), it.getClientName(), new Date(it.getLastActiveAt() * 1000),
                        jp.i_2.a(currentService != null ? currentService.subtitle : null, it.getActivationNumber())));
            }
            // Assigned before publishing because publishDevices reads this field.
            deviceManagementViewModel.devices = destination2;
            this.viewModel.publishDevices();
            return Unit.INSTANCE;
        } catch (Throwable undeclared$) {
            // rethrow$ lets a checked throwable escape without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    public LoadDeviceListAction(DeviceManagementViewModel deviceManagementViewModel, List<AccountDevice> list, Continuation<? super LoadDeviceListAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = deviceManagementViewModel;
        this.devices = list;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each start gets a new instance with the same view model and list; the scope value is not
        // kept.
        return (Continuation<Unit>) (Continuation) new LoadDeviceListAction(this.viewModel, this.devices, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body to completion on the calling thread, since invokeSuspend has no suspension
        // point.
        LoadDeviceListAction action = (LoadDeviceListAction) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    // Throws its argument unchanged: the unchecked cast to T lets checked exceptions pass without
    // a throws clause, and the RuntimeException return type only lets callers write throw.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Coroutine body that deauthorizes one device on the server and then drops it from the view
 * model's cached list. The service call comes first, and only when it returns without throwing are
 * the devices with that activation number removed and the rest published, which also emits the
 * Content state. Any throwable from the call or the list update is captured as a failure result,
 * reported as an Error state and logged, so the coroutine itself finishes normally.
 */
package devicemanagement;

import android.os.Bundle;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import ui.account.UiAccountDevice;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import timber.log.Timber;

@DebugMetadata(c = "com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel$deactivateDevice$1", f = "DeviceManagementViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeactivateDeviceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create to the scope value the coroutine is started with.
    public Object scope;
    public final DeviceManagementViewModel viewModel;
    public final String activationNumber;
    public final String clientNumber;
    public final Bundle extras;

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineScope scope2 = (CoroutineScope) this.scope;
        DeviceManagementViewModel deviceManagementViewModel = this.viewModel;
        String str = this.activationNumber;
        String str2 = this.clientNumber;
        Bundle bundle = this.extras;
        Object obj;
        try {
            // The username comes from the extras bundle when one was given; with no bundle, null
            // is passed.
            deviceManagementViewModel.api.unregisterDevice(str, str2, bundle != null ? bundle.getString("username") : null);
            ArrayList<UiAccountDevice> arrayList = new ArrayList<>();
            // Filters by activation number rather than by object, so removing B from [A, B, C]
            // leaves [A, C]; a new list replaces the old one instead of editing it.
            for (UiAccountDevice element : deviceManagementViewModel.devices) {
                if (!jp.i_2.a(element.activationNumber, str)) {
                    arrayList.add(element);
                }
            }
            deviceManagementViewModel.devices = arrayList;
            deviceManagementViewModel.publishDevices();
            obj = Unit.INSTANCE;
        } catch (Throwable th2) {
            // Wraps the throwable the way kotlin.Result does, so the single check below handles
            // every failure path.
            obj = ResultKt.createFailure(th2);
        }
        DeviceManagementViewModel deviceManagementViewModel2 = this.viewModel;
        // On success obj is Unit rather than a Failure, so th3 is null and no error state is sent.
        Throwable th3 = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        if (th3 != null) {
            deviceManagementViewModel2.emitState(new UiState.Error(true));
            Timber.Forest.d(th3);
        }
        return Unit.INSTANCE;
    }

    public DeactivateDeviceAction(DeviceManagementViewModel deviceManagementViewModel, String str, String str2, Bundle bundle, Continuation<? super DeactivateDeviceAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = deviceManagementViewModel;
        this.activationNumber = str;
        this.clientNumber = str2;
        this.extras = bundle;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Builds a fresh instance with the same captured arguments for each start and keeps the
        // scope it is started with.
        DeactivateDeviceAction deactivateDeviceAction = new DeactivateDeviceAction(this.viewModel, this.activationNumber, this.clientNumber, this.extras, (Continuation) continuation);
        deactivateDeviceAction.scope = value;
        return (Continuation<Unit>) (Continuation) deactivateDeviceAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on the calling thread; because invokeSuspend has no suspension point, it
        // completes before invoke returns.
        DeactivateDeviceAction action = (DeactivateDeviceAction) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }
}

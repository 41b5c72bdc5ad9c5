/*
 * Holds the device list for the device management screen and pushes two streams to the UI: the
 * list itself and UI states. Loading and deactivation run as coroutines on the IO dispatcher in
 * the view model's scope. Each replaces the devices field with a new list and calls
 * publishDevices, which sends the list and then emits Content. The first state sent is Loading,
 * from the constructor.
 */
package devicemanagement;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.auth.DeviceAuthorizer;
import app.util.ChannelUtils;

import java.util.List;

import androidx.lifecycle.ViewModelKt;

import ui.account.UiAccountDevice;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

public final class DeviceManagementViewModel extends ViewModel {
    public final DeviceAuthorizer api;
    /**
     * Replaced, never mutated, by the background jobs; it stays empty until a load finishes.
     */
    public List<UiAccountDevice> devices;
    public final Channel deviceListChannel;
    public final Flow deviceListFlow;
    public final Channel eventChannel;
    public final Flow eventFlow;

    public DeviceManagementViewModel(Context context) {
        jp.i_2.f(context, "context");
        this.api = new DeviceAuthorizer(context, false);
        this.devices = EmptyList.INSTANCE;
        // Capacity 0 makes a rendezvous channel, so a list send waits for a receiver.
        Channel channel = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
        this.deviceListChannel = channel;
        // receiveAsFlow hands each value to one collector only.
        this.deviceListFlow = FlowKt.receiveAsFlow(channel);
        // Capacity -1 is the conflated setting: only the newest unreceived state is kept, so a
        // slow collector may skip intermediate states.
        Channel channel2 = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.eventChannel = channel2;
        this.eventFlow = FlowKt.receiveAsFlow(channel2);
        emitState(UiState.Loading.INSTANCE);
    }

    public final void publishDevices() {
        Channel channel = this.deviceListChannel;
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        List<UiAccountDevice> devices = this.devices;
        jp.i_2.f(devices, "<this>");
        // The list goes out reversed, so stored [A, B, C] arrives as [C, B, A]; asReversed gives a
        // view over the same list.
        ChannelUtils.send(channel, scope, CollectionsKt.asReversed(devices));
        emitState(UiState.Content.INSTANCE);
    }

    public final void emitState(UiState state) {
        ChannelUtils.send(this.eventChannel, ViewModelKt.getViewModelScope(this), state);
    }

    /**
     * Runs the work an event asks for in this view model's scope, off the main thread: taking or
     * fetching the device list, or deactivating a device.
     */
    public final void onEvent(DeviceEvent event) {
        if (event instanceof DeviceEvent.DevicesLoaded) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new LoadDeviceListAction(this, ((DeviceEvent.DevicesLoaded) event).devices, null));
        } else if (event instanceof DeviceEvent.DeactivateRequest) {
            DeviceEvent.DeactivateRequest request = (DeviceEvent.DeactivateRequest) event;
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new DeactivateDeviceAction(this, request.activationNumber, request.clientNumber, request.arguments, null));
        }
    }
}

package devicemanagement;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.auth.DeviceAuthorizer;
import app.util.ChannelUtils;

import java.util.List;

import jp.d0;

import ui.account.UiAccountDevice;

import xo.c0_2;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds the cached device rows and pushes them and screen states to the UI through two channels.
 */
public final class DeviceManagementViewModel extends ViewModel {
    public final DeviceAuthorizer api;
    public List<UiAccountDevice> devices;
    public final zr.a_2 deviceListChannel;
    public final Flow deviceListFlow;
    public final zr.a_2 eventChannel;
    public final Flow eventFlow;

    public DeviceManagementViewModel(Context context) {
        jp.i_2.f(context, "context");
        this.api = new DeviceAuthorizer(context, false);
        this.devices = EmptyList.INSTANCE;
        // Capacity 0 makes the device channel a rendezvous: each list send waits for a collector.
        Channel channel = e8.e.q(0, null, 7);
        this.deviceListChannel = (zr.a_2) channel;
        this.deviceListFlow = (Flow) d0.M(channel);
        // Capacity -1 makes the event channel unlimited, so states emitted before anything
        // collects, like the initial loading, are kept.
        Channel channel2 = e8.e.q(-1, null, 6);
        this.eventChannel = (zr.a_2) channel2;
        this.eventFlow = (Flow) d0.M(channel2);
        emitState(UiState.Loading.INSTANCE);
    }

    /**
     * Sends the current list snapshot and then a content state, so the list is delivered before
     * the screen leaves loading.
     */
    public final void publishDevices() {
        zr.a_2 channel = this.deviceListChannel;
        CoroutineScope scope = d0.y(this);
        List<UiAccountDevice> devices = this.devices;
        jp.i_2.f(devices, "<this>");
        ChannelUtils.send(channel, scope, new c0_2<>(devices));
        emitState(UiState.Content.INSTANCE);
    }

    public final void emitState(UiState state) {
        ChannelUtils.send(this.eventChannel, d0.y(this), state);
    }
}

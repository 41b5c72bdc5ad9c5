package viewmodels;

import androidx.lifecycle.CoroutineLiveData;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.util.ChannelUtils;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Exposes events sent through the channel as LiveData.
 */
public final class FlowViewModel extends ViewModel {

    public final CoroutineLiveData stateFlow;
    public final Channel channel;

    public FlowViewModel() {
        // The same channel object is kept both as the sender and as the source of the flow, so
        // every value sent reaches stateFlow observers.
        Channel created = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.channel = created;
        Flow flow = FlowKt.receiveAsFlow(created);
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        // Exposes the channel's values as LiveData with a 5 second stop timeout
        this.stateFlow = (CoroutineLiveData) FlowLiveDataConversions.asLiveData(flow, context, 5000L);
    }

    /**
     * Reports that the account's data was changed, so screens observing stateFlow reload it.
     */
    public final void saveChanges() {
        ChannelUtils.send(this.channel, ViewModelKt.getViewModelScope(this), Boolean.TRUE);
    }
}

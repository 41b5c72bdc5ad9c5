package viewmodels;

import androidx.lifecycle.CoroutineLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m_2;

import channels.Channel;
import channels.EventSender;

import coroutines.EmptyContext;

import flow.Flow;

import helpers.ResultKt;

import kt.CoroutineExtensions;

/**
 * Exposes events sent through the channel as LiveData.
 */
public final class FlowViewModel extends ViewModel {

    public final CoroutineLiveData stateFlow;
    public final EventSender channel;

    public FlowViewModel() {
        // The same channel object is kept both as the sender and as the source of the flow, so
        // every value sent reaches stateFlow observers.
        Channel created = ResultKt.createChannel$default(-1, null, 6);
        this.channel = (EventSender) created;
        Flow flow = CoroutineExtensions.asFlow(created);
        EmptyContext context = EmptyContext.INSTANCE;
        // Exposes the channel's values as LiveData with a 5 second stop timeout
        this.stateFlow = new CoroutineLiveData<>(context, 5000L, new m_2(flow, null));
    }
}

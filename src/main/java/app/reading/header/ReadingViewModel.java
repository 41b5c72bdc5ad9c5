/*
 * View model for the reading header that exposes a stream of HeaderEvent values and holds the
 * current article and source, which are set from outside. The navigator is taken once from the
 * application singleton when the view model is built.
 */
package app.reading.header;

import androidx.lifecycle.ViewModel;

import app.issue2.Article;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import homefeed.SimilarSource;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ReadingViewModel extends ViewModel {
    public Article article;
    public SimilarSource source;
    public final Flow<HeaderEvent> eventFlow;
    public final Channel eventSender;
    public final Navigator navigator;

    public ReadingViewModel() {
        // The sender and the exposed flow share this one channel, so events sent here reach
        // collectors of eventFlow.
        Channel channel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
        this.eventSender = channel;
        // receiveAsFlow delivers each sent event to only one collector, even when several are
        // collecting.
        this.eventFlow = FlowKt.receiveAsFlow(channel);
        this.navigator = PressReaderApp.getInstance().getNavigator();
    }
}

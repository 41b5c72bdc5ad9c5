package app.reading.header;

import androidx.lifecycle.ViewModel;

import app.issue2.Article;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import as.EventFlow;
import e8.ChannelFactory;
import homefeed.SimilarSource;
import jp.FlowUtils;
import zr.EventChannel;
import zr.EventSender;

public final class ReadingViewModel extends ViewModel {
    public Article article;
    public SimilarSource source;
    public final EventFlow eventFlow;
    public final EventSender eventSender;
    public final Navigator navigator;

    /**
     * Builds the event channel once and exposes it two ways: the sender for emitting and a flow
     * for collectors, both backed by the same channel.
     */
    public ReadingViewModel() {
        EventChannel channel = ChannelFactory.createChannel(-1, null, 6);
        this.eventSender = (EventSender) channel;
        this.eventFlow = (EventFlow) FlowUtils.asFlow(channel);
        // Navigator is read from the app singleton at construction, so the app instance must
        // already exist.
        this.navigator = PressReaderApp.getInstance().getNavigator();
    }
}

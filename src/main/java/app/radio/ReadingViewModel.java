/*
 * Android view model behind the radio screen. It holds the media playback connection, listens on
 * the event bus for a navigator, and turns navigator output into commands, playback events and
 * section menu items. Results reach the screen through three conflated channels exposed as flows.
 * Rx subscriptions live in one CompositeDisposable, which onCleared clears before it disconnects
 * and saves state. As an ArticleGate it blocks articles without full text and asks for an issue
 * purchase instead.
 */
package app.radio;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import accounts.CallbackConsumer;
import app.article.events.DataProviderEvent;
import bus.EventBus;
import callbacks.ArticleCallbacks;
import app.connection.ServiceRepository;
import app.issue2.Issue;

import app.flow.BaseNavigator;
import app.mediaplayer.MediaPlaybackViewModel;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.state2.IssueBuyingRequest;
import app.ui.menu.MenuItem;
import app.util.ChannelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.i_2;

import reading.analytics.ReadingTracker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.ViewModelKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * ViewModel for reading-related data.
 */
public final class ReadingViewModel extends ViewModel implements ArticleGate {

   public final MediaPlaybackViewModel serviceConnection;
   public final ServiceRepository serviceManager;
   public final ReadingTracker readingMapHelper;
   /**
    * Each Lazy reads its serviceConnection field on the first getValue and keeps that result.
    * Later changes to that field are not seen through it.
    */
   public final Lazy mediaControllerLazy;
   public final Lazy isConnectedLazy;
   public final Lazy ttsInstalledLazy;
   public final Lazy languageInstallRequestedLazy;
   public final Channel commandSender;
   public final Flow commandFlow;
   public final Channel playbackSender;
   public final Flow playbackFlow;
   public final Channel articleSender;
   public final Flow ralraRo;
   /**
    * currentArticle and articleCallbacks are copied into each NewRadioData command, so only values
    * set before issue data arrives are carried.
    */
   public Article currentArticle;
   public int currentIndex;
   public boolean pendingReload;
   public boolean connected;
   public boolean isPlaying;
   public BaseNavigator navigator;
   public int sectionIndex;
   public int duration;
   /**
    * Menu entries built by buildSectionItems. The list is null when there is no navigator or the
    * navigator has no sections.
    */
   public ArrayList items;
   public ArticleCallbacks articleCallbacks;
   public final CompositeDisposable disposables;
   public final SubscriptionCallback callback;

   public ReadingViewModel(MediaPlaybackViewModel serviceConnection, ServiceRepository serviceManager, ReadingTracker readingMapHelper) {
      super();
      i_2.f(serviceConnection, "serviceConnection");
      i_2.f(serviceManager, "serviceManager");
      i_2.f(readingMapHelper, "readingMapHelper");
      this.serviceConnection = serviceConnection;
      this.serviceManager = serviceManager;
      this.readingMapHelper = readingMapHelper;
      this.mediaControllerLazy = LazyKt.lazy(() -> {
         MediaControllerCompat controller = this.serviceConnection.mediaController;
         return controller != null ? controller.getTransportControls() : null;
      });
      this.isConnectedLazy = LazyKt.lazy(() -> this.serviceConnection.isConnected);
      this.ttsInstalledLazy = LazyKt.lazy(() -> this.serviceConnection.ttsInstalled);
      this.languageInstallRequestedLazy = LazyKt.lazy(() -> this.serviceConnection.languageInstallRequested);
      // Capacity -1 is Channel.CONFLATED: only the latest value not yet received is kept, so a new
      // send replaces a value no collector has taken. receiveAsFlow hands each value to just one
      // collector.
      Channel commandChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
      this.commandSender = commandChannel;
      this.commandFlow = FlowKt.receiveAsFlow(commandChannel);
      Channel playbackChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
      this.playbackSender = playbackChannel;
      this.playbackFlow = FlowKt.receiveAsFlow(playbackChannel);
      Channel articleChannel = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
      this.articleSender = articleChannel;
      this.ralraRo = FlowKt.receiveAsFlow(articleChannel);
      this.sectionIndex = -1;
      this.disposables = new CompositeDisposable();
      this.callback = new SubscriptionCallback();
      // The radio service announces its navigator on the event bus: the screen takes it and
      // follows its programme, its article changes and their pictures.
      this.disposables.add(EventBus.listen(DataProviderEvent.class).subscribe(event -> {
         BaseNavigator provider = event.provider;
         this.navigator = provider;
         // Rebuilding items before posting keeps the menu in step with the data carried by the
         // same command. Both steps run on the main thread.
         this.disposables.add(provider.issueEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            this.buildSectionItems();
            this.postCommand(new RadioEvent.NewRadioData(data, null, this.articleCallbacks, this.currentArticle));
         }, new app.library3.ActionConsumer(this, 4)));
         this.disposables.add(provider.articleEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackConsumer(this, provider, 12)));
         // Unlike the two subscriptions above, this one has no observeOn, so its handler runs on
         // the thread that emits the bitmap.
         this.disposables.add(provider.bitmapEvents.subscribe(new app.payment.ActionConsumer(this, 7)));
      }));
   }

   @Override
   public final boolean allows(Article article) {
      i_2.f(article, "article");
      app.issue2.Article source = article.sourceArticle;
      // A null sourceArticle, or one with full text, is allowed. Otherwise playback is paused and
      // a purchase request is posted when a default service exists. False is returned even when
      // there is no service.
      if(source != null && !source.isFullText()) {
         MediaControllerCompat.TransportControls controls = this.getMediaController();
         if(controls != null) {
            controls.pause();
         }

         Service service = this.serviceManager.getDefaultService();
         if(service != null) {
            Object[] args = new Object[2];
            Issue issue = article.sourceArticle.issue;
            args[0] = issue != null ? issue.getYear() : null;
            Issue sameIssue = article.sourceArticle.issue;
            args[1] = sameIssue != null ? sameIssue.getDatePart() : null;
            // The key joins the issue year and date part with the pattern %s%s. Either part is
            // null when the issue is null.
            String issueKey = android.support.v4.media.b_2.e(args, 2, "%s%s", "format(format, *args)");
            IssueBuyingRequest request = new IssueBuyingRequest(issueKey, service);
            this.postCommand(new RadioEvent.IssueBuyingRequired(request));
         }

         return false;
      }

      return true;
   }

   @Override
   public final void onCleared() {
      // Clearing first stops navigator events from reaching this view model while the connection
      // is torn down.
      this.disposables.clear();
      this.serviceConnection.disconnect();
      MediaPlaybackViewModel connection = this.serviceConnection;
      SubscriptionCallback callback = this.callback;
      Objects.requireNonNull(connection);
      i_2.f(callback, "callback");
      MediaBrowserCompat browser = connection.browser;
      // The media browser must exist here. Otherwise requireNonNull throws before the tracker is
      // flushed and the navigator state is saved.
      Objects.requireNonNull(browser);
      if(!TextUtils.isEmpty("parentId")) {
         browser.unsubscribe("parentId", callback);
         this.readingMapHelper.flush();
         BaseNavigator navigator = this.navigator;
         if(navigator != null) {
            navigator.saveState();
         }

      } else {
         throw new IllegalArgumentException("parentId is empty");
      }
   }

   // Builds one menu entry per article group with its article count and selection state.
   public final void buildSectionItems() {
      BaseNavigator navigator = this.navigator;
      ArrayList list = null;
      if(navigator != null) {
         Iterable groups = navigator.getSections();
         if(groups != null) {
            // collectionSizeOrDefault gives the exact size for a Collection and 10 otherwise. It
            // only sets the initial capacity.
            int size = CollectionsKt.collectionSizeOrDefault(groups, 10);
            list = new ArrayList<>(size);
            int index = 0;
            for(Object group : groups) {
               int nextIndex = index + 1;
               // index turns negative only after overflowing past Integer.MAX_VALUE groups, which
               // throwIndexOverflow reports.
               if(index < 0) {
                  CollectionsKt.throwIndexOverflow();
                  throw null;
               }
               String title = ((ArticleGroup) group).title;
               BaseNavigator current = this.navigator;
               List<Article> articles;
               if(current != null) {
                  articles = current.getArticlesInSection(index);
               } else {
                  articles = null;
               }
               // String.valueOf of a null Integer gives the text null, so a section whose article
               // list is null shows that word. A section of 3 articles shows 3.
               String count = String.valueOf(articles != null ? Integer.valueOf(articles.size()) : null);
               BaseNavigator selected = this.navigator;
               // Without a navigator the index is -1, which matches no section, so nothing is
               // marked.
               boolean isSelected = (selected != null ? selected.getSectionIndex() : -1) == index;
               list.add(new MenuItem(0, title, count, isSelected, null));
               index = nextIndex;
            }
         }
      }
      this.items = list;
   }

   /**
    * Null when the connection had no media controller at first access. It stays null afterwards
    * because the lazy caches it.
    */
   public final MediaControllerCompat.TransportControls getMediaController() {
      return (MediaControllerCompat.TransportControls) this.mediaControllerLazy.getValue();
   }

   /**
    * Sends to the conflated playback channel with viewModelScope, for collectors of playbackFlow.
    */
   public final void postPlaybackEvent(PlaybackEvent event) {
      ChannelHelper.send(this.playbackSender, ViewModelKt.getViewModelScope(this), event);
   }

   /**
    * Same as postPlaybackEvent, but for radio commands, which are read through commandFlow.
    */
   public final void postCommand(RadioEvent event) {
      ChannelHelper.send(this.commandSender, ViewModelKt.getViewModelScope(this), event);
   }
}

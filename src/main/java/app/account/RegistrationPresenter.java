/*
 * Turns registration events into server calls. A DataProvided event builds an XML authentication
 * body from device data and every non-empty field, sends it on the io scheduler, and maps the
 * response to a Completable. The outcome reaches two callbacks on the main thread, and the
 * observer is kept so onCleared can dispose it. A ContinueRequested event posts the latest service
 * to the event bus.
 */
package app.account;

import android.text.TextUtils;
import android.util.SparseArray;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.CommentImageUploader;
import app.api.ResponseMapper;
import app.api.ServiceRequest;
import app.base.BaseViewModel;
import app.base.Event;
import app.base.Marker;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.event.ServiceHolder;
import app.events.CallbackRunnable;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;

import com.evsanor.pressreader.android.core.Service;

import bus.EventBus;

import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleFromCallable;

import java.util.Locale;


import registration.RegistrationField;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public final class RegistrationPresenter extends BaseViewModel {
   public boolean isCancelled;
   public boolean isRetrying;
   /**
    * isSubmitting is read by RegistrationFormListener.navigateNext to decide whether the
    * fragment's arguments are carried over.
    */
   public boolean isSubmitting;
   public final CompositeAnalyticsTracker analytics;
   public final AppConfig appConfiguration;
   public final DeviceIdProvider generalInfo;
   public final ReaderSettings userSettings;
   public final ServiceRepository serviceManager;
   /**
    * Holds the observer of the latest request so onCleared can dispose it.
    */
   public CallbackCompletableObserver subscription;
   public RegistrationPresenter(CompositeAnalyticsTracker analyticsService, AppConfig appConfiguration, DeviceIdProvider generalInfo, ReaderSettings userSettings, ServiceRepository serviceManager) {
      super();
      jp.i_2.f(analyticsService, "analyticsService");
      jp.i_2.f(appConfiguration, "appConfiguration");
      jp.i_2.f(generalInfo, "generalInfo");
      jp.i_2.f(userSettings, "userSettings");
      jp.i_2.f(serviceManager, "serviceManager");
      this.analytics = analyticsService;
      this.appConfiguration = appConfiguration;
      this.generalInfo = generalInfo;
      this.userSettings = userSettings;
      this.serviceManager = serviceManager;
   }

	@Override
   public final void onCleared() {
      // There is nothing to dispose when no request was ever sent.
      CallbackCompletableObserver current = this.subscription;
      if (current != null) {
         io.reactivex.internal.disposables.DisposableHelper.dispose(current);
      }
   }

	@Override
   public final void handleAction(Event event) {
	   RegistrationEvent registrationEvent = (RegistrationEvent) event;
      jp.i_2.f(registrationEvent, "event");
      if (registrationEvent instanceof RegistrationEvent.DataProvided) {
         SparseArray<RegistrationField> fields = ((RegistrationEvent.DataProvided)registrationEvent).model;
         Completable request;
         // the "sign-up" and "register-account" requests differ in name and result mapping
         if (this.appConfiguration.appMode.enabled) {
            DeviceIdProvider info = PressReaderApp.getInstance().generalInfo;

            Service service = androidx.recyclerview.widget.g_2.a();
            ServiceRequest serviceRequest = new ServiceRequest("sign-up", true);
            // includeService is switched off, but the service is still passed to the uploader
            // below.
            serviceRequest.includeService = false;
            StringBuilder xml = new StringBuilder();
            // Each element is written as <tag>value</tag>, with the tag used twice through the
            // %1$s index. Text values are escaped with htmlEncode, so a device id containing & is
            // sent as &amp;.
            xml.append(String.format("<%1$s>%2$s</%1$s>", "device-username", TextUtils.htmlEncode(info.prefixedDeviceId)));
            xml.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id", TextUtils.htmlEncode(info.networkOperatorName)));
            // Locale.US keeps the number in ASCII digits whatever the device locale is.
            xml.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number", info.deviceIdHashCode()));
            String activationNumber;
            // With no current service, the activation number is sent as an empty element.
            if (service != null) activationNumber = service.subtitle;
            else activationNumber = "";

            xml.append(String.format("<%1$s>%2$s</%1$s>", "activation-number", activationNumber));
            xml.append("<advertising-id>" + info.cachedValue + "</advertising-id>");
            xml.append("<vendor-id>" + info.androidId + "</vendor-id>");
            int count = fields.size();

            // Fields with empty or null values are left out, and the rest follow SparseArray key
            // order. For example, a field with tagName email and value a&b adds
            // <email>a&amp;b</email>.
            for(int i = 0; i < count; ++i) {
               RegistrationField field = fields.valueAt(i);
               String fieldValue = field.value;
               if (!TextUtils.isEmpty(fieldValue)) {
                  xml.append(String.format("<%1$s>%2$s</%1$s>", field.tagName, TextUtils.htmlEncode(fieldValue)));
               }
            }

            // The whole body is wrapped in a single authentication element.
            serviceRequest.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", xml.toString());
            CommentImageUploader uploader = new CommentImageUploader(serviceRequest, service, 0);
            // The uploader's call runs on the io scheduler once subscribed; nothing is sent until
            // the subscribe call further down.
            Single single = new SingleFromCallable<>(uploader).subscribeOn(Schedulers.io());
            ResponseMapper mapper = ResponseMapper.emptyResultMapper;
            request = new SingleFlatMapCompletable<>(single, mapper);
         }
         else {
            DeviceIdProvider info = PressReaderApp.getInstance().generalInfo;

            Service service = androidx.recyclerview.widget.g_2.a();
            // This branch repeats the body building above, so a change to the XML layout has to be
            // made in both places.
            ServiceRequest serviceRequest = new ServiceRequest("register-account", true);
            serviceRequest.includeService = false;
            StringBuilder xml = new StringBuilder();
            xml.append(String.format("<%1$s>%2$s</%1$s>", "device-username", TextUtils.htmlEncode(info.prefixedDeviceId)));
            xml.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id", TextUtils.htmlEncode(info.networkOperatorName)));
            xml.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number", info.deviceIdHashCode()));
            String activationNumber;
            if (service != null) activationNumber = service.subtitle;
            else activationNumber = "";

            xml.append(String.format("<%1$s>%2$s</%1$s>", "activation-number", activationNumber));
            xml.append("<advertising-id>" + info.cachedValue + "</advertising-id>");
            xml.append("<vendor-id>" + info.androidId + "</vendor-id>");

            int count = fields.size();

            for(int i = 0; i < count; ++i) {
               RegistrationField field = fields.valueAt(i);
               String fieldValue = field.value;
               if (!TextUtils.isEmpty(fieldValue)) {
                  xml.append(String.format("<%1$s>%2$s</%1$s>", field.tagName, TextUtils.htmlEncode(fieldValue)));
               }
            }

            serviceRequest.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", xml.toString());
            CommentImageUploader uploader = new CommentImageUploader(serviceRequest, service, 0);
            Single single = new SingleFromCallable<>(uploader).subscribeOn(Schedulers.io());
            // checkStatus comes from app.catalog, a different ResponseMapper type than the one
            // used for sign-up.
            app.catalog.ResponseMapper mapper = app.catalog.ResponseMapper.checkStatus;
            request = new SingleFlatMapCompletable<>(single, mapper);
         }
         // Results are switched to the main thread before either callback runs.
         Completable observed = request.observeOn(AndroidSchedulers.mainThread());
         CallbackRunnable completeCallback = new CallbackRunnable(this, 1);
         androidx.fragment.app.u_2 errorCallback = new androidx.fragment.app.u_2(this, 0);
         // CallbackCompletableObserver takes the error handler first and the completion action
         // second.
         CallbackCompletableObserver observer = new CallbackCompletableObserver(errorCallback, completeCallback);
         observed.subscribe(observer);
         this.subscription = observer;
      } else if (jp.i_2.a(registrationEvent, RegistrationEvent.ContinueRequested.INSTANCE)) {
         EventBus eventBus = EventBus.instance;
         // The latest service from the repository is wrapped and broadcast to whatever listens on
         // the bus.
         ServiceHolder holder = new ServiceHolder(this.serviceManager.getLatestService());
         eventBus.post(holder);
      }
   }

	@Override
   public final Marker createInitialState() {
      // A new presenter starts in AuthState.Initial.
      return AuthState.Initial.INSTANCE;
   }
}

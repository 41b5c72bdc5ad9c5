package serviceholder;

import java.util.List;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.di3.PressReaderApp;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.event.ServiceUserInfoChangedEvent;
import bus.EventBus;
import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The account a screen shows (the app's default service) and the bus events after which it is
 * shown again: another account chosen, an account added or removed, its user info reloaded; and
 * the list of all accounts after each of the first two.
 */
public final class ServiceHolder {
    public final int flags;
    public final Flowable<Service> accountChanges = EventBus.instance.listen(ServicePair.class)
            .filter(event -> event.newService != null).map(event -> event.newService);
    public final Flowable<Service> profileChanges = EventBus.instance.listen(ServiceFlag.class).map(event -> event.service);
    public final Flowable<UserInfo> settingsChanges = EventBus.instance.listen(ServiceUserInfoChangedEvent.class)
            .filter(event -> event.service.userInfo != null).map(event -> event.service.userInfo);
    public final Observable<List<Service>> observable = Flowable.merge(accountChanges, profileChanges)
            .map(service -> PressReaderApp.getInstance().getRouter().getAllServices()).toObservable();

    public ServiceHolder(int flags) {
        this.flags = flags;
    }

    public Service getValue() {
        return PressReaderApp.getInstance().getRouter().getDefaultService();
    }
}

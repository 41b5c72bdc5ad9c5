/*
 * Drives the about screen. The constructor publishes a state holding the app configuration and the
 * version name, and handleAction turns incoming events into one-time effects through sendAction. A
 * URL item click becomes OpenUrl, while version clicks are timed and three in a short span send
 * ShowDebugMenu.
 */
package about;

import app.base.BaseViewModel;
import app.base.Marker;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

public final class SettingsViewModel extends BaseViewModel {
    /**
     * Click timestamps in milliseconds, oldest first, trimmed to the latest three on each version
     * click.
     */
    public ArrayList<Long> versionClickTimes = new ArrayList<>();

    public SettingsViewModel(final DeviceIdProvider generalInfo, final AppConfig appConfiguration) {
        super();
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        setState(new ViewState.ConfigurationState(appConfiguration, generalInfo.versionName));
    }

    @Override
    public final void handleAction(final app.base.Event baseEvent) {
        Event event = (Event) baseEvent;
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof Event.OnUrlItemClicked) {
            sendAction(new Action.OpenUrl(((Event.OnUrlItemClicked) event).url));
        } else if (event instanceof Event.OnVersionClicked) {
            // Opens the debug menu after three quick clicks on the version.
            this.versionClickTimes.add(Long.valueOf(System.currentTimeMillis()));
            while (this.versionClickTimes.size() > 3) {
                this.versionClickTimes.remove(0);
            }
            if (this.versionClickTimes.size() >= 3) {
                long first = this.versionClickTimes.get(0).longValue();
                ArrayList<Long> times = this.versionClickTimes;
                long last = times.get(times.size() - 1).longValue();
                // Divides the span from oldest to newest click by the count, which is three.
                // Clicks at 0, 2500 and 5000 ms give 5000/3 ≈ 1667, under 2000, so the menu opens.
                // Any span above 6000 ms does not open it.
                if (Math.abs(first - last) * 1.0F / this.versionClickTimes.size() <= 2000.0F) {
                    this.versionClickTimes.clear();
                    sendAction(Action.ShowDebugMenu.INSTANCE);
                }
            }
        }
    }

    /**
     * Hands an action to the screen as a one-time effect.
     */
    public final void sendAction(final Action action) {
        setEffect(action);
    }

    @Override
    public final Marker createInitialState() {
        return ViewState.EmptyState.INSTANCE;
    }
}

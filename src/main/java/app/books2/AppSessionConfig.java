/*
 * Immutable holder that groups the app configuration, the reader settings and the session extras
 * for one session.
 */
package app.books2;

import app.newspapers.query.PressSessionExtras;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import jp.i_2;

public final class AppSessionConfig {
    public final AppConfig appConfiguration;
    public final ReaderSettings userSettings;
    public final PressSessionExtras extras;

    public AppSessionConfig(AppConfig appConfiguration, ReaderSettings userSettings, PressSessionExtras extras) {
        i_2.f(appConfiguration, "appConfiguration");
        i_2.f(userSettings, "userSettings");
        this.appConfiguration = appConfiguration;
        this.userSettings = userSettings;
        // Unlike the other two arguments, extras is stored without a call to i_2.f.
        this.extras = extras;
    }
}

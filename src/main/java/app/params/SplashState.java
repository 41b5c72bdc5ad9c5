/*
 * Events the splash view model posts on its eventLiveData, one subclass per kind. The shown code
 * posts Onboarding and Destination, whose string names the target screen, such as
 * DESTINATION_SCREEN_HOME. Authenticated carries an authorization flag. ScheduledSplash carries
 * whether to show login, the last shown time and whether it repeats daily.
 */
package app.params;

public abstract class SplashState {
    public boolean isActive;

    public static final class Authenticated extends SplashState {
        public final boolean authorized;

        public Authenticated(boolean z) {
            this.authorized = z;
        }
    }

    public static final class Destination extends SplashState {
        public final String destination;

        public Destination(String str) {
            this.destination = str;
        }
    }

    public static final class Done extends SplashState {
    }

    public static final class Idle extends SplashState {
    }

    public static final class Onboarding extends SplashState {
    }

    public static final class Paused extends SplashState {
    }

    public static final class ScheduledSplash extends SplashState {
        public final long lastShownTime;
        public final boolean repeatsDaily;
        public final boolean showLogin;

        public ScheduledSplash(boolean z, long j, boolean z2) {
            this.showLogin = z;
            this.lastShownTime = j;
            this.repeatsDaily = z2;
        }
    }
}

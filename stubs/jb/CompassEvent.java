// Stands in for the Compass SDK's user type that CompassTracking.trackEvent reports (the code's names kept): a_2 for a device account, c_3 for any other.
package jb;

public abstract class CompassEvent {

    public static final class a_2 extends CompassEvent {
        public static final a_2 b = new a_2();
    }

    public static final class c_3 extends CompassEvent {
        public static final c_3 b = new c_3();
    }
}

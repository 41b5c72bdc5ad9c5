package app.clock;

import android.content.Context;
import android.provider.Settings;

public final class ClockCheck {

    // The device clock counts as right when it is set automatically from the network.
    public static boolean isClockValid(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
}

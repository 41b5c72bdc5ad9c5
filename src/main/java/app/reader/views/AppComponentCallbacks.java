/*
 * Receives configuration and memory callbacks and acts on none of them, beyond handing the new
 * configuration to jp.i_2.f.
 */
package app.reader.views;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class AppComponentCallbacks implements ComponentCallbacks2 {

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        jp.i_2.f(configuration, "configuration");
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

}

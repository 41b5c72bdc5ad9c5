package androidx.recyclerview.widget;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;

/**
 * The service requests go to when the caller has none of its own.
 */
public final class ServiceLocator {

    public static Service currentService() {
        return PressReaderApp.getInstance().getRouter().getDefaultService();
    }
}

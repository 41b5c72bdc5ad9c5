/*
 * Receives a device authorization result and, depending on mRemove, reports either an error or a
 * service binding for the provider id to the app's analytics tracker. It then finishes the web
 * viewer fragment.
 */
package app.reading.fragments;

import app.di3.PressReaderApp;
import app.auth.DeviceAuthorizer;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceCallback implements DeviceAuthorizer.ResultListener {

    public final boolean mRemove;
    public final String mProviderId;
    public final WebViewerFragment mWebViewerFragment;

    @Override
    public void onResult(boolean authorized, Service service) {

        // The authorized flag is not read; only mRemove decides which tracker call runs.
        if (mRemove) {
            PressReaderApp.getInstance().analyticsTracker.trackError(mProviderId);
        } else if (!mRemove) {
            PressReaderApp.getInstance().analyticsTracker.bindService(mProviderId, service);
        }

        // Runs after either branch, so the fragment closes whatever the result was.
        mWebViewerFragment.finish();
    }

    public ServiceCallback(boolean remove, String providerId, WebViewerFragment webViewerFragment) {
        mRemove = remove;
        mProviderId = providerId;
        mWebViewerFragment = webViewerFragment;
    }
}

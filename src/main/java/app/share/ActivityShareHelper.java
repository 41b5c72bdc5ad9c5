package app.share;

import android.app.Activity;

import app.auth.DeviceAuthorizer;
import app.di3.PressReaderApp;

/**
 * Authorizes using the activity, with false passed as the base flag.
 */
public final class ActivityShareHelper extends DeviceAuthorizer {

  public ActivityShareHelper(Activity activity) {
    super(activity, false);
  }

  @Override
  public final void authorizeWithCredentials(String login, String password, String domain) {
    // Always passes the app's configured service name as the service key.
    authorizeDevice(login, password, domain,
        settings.serviceName);
  }
}

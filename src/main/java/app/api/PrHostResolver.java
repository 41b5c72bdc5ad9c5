package app.api;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import accounts.DeferredAction;
import app.info.AppInfoSource;
import timber.log.Timber;

/**
 * Turns a server path into the URL requests go to. The productive setting is a full URL and is
 * used as it is; the debug server modes are paths relative to the server host.
 */
public final class PrHostResolver implements AppInfoSource {

    public volatile String secureHost;
    public volatile boolean running;

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(secureHost);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Asks the delivery queue for the secure host (its answer sets secureHost); requests wait
     * while it runs.
     */
    public void resolveSecureHost() {
        synchronized (this) {
            running = true;
        }
        try {
            new DeferredAction(this, 4).run();
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    @Override
    public String resolveValue(String key) {
        if (key == null) {
            return null;
        }
        Uri uri = Uri.parse(key);
        if (uri.getScheme() != null) {
            return key;
        }
        String base;
        if (!TextUtils.isEmpty(secureHost)) {
            base = "https://" + secureHost + "/";
        } else {
            Uri productive = Uri.parse(String.valueOf(ServiceRequest.serverUrls.get("Productive")));
            if (productive.getScheme() == null || productive.getEncodedAuthority() == null) {
                return null;
            }
            base = productive.getScheme() + "://" + productive.getEncodedAuthority() + "/";
        }
        return base + (key.startsWith("/") ? key.substring(1) : key);
    }
}

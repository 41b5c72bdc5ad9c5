package app.api;

import android.net.Uri;
import android.text.TextUtils;

import app.info.AppInfoSource;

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

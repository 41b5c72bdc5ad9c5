package util;

import com.evsanor.pressreader.android.core.Service;

/**
 * The text drawn over a rendered page when watermarks are on: the configured format filled in
 * with the account's user name (the service's user_name, its title).
 */
public final class WatermarkText {
    public final String format;

    public WatermarkText(String format) {
        this.format = format;
    }

    public final String getText(Service service) {
        return String.format(format, service.title);
    }
}

/*
 * Collects parsed XML into a list the caller owns, acting on each start tag as mode selects. Mode
 * 0 turns each element's attributes into one account-device record. Any other mode splits a
 * comma-separated bundle-id attribute into separate list entries.
 */
package app.auth;

import android.sax.StartElementListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {
    public final int mode;
    public final List list;

    @Override
    public final void start(Attributes attributes) {
        switch (mode) {
            case 0:
                // Both timestamps go through Integer.parseInt, so a missing or non-numeric value
                // throws NumberFormatException and stops the parse.
                this.list.add(new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"), Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at"))));
                return;
            default:
                List bundleInGroups = this.list;
                Intrinsics.checkNotNullParameter(bundleInGroups, "$bundleInGroups");
                String bundleIds = attributes.getValue("bundleIds");
                // A missing attribute adds nothing. "a,b" adds "a" and "b", and an empty value
                // adds one empty string.
                if (bundleIds != null) {
                    bundleInGroups.addAll(StringsKt.split(bundleIds, new String[]{","}, false, 0));
                    return;
                }
                return;
        }
    }

    public AccountDeviceListener(List list, int mode) {
        this.mode = mode;
        this.list = list;
    }

}

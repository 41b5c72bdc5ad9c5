/*
 * Builds a Gson JsonObject describing this client: a fixed name and major version, the installed
 * version code, a lowercased language-country tag from the default locale, and a touch flag. If
 * the app's own package info cannot be found, the failure escapes as an unchecked exception.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonObject;

import java.util.Locale;

import jp.Intrinsics;

import app.catalog.Language;

/**
 * Builds the client info JSON object.
 */
public final class ClientInfoBuilder {
    public final Context context;

    public ClientInfoBuilder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final JsonObject toJson() {
        try {
            String name = this.context.getPackageName();
            PackageInfo packageInfo =
                    this.context.getPackageManager().getPackageInfo(name, 0);

            JsonObject clientInfoObject = new JsonObject();
            clientInfoObject.addProperty("name", "native");

            int versionCode = Build.VERSION.SDK_INT;
            // getLongVersionCode exists only from API 28, so older devices use the int
            // versionCode. Either way the value is added as a decimal string.
            clientInfoObject.addProperty("version", ((versionCode >= 28 ? (Number) Long.valueOf(packageInfo.getLongVersionCode()) : Integer.valueOf(packageInfo.versionCode)).toString()));

            clientInfoObject.addProperty("majorVersion", "6.5");

            // The tag joins the normalized language and the country with a hyphen, then lowercases
            // it with the default locale. If normalization gives "en" and the country is "US", the
            // value is "en-us"; an empty country leaves a trailing hyphen, as in "en-".
            String languageName = Language.normalizeIsoCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry();
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String lowerCase = languageName.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");

            clientInfoObject.addProperty("acceptLanguage", lowerCase);
            clientInfoObject.addProperty("touchSupported", Boolean.TRUE);

            return clientInfoObject;
        } catch (PackageManager.NameNotFoundException exception) {
            // sneakyThrow always throws, so this throw is never reached; it only satisfies the
            // compiler's flow check.
            throw ClientInfoBuilder.<RuntimeException>sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call, T is inferred as RuntimeException and the cast is erased, so the original
        // NameNotFoundException propagates unchanged.
        throw (T) thrown;
    }
}

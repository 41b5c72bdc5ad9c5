/*
 * Shared RxJava consumers whose integer type picks the action. Type 0 takes a Service, type 1 logs
 * a Throwable, and any other type rebuilds the static DialogLocales.defaultLocales set from a JSON
 * config object. Other code subscribes with the three static instances.
 */
package app.params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import dialogs.DialogLocales;

import java.util.HashSet;

import logging.Logger;
import io.reactivex.functions.Consumer;

// The type selects which of the shared consumer actions runs.
public final class ActionConsumer implements Consumer {
    public static final ActionConsumer errorLogger;
    public static final ActionConsumer localesLoader;
    public static final ActionConsumer serviceHandler;
    public final int type;

    static {
        serviceHandler = new ActionConsumer(0);
        errorLogger = new ActionConsumer(1);
        localesLoader = new ActionConsumer(2);
    }

    public ActionConsumer(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        // Each branch casts the value to the type its action expects, so passing the wrong kind of
        // value throws ClassCastException.
        switch (this.type) {
            case 0:
                Service service = (Service) obj;
                int i = Main.ZERO_CODE;
                return;
            case 1:
                Logger.logError((Throwable) obj);
                return;
            default:
                JsonElement jsonElement = (JsonElement) obj;
                // The set is replaced before the JSON is read, so earlier locales are lost even if
                // the parsing below fails. getAsJsonObject throws if the element is not a JSON
                // object.
                DialogLocales.defaultLocales = new HashSet<>();
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                // Without a DefaultLocales key the set falls back to the single entry "en".
                if (!asJsonObject.has("DefaultLocales")) {
                    DialogLocales.defaultLocales.add("en");
                    return;
                }
                JsonArray asJsonArray = asJsonObject.getAsJsonArray("DefaultLocales");
                // The HashSet merges repeats, so ["en-US", "en-GB"] ends as just {"en"}.
                for (int i2 = 0; i2 < asJsonArray.size(); i2++) {
                    // Keep only the language part of locales such as "en-US".
                    DialogLocales.defaultLocales.add(asJsonArray.get(i2).getAsString().split("-")[0]);
                }
                return;
        }
    }
}

/*
 * Supplies shared RxJava consumers, picked by kind, most of which log a Throwable to the Logger
 * under a tag naming its source. Kinds 2, 6 and 10 discard their input, kind 3 takes a ServicePair
 * and kind 5 takes a JSON response rather than an error. The object passed in must match the type
 * its kind casts to.
 */
package app.callbacks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.CatalogCache;
import app.event.ServicePair;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer logError = new ErrorConsumer(0);
    public static final ErrorConsumer logAccountError = new ErrorConsumer(1);
    public static final ErrorConsumer ignoreService = new ErrorConsumer(2);
    public static final ErrorConsumer updateToken = new ErrorConsumer(3);
    public static final ErrorConsumer logDownloadError = new ErrorConsumer(4);
    public static final ErrorConsumer storeAccessToken = new ErrorConsumer(5);
    public static final ErrorConsumer ignoreError = new ErrorConsumer(6);
    public static final ErrorConsumer logLibraryError = new ErrorConsumer(7);
    public static final ErrorConsumer notifyListeners = new ErrorConsumer(8);
    public static final ErrorConsumer logBookError = new ErrorConsumer(9);
    public static final ErrorConsumer ignoreResult = new ErrorConsumer(10);
    public static final ErrorConsumer logDeepLinkError = new ErrorConsumer(11);
    public final int kind;

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // Kind 0 logs through Logger.logError without setting a tag.
            case 0:
                Logger.logError((Throwable) obj);
                return;
            case 1:
                Throwable th = (Throwable) obj;
                Logger.Forest forest = Logger.forest;
                forest.tag("AccountDetails");
                forest.error(th);
                return;
            case 2:
                return;
            case 3:
                ServicePair servicePair = (ServicePair) obj;
                // Only the added service's default catalog is looked up; the result is not used.
                CatalogCache.getDefaultCatalog(servicePair.addedService);
                return;
            case 4:
                Throwable th2 = (Throwable) obj;
                Logger.Forest forest2 = Logger.forest;
                forest2.tag("DownloadService");
                forest2.error(th2);
                return;
            // Expects a JSON object holding both access_token and expires_on; the token string and
            // the expiry as a long go into static fields n and o of k_2. An element that is not an
            // object, or a missing key, makes this throw before anything is stored.
            case 5:
                JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
                String asString = asJsonObject.get("access_token").getAsString();
                androidx.activity.k_2.n = asString;
                androidx.activity.k_2.o = asJsonObject.get("expires_on").getAsLong();
                return;
            case 6:
                return;
            case 7:
                Throwable th4 = (Throwable) obj;
                Logger.Forest forest3 = Logger.forest;
                forest3.tag("MyLibraryController");
                forest3.error(th4);
                return;
            // Sends the error straight to every planted tree, bypassing the forest and any tag;
            // with no trees nothing happens.
            case 8:
                Throwable th5 = (Throwable) obj;
                Logger.Tree[] trees = Logger.trees;
                int length = trees.length;
                int i3 = 0;
                while (i3 < length) {
                    trees[i3].error(th5);
                    i3++;
                }
                return;
            // Logs only the message at log level, not the stack trace; a null message becomes the
            // empty string.
            case 9:
                Throwable th6 = (Throwable) obj;
                Logger.Forest forest4 = Logger.forest;
                forest4.tag("BOOK");
                String message = th6.getMessage();
                if (message == null) {
                    message = "";
                }
                forest4.log(message);
                return;
            case 10:
                return;
            // Kind 11 and any unlisted kind fall here.
            default:
                Throwable th7 = (Throwable) obj;
                Logger.Forest forest5 = Logger.forest;
                forest5.tag("DeepLink");
                forest5.error(th7);
                return;
        }
    }

    public ErrorConsumer(int i) {
        this.kind = i;
    }
}

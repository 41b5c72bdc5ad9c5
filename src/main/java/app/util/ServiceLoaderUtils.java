/*
 * Holds small static helpers beside a singleton that listens for service reachability. When a new
 * list of services arrives, accept ignores the list's contents and only refreshes the app config.
 */
package app.util;

import app.talverex.ReadingSource;
import app.discussion.AppConfig;
import app.connection.ServiceReachability;
import com.evsanor.pressreader.android.core.Service;
import app.reading.article.ImagePicker;
import articles.events.HomeFeedListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import shared.Byline;
import shared.ListChecks;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceLoaderUtils implements ServiceReachability.ReachabilityListener
{
    public static final ServiceLoaderUtils INSTANCE = new ServiceLoaderUtils();

    public static Object getChecked(Byline byline, int checkedIndex, List list, int index) {
        ListChecks.checkIndex(byline.name(), checkedIndex, list);
        return list.get(index);
    }

    /**
     * Both append helpers change the caller's builder and return its whole contents, not just the
     * appended part; a builder holding "a" with 5 and "x" gives "a5x".
     */
    public static String appendInt(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendChar(StringBuilder builder, String text, char c) {
        builder.append(text);
        builder.append(c);
        return builder.toString();
    }

    public static void checkNotNulls(HomeFeedListener homeFeedListener, String listenerName, ImagePicker imagePicker, String pickerName, ReadingSource readingSource, String sourceName) {
        // The first null argument throws NullPointerException with its paired name as the message,
        // and the later arguments are not checked.
        Objects.requireNonNull(homeFeedListener, listenerName);
        Objects.requireNonNull(imagePicker, pickerName);
        Objects.requireNonNull(readingSource, sourceName);
    }

    public static int hashCombine(List list, int seed, int multiplier) {
        // A list hash of 7 with seed 3 and multiplier 31 gives (7 + 3) * 31 = 310; larger values
        // wrap on int overflow.
        return (list.hashCode() + seed) * multiplier;
    }

    // Returns the known implementation directly instead of scanning service files.
    public static Iterator loadServices() {
        try {
            // The iterator yields exactly one AndroidDispatcherFactory.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable error) {
            // Any failure while building the factory is rethrown as ServiceConfigurationError,
            // keeping the original as its cause.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    @Override
    public void accept(List<? extends Service> o) {
        AppConfig.refreshConfig();
    }
}

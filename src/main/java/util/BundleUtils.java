/*
 * Static helpers used across screens. They cover a main-thread Handler created once, thin wrappers
 * over Kotlin collection and androidx bundle builders, visibility and layout hooks, theme colours
 * and text spans, server date parsing, bundle access checks, and the tests and merges of Resource
 * states. Many methods are aliases that only call another helper, so changing a helper changes
 * every alias of it. mergeResources and combine fold several resources into one by using
 * isLoading, isError, mergeMessages and mergeRetryable. The error converters all go through
 * errorFor.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.Closeable;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.connection.Resource;
import com.evsanor.pressreader.android.Content;
import com.evsanor.pressreader.android.Device;
import com.evsanor.pressreader.android.SpoorEvent;
import com.evsanor.pressreader.android.User;
import app.connection.ResourceProvider;
import jp.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import tuples.Quadruple;

/**
 * Small shared helpers: the main-thread handler, bundles and lists, view and text styling, date
 * parsing, and the state checks and merges of {@link Resource}.
 */
public final class BundleUtils {
    /**
     * parseDate tries these patterns in this order, longest first. The order matters because
     * SimpleDateFormat.parse(String) may stop before the end of the text. If yyyy-MM-dd came
     * first, it would accept a full date-time and silently drop the time and zone.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    /**
     * One instance, used only by nextRotationDate.
     */
    private static final Random random = new Random();
    /**
     * Created on the first getMainHandler call and kept for the life of the process.
     */
    private static Handler handler;
    public static Object component;

    private BundleUtils() {
    }

    /**
     * synchronized, so two threads that call this for the first time at once still share one
     * handler. Anything posted to it runs on the main thread.
     */
    public static synchronized Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Alias of getMainHandler; it returns the same instance.
     */
    public static Handler mainHandler() {
        return getMainHandler();
    }

    /**
     * Another alias of getMainHandler.
     */
    public static Handler getHandler() {
        return getMainHandler();
    }

    @SafeVarargs
    public static Bundle bundleOf(Pair<String, ?>... pairs) {
        // androidx bundleOf picks the put method from each value's runtime type and throws
        // IllegalArgumentException for a type a Bundle cannot hold.
        return BundleKt.bundleOf(pairs);
    }

    @SafeVarargs
    public static Bundle createBundle(Pair<String, ?>... pairs) {
        // Alias of bundleOf.
        return BundleKt.bundleOf(pairs);
    }

    public static Bundle emptyBundle() {
        return new Bundle();
    }

    /**
     * Arguments come in pairs: a value, then the parameter name reported when it is null.
     */
    public static void checkNotNulls(Object... valuesAndNames) {
        // The array length must be even. With an odd count, the last read at i + 1 goes past the
        // end and throws. Each name slot must hold a String, or the cast throws.
        for (int i = 0; i < valuesAndNames.length; i += 2) {
            Intrinsics.checkNotNullParameter(valuesAndNames[i], (String) valuesAndNames[i + 1]);
        }
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Kotlin's closeFinally closes the resource. With a non-null cause, a failure in close is
        // added to that cause as a suppressed exception instead of replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        // The list is backed by the caller's array: set writes through to it, and add or remove
        // throw.
        return Arrays.asList(elements);
    }

    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> mutableListOf(T... elements) {
        // Unlike listOf, the result can grow and shrink.
        return CollectionsKt.mutableListOf(elements);
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }

    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }

    public static int mapCapacity(int expectedSize) {
        // The initial HashMap capacity that holds expectedSize entries under the default load
        // factor without rehashing.
        return MapsKt.mapCapacity(expectedSize);
    }

    public static <T> List<T> toList(T[] elements) {
        return ArraysKt.toList(elements);
    }

    public static <T> Iterable<T> asIterable(Iterable<T> elements) {
        // Returns its argument itself; no copy is made.
        return elements;
    }

    public static void throwCountOverflow() {
        // Never returns normally. The Kotlin helper throws an ArithmeticException for a count past
        // Int.MAX_VALUE.
        CollectionsKt.throwCountOverflow();
    }

    public static LayoutInflater layoutInflater(ViewGroup parent) {
        // Uses the parent's context, so inflated views take the parent's theme.
        return LayoutInflater.from(parent.getContext());
    }

    public static LayoutInflater getLayoutInflater(ViewGroup parent) {
        return layoutInflater(parent);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE also frees the view's layout space, which INVISIBLE would keep.
        view.setVisibility(View.GONE);
    }

    /**
     * Runs the action once the view has been laid out: at once when it already is.
     */
    public static void afterLayout(View view, Function1<? super View, Unit> action) {
        // A view that is laid out but still has a layout request pending may change size, so it
        // waits for the next pass.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.invoke(view);
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener is removed before the action runs, so the action fires only once
                // even if the view lays out again.
                v.removeOnLayoutChangeListener(this);
                action.invoke(v);
            }
        });
    }

    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // When the attribute points to a colour resource, that resource is resolved. Otherwise
        // data holds the literal colour set in the theme. An attribute the theme lacks leaves both
        // at zero, so the result is 0, which is transparent black.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getThemeColor(Context context, int attr) {
        return resolveThemeColor(context, attr);
    }

    public static CharSequence withColor(Context context, CharSequence text, int colorRes) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either
        // edge uncoloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence colorize(Context context, CharSequence text, int colorRes) {
        return withColor(context, text, colorRes);
    }

    /**
     * An ISO 8601 date or date-time from the server; a time without a zone is read as UTC.
     */
    public static Date parseDate(String value) throws ParseException {
        // Null fails with a ParseException at offset 0 instead of an NPE, so callers need only one
        // catch.
        if (value == null) {
            throw new ParseException("No date", 0);
        }
        for (String pattern : DATE_PATTERNS) {
            // A new format is made for each try because SimpleDateFormat is not thread-safe and
            // must not be shared between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // UTC is used only for patterns without X. When a zone is present in the text, that
            // zone wins.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            format.setLenient(false);
            try {
                // A value with milliseconds and Z matches the first pattern. A plain date fails
                // the four time patterns and matches the last.
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Reached only after all five patterns have failed.
        throw new ParseException("Unparseable date: " + value, 0);
    }

    /**
     * A time one to seven days from now, picked at random, when the start banners rotate next.
     */
    public static long nextRotationDate() {
        // 1 + nextInt(7) gives 1 to 7 whole days. For example, a draw of 3 gives now plus 4 ×
        // 86,400,000 ms.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1 + random.nextInt(7));
    }

    public static String profileUrl(String screenName) {
        return "https://twitter.com/" + screenName;
    }

    /**
     * Returns false instead of throwing when no activity handles the intent. Other exceptions,
     * such as a SecurityException, still propagate.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static String replacePlaceholders(String text, Map<String, String> values) {
        String result = text;
        // Keys are applied in map iteration order, each to the output of the previous one, so a
        // value that contains a later key is replaced too. String.replace swaps every literal
        // match, with no regex. A null value makes replace throw.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Whether one of the bundles covers the publications: a bundle of all titles does; else with
     * anyCid one of the cids must be in a bundle, without it all of them.
     */
    public static boolean hasAccess(List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles, List<String> cids, boolean anyCid) {
        for (com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle : bundles) {
            // A bundle of all titles grants access at once, whatever the cids, even an empty list.
            if (bundle.hasAllCids()) {
                return true;
            }
            List<String> bundleCids = bundle.getCids();
            // With anyCid, sharing one cid is enough. Example: cids [a, b] and bundle [a] passes
            // with anyCid but fails without it, while bundle [a, b, c] passes both ways.
            boolean covered = anyCid ? !Collections.disjoint(bundleCids, cids) : bundleCids.containsAll(cids);
            // With an empty cids list, disjoint and containsAll are both true, so this check
            // rejects it; only an all-titles bundle grants access then.
            if (covered && !cids.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBundleAccess(List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles, List<String> cids, boolean anyCid) {
        // Alias of hasAccess.
        return hasAccess(bundles, cids, anyCid);
    }

    /**
     * A page view for the Spoor tracker: the screen and its title, the device's spoor id and the
     * user's reference number.
     */
    public static SpoorEvent createSpoorEvent(String screen, String title, String spoorId, String userReference) {
        // The page context carries only the screen and a Content with the title; its first and
        // third arguments are null.
        com.evsanor.pressreader.android.Context context = new com.evsanor.pressreader.android.Context(null, screen, null, new Content(title));
        return new SpoorEvent("page", "view", context, new Device(spoorId), new User(userReference));
    }

    public static boolean isSuccess(Resource<?> resource) {
        return resource instanceof Resource.Success;
    }

    /**
     * isSuccessful, isData and isLoaded are all aliases of isSuccess. A null resource gives false.
     */
    public static boolean isSuccessful(Resource<?> resource) {
        return isSuccess(resource);
    }

    public static boolean isData(Resource<?> resource) {
        return isSuccess(resource);
    }

    public static boolean isLoaded(Resource<?> resource) {
        return isSuccess(resource);
    }

    public static boolean isLoading(Resource<?> resource) {
        // A null resource gives false.
        return resource instanceof Resource.Loading;
    }

    public static boolean isError(Resource<?> resource) {
        return resource instanceof Resource.Error;
    }

    /**
     * Done loading, with data or with an error.
     */
    public static boolean isFinished(Resource<?> resource) {
        // Idle, Loading and null all give false.
        return isSuccess(resource) || isError(resource);
    }

    public static boolean isCompleted(Resource<?> resource) {
        return isFinished(resource);
    }

    /**
     * Nothing to show: no data, or an empty list.
     */
    public static boolean isEmpty(Resource<?> resource) {
        Object data = resource != null ? resource.getData() : null;
        // Checks the data in any state, so a Loading or Error that still holds data does not count
        // as empty. A Map is not a Collection, so an empty map counts as present.
        return data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
    }

    public static boolean hasItems(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    public static <T> T dataOrNull(Resource<T> resource) {
        return resource != null ? resource.getData() : null;
    }

    public static <T> T getData(Resource<T> resource) {
        return dataOrNull(resource);
    }

    /**
     * Loading that keeps the data and stale flag the resource had; a null resource starts empty.
     */
    public static <T> Resource.Loading<T> toLoading(Resource<T> resource) {
        return resource != null ? resource.toLoading() : new Resource.Loading<>(null, false);
    }

    /**
     * Nothing loaded yet, or the last load failed.
     */
    public static boolean needsLoading(Resource<?> resource) {
        // Loading and Success give false, so a caller that gates on this does not start a second
        // load while one is running.
        return resource == null || resource instanceof Resource.Idle || resource instanceof Resource.Error;
    }

    public static boolean needsLoadingState(Resource<?> resource) {
        return needsLoading(resource);
    }

    public static boolean shouldRefresh(Resource<?> resource) {
        return needsLoading(resource);
    }

    /**
     * The messages of the resources that failed, one per line.
     */
    public static String mergeMessages(Resource<?>... resources) {
        StringBuilder message = new StringBuilder();
        for (Resource<?> resource : resources) {
            // Errors with an empty message are skipped, and a newline goes only between messages.
            // Example: errors "A", "" and "B" give "A\nB".
            if (resource instanceof Resource.Error && ((Resource.Error<?>) resource).message.length() > 0) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(((Resource.Error<?>) resource).message);
            }
        }
        return message.toString();
    }

    /**
     * Worth retrying when every failed resource is.
     */
    public static boolean mergeRetryable(Resource<?>... resources) {
        for (Resource<?> resource : resources) {
            // Non-error resources are ignored, so with no errors at all the result is true.
            if (resource instanceof Resource.Error && !((Resource.Error<?>) resource).retryable) {
                return false;
            }
        }
        return true;
    }

    public static <A, B, C, D> Quadruple<A, B, C, D> mergeData(Resource<A> first, Resource<B> second, Resource<C> third, Resource<D> fourth) {
        // Reads each resource's data whatever its state, so data held by a Loading or an Error
        // passes through. A null resource throws.
        return new Quadruple<>(first.getData(), second.getData(), third.getData(), fourth.getData());
    }

    /**
     * One resource for two: Idle or Loading while either is, an Error when either failed, else the
     * pair of both data.
     */
    public static <A, B> Resource<Pair<A, B>> mergeResources(Resource<A> first, Resource<B> second) {
        // The checks run in priority order: Idle before Loading before Error. Example: first
        // Loading and second Error gives Loading, not Error.
        if (first instanceof Resource.Idle || second instanceof Resource.Idle) {
            return new Resource.Idle<>();
        }
        if (isLoading(first) || isLoading(second)) {
            // The merged Loading carries no data, even when an input still held some.
            return new Resource.Loading<>(null, false);
        }
        if (isError(first) || isError(second)) {
            // The merged error is not stale and has no data; it is retryable only if every failed
            // input was.
            return new Resource.Error<>(mergeMessages(first, second), mergeRetryable(first, second), null, false);
        }
        // The pair is stale when either input is stale.
        return new Resource.Success<>(new Pair<>(first.getData(), second.getData()), first.stale || second.stale);
    }

    public static <A, B> Resource<Pair<A, B>> combineResources(Resource<A> first, Resource<B> second) {
        return mergeResources(first, second);
    }

    /**
     * The four resources as one, like mergeResources: idle or loading while any is, an error while
     * any failed, else their data together.
     */
    public static <A, B, C, D> Resource<Quadruple<A, B, C, D>> combine(Resource<A> first, Resource<B> second,
            Resource<C> third, Resource<D> fourth) {
        // Same priority as mergeResources: Idle, then Loading, then Error. The merged error and
        // the stale flag are built the same way across all four inputs.
        if (first instanceof Resource.Idle || second instanceof Resource.Idle || third instanceof Resource.Idle
                || fourth instanceof Resource.Idle) {
            return new Resource.Idle<>();
        }
        if (isLoading(first) || isLoading(second) || isLoading(third) || isLoading(fourth)) {
            return new Resource.Loading<>(null, false);
        }
        if (isError(first) || isError(second) || isError(third) || isError(fourth)) {
            return new Resource.Error<>(mergeMessages(first, second, third, fourth),
                    mergeRetryable(first, second, third, fourth), null, false);
        }
        return new Resource.Success<>(new Quadruple<>(first.getData(), second.getData(), third.getData(),
                fourth.getData()), first.stale || second.stale || third.stale || fourth.stale);
    }

    /**
     * A server's own error message, else the connection error text; only a failure to reach the
     * server is worth retrying.
     */
    public static <T> Resource.Error<T> toErrorResource(Throwable error, Context context) {
        // The Context and ResourceProvider overloads differ only in where the connection text
        // comes from; fromThrowable and errorResource are aliases of them.
        return errorFor(error, context.getString(R.string.error_connection));
    }

    public static <T> Resource.Error<T> toErrorResource(Throwable error, ResourceProvider resources) {
        return errorFor(error, resources.getString(R.string.error_connection));
    }

    public static <T> Resource.Error<T> fromThrowable(Throwable error, Context context) {
        return toErrorResource(error, context);
    }

    public static <T> Resource.Error<T> errorResource(Throwable error, ResourceProvider resources) {
        return toErrorResource(error, resources);
    }

    private static <T> Resource.Error<T> errorFor(Throwable error, String connectionMessage) {
        // Only a ResponseException supplies its own message. Any other throwable, or a
        // ResponseException with a null message, gets the connection text.
        String message = error instanceof ResponseException ? error.getMessage() : connectionMessage;
        // Retryable exactly when the throwable is an IOException or a subclass of it.
        return new Resource.Error<>(message != null ? message : connectionMessage, error instanceof IOException, null, false);
    }
}

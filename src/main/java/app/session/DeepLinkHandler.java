/*
 * Turns deep links into Intents for the app's screens and starts token fetches. handleDeepLink
 * logs the URI, maps it through helper functions on the io scheduler and yields a Holder of an
 * Intent, which is empty for a null URI. buildIntent picks the target from an issue prefix and
 * date: an offline issue opens directly, an issue found in the library opens MyLibraryFragment,
 * and anything else opens NewOrderFragment. TokenFetcher runs a loader call, waits one second,
 * then refreshes notification zones, and marks the work as running with the shared tokenInProgress
 * flag.
 */
package app.session;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.GiftApi;
import app.api.HubItemsLoader;
import app.callbacks.MultiplexFunction;
import app.connection.Holder;
import app.connection.SwitchMapper;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.navigation.Navigator;
import app.settings2.AppConfig;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.internal.operators.single.SingleFromCallable;

import jp.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import kotlin.text.StringsKt;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import timber.log.Timber;

public final class DeepLinkHandler {
    /**
     * Set to true when fetchToken is called and reset to false by ResetFlagRunnable when the
     * returned chain ends; volatile so that every thread sees the change.
     */
    public static volatile boolean tokenInProgress;
    public static final TokenFetcher TOKEN_FETCHER;
    public final AppConfig appConfig;
    public final Navigator navigationController;
    public final MyLibraryCatalog myLibraryCatalog;

    static {
        TOKEN_FETCHER = new TokenFetcher();
    }

    public DeepLinkHandler(final AppConfig appConfig, final Navigator navigationController, final MyLibraryCatalog myLibraryCatalog) {
        Intrinsics.f(appConfig, "appConfiguration");
        Intrinsics.f(navigationController, "navigationController");
        Intrinsics.f(myLibraryCatalog, "myLibraryCatalog");
        this.appConfig = appConfig;
        this.navigationController = navigationController;
        this.myLibraryCatalog = myLibraryCatalog;
    }

    /**
     * s is the issue prefix, s2 the date text and s3 the force-download flag; the extras carry the
     * original date text, not the parsed date.
     */
    public final Intent buildIntent(final String s, final String s2, final String s3) {
        Date parse;
        if (TextUtils.isEmpty((CharSequence)s2)) {
            parse = null;
        }
        else {
            try {
                // Slashes and dashes are removed first, so dates written as yyyy/MM/dd or
                // yyyy-MM-dd both parse with the yyyyMMdd pattern; any parse failure is logged and
                // treated as no date.
                parse = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(StringsKt.replace(StringsKt.replace(s2, "/", "", false), "-", "", false));
            }
            catch (Throwable t) {
                Timber.Forest.e(t);
                parse = null;
            }
        }
        Issue byPrefixAndDate;
        // The library is searched only when both a prefix and a parsed date exist.
        if ((TextUtils.isEmpty((CharSequence)s)) || parse == null) {
            byPrefixAndDate = null;
        }
        else {
            byPrefixAndDate = this.myLibraryCatalog.findByPrefixAndDate(s, parse);
        }
        Intent intent;
        // An issue already available offline opens directly, without the forceDownload extra.
        if (byPrefixAndDate != null && byPrefixAndDate.isAvailableOffline()) {
            intent = this.navigationController.createIssueIntent(byPrefixAndDate);
        }
        else {
            if (byPrefixAndDate != null && !byPrefixAndDate.isAvailableOffline()) {
                // The issue is in the library but not offline, so the library screen opens with
                // the prefix and date under cid and date.
                intent = this.createFragmentIntent("MyLibraryFragment");
                this.putIfNotEmpty(intent, "cid", s);
                this.putIfNotEmpty(intent, "date", s2);
            }
            else {
                // No matching issue was found, so the order screen opens with the values under
                // keys prefixed new_order_.
                intent = this.createFragmentIntent("NewOrderFragment");
                this.putIfNotEmpty(intent, "new_order_cid", s);
                this.putIfNotEmpty(intent, "new_order_date", s2);
            }
            // The forceDownload extra is set from comparing s3 with "1", and it is added on both
            // screen fallbacks.
            intent.putExtra("forceDownload", Intrinsics.a("1", s3));
        }
        return intent;
    }

    public final Intent createFragmentIntent(final String s) {
        final Intent intent = new Intent();
        // The fragment name goes under forceOpenFragment; a null or empty name leaves the Intent
        // with no extras.
        this.putIfNotEmpty(intent, "forceOpenFragment", s);
        return intent;
    }

    public final Single<Holder<Intent>> handleDeepLink(final Uri uri) {
        if (uri == null) {
            // A null URI yields an empty Holder instead of an error.
            return Single.just(new Holder<>());
        }
        final Timber.Forest o = Timber.Forest;
        o.tag("DeepLink");
        final StringBuilder sb = new StringBuilder();
        sb.append("deepCommandUri: ");
        sb.append(uri);
        o.d(sb.toString());
        // https links go through an extra mapping step first; every link is then resolved on
        // the io scheduler.
        return (Intrinsics.a("https", uri.getScheme()) ? Single.just(uri).flatMap((io.reactivex.functions.Function) new MultiplexFunction(this, 7)) : Single.just(uri)).observeOn(Schedulers.io()).map(new SwitchMapper(this, 6));
    }

    public final void putIfNotEmpty(final Intent intent, final String s, final String s2) {
        // ^ true negates the check, so null and empty values are skipped and never overwrite an
        // existing extra.
        if (TextUtils.isEmpty((CharSequence)s2) ^ true) {
            intent.putExtra(s, s2);
        }
    }

    /**
     * Example: a path of /google_index/foo/ becomes foo, because google_index is removed before
     * every slash. An empty path is returned as it is, and a null path gives null.
     */
    public final String normalizePath(final Uri uri) {
        String l0 = uri.getPath();
        String l2 = null;
        if (l0 == null) {
            l0 = null;
        }
        else {
            final boolean b = TextUtils.isEmpty((CharSequence)l0) ^ true;
            final String l3 = StringsKt.replace(StringsKt.replace(l0, "google_index", "", false), "/", "", false);
            if (b) {
                l2 = l3;
            }
            if (l2 != null) {
                l0 = l2;
            }
        }
        return l0;
    }

    public static final class TokenFetcher
    {
        public final Completable fetchToken(final String s) {
            // The flag is set when fetchToken is called, not when the result is subscribed, and
            // only the doFinally below clears it, so the returned Completable must be subscribed
            // for the flag to drop.
            DeepLinkHandler.tokenInProgress = true;
            final GiftApi.GiftAllocation giftAllocation = new GiftApi.GiftAllocation();
            final HubItemsLoader loader = new HubItemsLoader(giftAllocation, "jwt", s, 0);
            final Single single = new SingleFromCallable<>(loader);
            final Scheduler io = Schedulers.io();
            final Single subscribed = single.subscribeOn(io);
            // The loaded value is discarded; only success or failure passes on.
            final Completable completable = new CompletableFromSingle<>(subscribed);
            final TimeUnit unit = TimeUnit.SECONDS;
            // Waits one second after the load completes before the next step, staying on the io
            // scheduler.
            final Completable delayed = completable.delay(1L, unit).observeOn(io).subscribeOn(io);
            final DispatchRunnable dispatch = DispatchRunnable.ACTION_ONE;
            final CompletableFromAction dispatchCompletable = new CompletableFromAction(dispatch);
            // ACTION_ONE runs only after the delayed load succeeds. onErrorComplete then turns
            // errors from either step into normal completion, so callers never see a failure.
            final CompletableAndThenCompletable chained = new CompletableAndThenCompletable(delayed, dispatchCompletable);
            // the in-progress flag is cleared however the chain ends
            return chained.onErrorComplete().doFinally(ResetFlagRunnable.INSTANCE);
        }
    }
}

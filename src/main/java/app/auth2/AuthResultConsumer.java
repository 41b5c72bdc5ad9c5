/*
 * Receives the token-and-key pair built by BaseAuthProvider.requestAuthorization, turns it into an
 * authorization url with the provider's buildAuthUrl, and opens that url through the provider's
 * openBrowser. The fields carry the arguments of the earlier requestAuthorization call to this
 * later step, which runs on the main thread.
 */
package app.auth2;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.books.BookAccountManager;
import kotlin.jvm.internal.Intrinsics;
import app.oauth.AuthMethod;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

public final class AuthResultConsumer implements Consumer<Pair<String, String>>{
    public final BookAccountManager.AccountAction authType;
    public final AuthMethod.Callback callback;
    public final Activity activity;
    public final BaseAuthProvider handler;
    public final Service service;
    public final boolean linkToCurrentAccount;
    public final String command;

    public AuthResultConsumer(Activity activity, BaseAuthProvider baseAuthProvider, Service service,BookAccountManager.AccountAction authType,
                              boolean linkToCurrentAccount, String command, AuthMethod.Callback callback) {
        this.activity = activity;
        this.handler = baseAuthProvider;
        this.service = service;
        this.authType = authType;
        this.linkToCurrentAccount = linkToCurrentAccount;
        this.command = command;
        this.callback = callback;

    }

    @Override
    public void accept(Pair<String, String> pair) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(handler, "this$0");
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(authType, "$authType");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(pair, "pair");
        // The first element is the auth token from ServiceCallable code 0 and the second is the
        // mapped GetRequestKey response, in the order Single.zip combined them.
        String secret = pair.getFirst();
        String key = pair.getSecond();
        // The pair is dropped when the activity is already finishing, and the callback is not
        // called in that case.
        if (!activity.isFinishing()) {
            String url = handler.buildAuthUrl(activity, service, secret, key, authType, linkToCurrentAccount, command).toString();
            Intrinsics.checkNotNullExpressionValue(url, "createUrl(activity, serv\u2026ount, command).toString()");
            handler.openBrowser(activity, url, key, callback);
        }
    }
}

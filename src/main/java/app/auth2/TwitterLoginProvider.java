/*
 * Signs users in with Twitter through TwitterAuthClient and passes the returned token and secret
 * to BaseAuthProvider.authorize with the id "twitter". The constructor sets up the shared Twitter
 * instance once per process. startLogin falls back to the superclass login when TwitterCore is
 * unavailable; otherwise it starts authorize and keeps the client in authController until success
 * or failure clears it. onActivityResult handles request code 140 itself. It turns the returned
 * intent extras into a TwitterSession, or an auth exception, for the pending handler's callback.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.books.BookAccountManager;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.AuthHandler;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

import strings.Concat;

import io.reactivex.disposables.Disposable;

public final class TwitterLoginProvider extends BaseAuthProvider {

    /**
     * Non-null only while an authorization started by startLogin is pending; onActivityResult does
     * nothing while it is null.
     */
    public TwitterAuthClient authController;

    public TwitterLoginProvider(Context context) {
        super("twitter", context.getString(R.string.auth_twitter), context.getString(R.string.onboarding_authorization_twitter));
        // Any setup error is only logged, so the provider is still constructed. startLogin then
        // decides between Twitter login and the superclass login.
        try {
            TwitterConfig twitterCore = new TwitterConfig(
                    new TwitterConfig.Builder(context).context,
                    new TwitterAuthConfig(context.getString(R.string.twitter_app_id), context.getString(R.string.twitter_app_secret)));

            // The instance is created under the class lock and only when none exists yet, so the
            // first configuration wins.
            synchronized (Twitter.class) {
                if (Twitter.instance == null) {
                    Twitter.instance = new Twitter(twitterCore);
                }
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TwitterAuthClient client = authController;
        if (client != null) {
            Objects.requireNonNull(client.core);
            // Only request code 140 is handled; other codes are ignored.
            if (requestCode == 140) {
                TwitterAuthClient activeClient = authController;
                Objects.requireNonNull(activeClient);
                Twitter.getLogger().d("Twitter", Concat.of("onActivityResult called with ", requestCode, " ", resultCode));
                Object pending = ((AtomicReference) activeClient.state.pendingHandler).get();
                boolean finished = true;
                // With no pending handler, the result is logged as stray and dropped.
                if (pending == null) {
                    Twitter.getLogger().e("Twitter", "Authorize not in progress", null);
                } else {
                    AuthHandler handler = (AuthHandler) ((AtomicReference) activeClient.state.pendingHandler).get();
                    if (handler != null) {
                        // A handler waiting on a different request code is left pending, because
                        // finished stays false.
                        if (handler.requestCode != requestCode) {
                            finished = false;
                        } else {
                            com.twitter.sdk.android.core.Callback<TwitterSession> sessionCallback = handler.callback;
                            if (sessionCallback != null) {
                                // -1 is Activity.RESULT_OK. The token, secret, screen name and
                                // user id come from intent extras, and the user id defaults to 0
                                // when missing.
                                if (resultCode == -1) {
                                    String token = data.getStringExtra("tk");
                                    String secret = data.getStringExtra("ts");
                                    String screenName = data.getStringExtra("screen_name");
                                    long userId = data.getLongExtra("user_id", 0L);
                                    sessionCallback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret),
                                            userId, screenName), null));
                                } else if (data != null && data.hasExtra("auth_error")) {
                                    sessionCallback.failure((TwitterAuthException) data.getSerializableExtra("auth_error"));
                                } else {
                                    sessionCallback.failure(new TwitterAuthException("Authorize failed."));
                                }
                            }
                        }
                        // Clearing the handler means a repeated result for the same code is logged
                        // as "Authorize not in progress".
                        if (finished) {
                            ((AtomicReference) activeClient.state.pendingHandler).set(null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Disposable startLogin(Activity activity, Service service, boolean linkToCurrentAccount, String id, Callback authCallback) {
        // Any earlier controller is discarded. The creation below therefore always builds a fresh
        // TwitterAuthClient for each call.
        authController = null;
        try {
            TwitterCore.getInstance();
        } catch (IllegalStateException e) {
            Logger.log(e);
            return super.startLogin(activity, service, linkToCurrentAccount, id, authCallback);
        } catch (Throwable e) {
            Logger.log(e);
            return null;
        }

        if (authController == null) authController = new TwitterAuthClient();

        authController.authorize(activity, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public final void success(Result<TwitterSession> result) {
                // Both outcomes clear the controller, so onActivityResult stops routing results
                // until the next startLogin.
                authController = null;
                TwitterSession session = result.data;
                // Token and secret are joined with '$', so token "abc" and secret "xyz" give
                // "abc$xyz".
                final String accessToken = String.format("%s$%s", session.getAuthToken().token,
                        session.getAuthToken().secret);
                BaseAuthProvider.authorize(service, TwitterLoginProvider.this.id, accessToken,
                        BookAccountManager.AccountAction.signup, linkToCurrentAccount, authCallback);
            }

            @Override
            public final void failure(TwitterException exception) {
                authController = null;
                String msg = exception.getMessage();
                if (exception instanceof TwitterAuthException && !TextUtils.isEmpty(msg)) {
                    // Cancellation messages are not reported as errors
                    if (msg.contains("request was canceled")
                            || msg.equals("Authorize failed.")) {
                        return;
                    }
                }
                // Any other failure, including one with a null or empty message, goes to
                // authCallback.onError.
                authCallback.onError(msg);
            }
        });
        return null;
    }

    @Override
    public final int getBrandColorResId() {
        return R.color.twitter_color;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_twitter;
    }

    @Override
    public final int getBorderColorResId() {
        // Border and background both use the same blue.
        return R.color.blue;
    }

    @Override
    public final int getBackgroundColorResId() {
        return R.color.blue;
    }

    @Override
    public final int getTextColorResId() {
        return R.color.white;
    }

    @Override
    public final int getButtonIconResId() {
        return R.drawable.ic_twitter_icon;
    }

    @Override
    public final String getButtonText(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }
}

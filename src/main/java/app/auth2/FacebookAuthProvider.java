/*
 * Logs in through the Facebook SDK and exchanges the resulting access token with the server via
 * BaseAuthProvider.authorize. startLogin reuses a cached token by refreshing it and falls back to
 * logIn if the refresh fails. startAuthentication asks for publish permission and uses the sharing
 * action. SDK results reach callbackManager only through onActivityResult, so the hosting activity
 * must forward its results there. Both start methods create a new manager first and return null
 * instead of a Disposable.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.books.BookAccountManager;
import app.di3.PressReaderApp;
import logging.Logger;
import app.oauth.AuthMethod;
import io.reactivex.disposables.Disposable;

public final class FacebookAuthProvider implements AuthMethod {
	/**
	 * Created by each start method and cleared by the logIn outcomes. While it is null,
	 * onActivityResult forwards nothing.
	 */
	public CallbackManager callbackManager;
	public boolean enabled = true;

	/**
	 * Registers a callback on the current callbackManager before requesting the email permission,
	 * so startLogin must create the manager first. Every outcome clears the manager, so later
	 * activity results are not forwarded.
	 */
	public final void logIn(final Activity activity, final Service service, final boolean linkToCurrentAccount,
					   final String command, final Callback callback) {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
				// A user cancel clears the manager but reports nothing to callback.
				callbackManager = null;
			}

			@Override
			public void onError(FacebookException error) {
				callbackManager = null;
				Logger.logger.setTag("Facebook SDK");
				Logger.logger.error(error);

				// Authorization failed with a cached token: log out and log in again.
				if (error instanceof FacebookAuthorizationException
						&& AccessToken.getCurrentAccessToken() != null) {
					LoginManager.getInstance().logOut();
					startLogin(activity, service, linkToCurrentAccount, command, callback);
				} else {
					// Any other error, or an authorization error with no cached token, goes to
					// callback with the SDK's message.
					callback.onError(error.getMessage());
				}
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				callbackManager = null;
				// The new token is exchanged with the signup action, and the server's outcome
				// reaches callback through authorize.
				BaseAuthProvider.authorize(service, "facebook", loginResult.getAccessToken().getToken(),
						BookAccountManager.AccountAction.signup, linkToCurrentAccount, callback);
			}
		});

		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("email");

		LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
	}

	@Override
	public String getOnboardingTitle() {
		return PressReaderApp.getInstance().applicationContext.getString(R.string.onboarding_authorization_facebook);
	}

	@Override
	public String getId() {
		return "facebook";
	}

	@Override
	public String getTitle() {
		return PressReaderApp.getInstance().applicationContext.getString(R.string.auth_facebook);
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_facebook;
	}

	@Override
	public int getBorderColorResId() {
		return R.color.fb_color_blue;
	}

	@Override
	public int getButtonIconResId() {
		return R.drawable.ic_facebook_icon;
	}

	@Override
	public int getBackgroundColorResId() {
		return R.color.fb_color_blue;
	}

	@Override
	public String getButtonText(Context context) {
		return context.getString(R.string.onboarding_authorization_facebook_content_description);
	}

	@Override
	public int getTextColorResId() {
		return R.color.white;
	}

	@Override
	public int getBrandColorResId() {
		return R.color.facebook_color;
	}

	@Override
	public boolean isAvailable() {
		return enabled;
	}

	@Override
	public void setLoggedIn(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public Disposable startLogin(Activity activity, Service service, boolean linkToCurrentAccount,
							   String command, Callback callback) {
		// Debug logging in the SDK follows the debug mode in the app's server config.
		FacebookSdk.setIsDebugEnabled(PressReaderApp.getInstance().getServerConfig().isDebugMode());
		callbackManager = CallbackManager.Factory.create();

		// With no cached token, the interactive login runs directly. Otherwise the cached token is
		// refreshed and sent, and a failed refresh logs out and then logs in again.
		if (AccessToken.getCurrentAccessToken() == null) {
			logIn(activity, service, linkToCurrentAccount, command, callback);
		} else {
			AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
				@Override
				public void OnTokenRefreshed(AccessToken accessToken) {
					BaseAuthProvider.authorize(service, "facebook", accessToken.getToken(),
							BookAccountManager.AccountAction.signup, linkToCurrentAccount, callback);
				}

				@Override
				public void OnTokenRefreshFailed(com.facebook.FacebookException exception) {
					LoginManager.getInstance().logOut();
					logIn(activity, service, linkToCurrentAccount, command, callback);
				}
			});
		}

		// Results arrive through the registered callbacks, so callers get null rather than a
		// Disposable.
		return null;
	}

	@Override
	public Disposable startAuthentication(final Activity activity, final Service service,
								  final Callback callback) {

		FacebookSdk.setIsDebugEnabled(PressReaderApp.getInstance().getServerConfig().isDebugMode());
		callbackManager = CallbackManager.Factory.create();
		// These callbacks leave callbackManager set, so results keep being forwarded until the
		// next start replaces the manager. A cancel reports nothing.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				Logger.logger.setTag("Facebook SDK");
				Logger.logger.error(error);

				// Authorization failed with a cached token: log out and log in again.
				if (error instanceof FacebookAuthorizationException
						&& AccessToken.getCurrentAccessToken() != null) {
					LoginManager.getInstance().logOut();
					startAuthentication(activity, service, callback);
				} else {
					callback.onError(error.getMessage());
				}
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				// Sharing always links to the current account.
				BaseAuthProvider.authorize(service, "facebook", loginResult.getAccessToken().getToken(),
						BookAccountManager.AccountAction.sharing, true, callback);
			}
		});
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");
		LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);

		return null;
	}

	@Override
	public void logout() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive with no manager, such as after a logIn outcome, are dropped.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}

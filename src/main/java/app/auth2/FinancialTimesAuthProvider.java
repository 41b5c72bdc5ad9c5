/*
 * Variant of the base provider that opens the authorization url in an external browser or a custom
 * tab instead of the in-app dialog, and adds a returnUrl built from the app's scheme and deeplink
 * host. openBrowser stores the key and callback. The result is reported only when the hosting
 * activity forwards the returning intent to onActivityResult. That method reads the same new-user
 * and directive flags as the dialog flow and reports at most once per stored key.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.books.BookAccountManager;
import kotlin.collections.CollectionsKt;
import app.di3.PressReaderApp;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FinancialTimesAuthProvider extends BaseAuthProvider {
	/**
	 * Set by openBrowser and cleared by the first onActivityResult that reports, so a second
	 * result for the same request does nothing.
	 */
	public String key;
	public Callback callback;

	public FinancialTimesAuthProvider() {
		super("ft", "Financial Times", "Financial Times");
	}

	@Override
	public Uri buildAuthUrl(Context context, Service service, String authToken, String key,
							   BookAccountManager.AccountAction authType, boolean linkToCurrentAccount, String command) {
		Uri uri = super.buildAuthUrl(context, service, authToken, key, authType, linkToCurrentAccount, command);
		return uri.buildUpon()
				.appendQueryParameter("returnUrl",
						context.getString(R.string.scheme) + "://" + context.getString(R.string.deeplink_host))
				.build();
	}

	@Override
	public void openBrowser(Activity activity, String url, String key, Callback callback) {
		this.callback = callback;
		this.key = key;
		PackageManager packageManager = activity.getPackageManager();

		Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		Intent chromeIntent = new Intent();

		// Lists every activity that can view the url, then keeps only those whose package also
		// provides a custom-tabs service.
		List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0);
		List<ResolveInfo> customTabResolveInfoList = new ArrayList<>();
		String packageName;

		for (ResolveInfo info : resolvedActivityList) {
			chromeIntent.setAction("android.support.customtabs.action.CustomTabsService");
			chromeIntent.setPackage(info.activityInfo.packageName);
			// Check if the package supports CustomTabs
			if (packageManager.resolveService(chromeIntent, 0) != null) {
				customTabResolveInfoList.add(info);
			}
		}
		// collectionSizeOrDefault only sizes the list. The list holds the package names of the
		// browsers that support custom tabs.
		ArrayList<String> supportedPackages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(customTabResolveInfoList, 10));
		for (ResolveInfo resolveInfo : customTabResolveInfoList) {
			packageName = resolveInfo.activityInfo.packageName;
			supportedPackages.add(packageName);
		}
		// When firefox offers custom tabs but chrome does not, a plain VIEW intent is used. When
		// chrome is present, it is pinned as the custom-tab package. Otherwise the system picks
		// the custom-tab browser.
		if (supportedPackages.contains("org.mozilla.firefox") && !supportedPackages.contains("com.android.chrome")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else if (supportedPackages.contains("com.android.chrome")) {
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			CustomTabsIntent customTabsIntent = builder.build();
			customTabsIntent.intent.setPackage("com.android.chrome");
			customTabsIntent.launchUrl(activity, Uri.parse(url));
		} else {
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			CustomTabsIntent customTabsIntent = builder.build();
			customTabsIntent.launchUrl(activity, Uri.parse(url));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = new Bundle();

		// A null intent, or one without extras, leaves an empty bundle, so the flags fall back to
		// their defaults: no directive and not a new user.
		if (data != null && data.getExtras() != null) {
			bundle = data.getExtras();
		}
		boolean isDirective = Intrinsics.areEqual(bundle.getString("directive", ""), "1");
		if (isDirective)
			PressReaderApp.getInstance().getServerConfig().setDirectiveEnabled(true);
		final Bundle values = bundle;
		final boolean isNewUser = StringsKt.equals(values.getString("isUserNew", "False"), "True", true) ||
				StringsKt.equals(values.getString("IsUserNew", "False"), "True", true);
		String k = key;
		// Nothing is reported when no key was stored, meaning openBrowser was not called first or
		// its result was already reported.
		if (k != null) {
			key = null;
			boolean hasError = false;
			// Failure is marked only by an error_code query parameter being present in the
			// returned uri. Its value is not read, and the message sent is fixed.
			if (data != null && data.getData() != null && data.getData().getQueryParameterNames() != null)
				hasError = data.getData().getQueryParameterNames().contains("error_code");
			if (hasError)  {
				if (callback != null)
					callback.onError("An unexpected error occurred");
			} else {
				// A missing callback drops the result, but the key has already been cleared.
				if (callback != null)
					callback.onResult(k, isNewUser);
			}
		}
	}

	@Override
	public int getBrandColorResId() {
		return R.color.library_color;
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_library;
	}

	@Override
	public int getBorderColorResId() {
		return R.color.library_login_bg;
	}

	@Override
	public int getTextColorResId() {
		return R.color.white;
	}

	@Override
	public int getButtonIconResId() {
		return R.drawable.ic_library_id_icon;
	}

	@Override
	public int getBackgroundColorResId() {
		return R.color.library_login_bg;
	}

	@Override
	public String getButtonText(Context context) {
		return "FT";
	}

}

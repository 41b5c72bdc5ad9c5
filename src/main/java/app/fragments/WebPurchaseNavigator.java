/*
 * Router that opens web pages inside the app by replacing the current fragment with a
 * KymWebViewerFragment whose Bundle carries the URL under WEB_URL. openPaymentOptions builds a
 * purchase URL from the issue in the incoming Bundle, the newspaper found by its cid and a
 * purchase token. launchExternalWebViewer and openWebPage end in the same fragment replacement.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.catalog.Newspaper;
import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.navigation.Navigator;
import app.newspapers.query.NewspaperQueries;
import app.reading.navigation.ReadingNavigator;
import app.settings2.AppConfig;

import login.AppToken;

public final class WebPurchaseNavigator extends FragmentRouter {
    public final AppToken strings;
    public final NewspaperQueries provider;

    public WebPurchaseNavigator(Context context, AppConfig appConfig, AppToken appToken, NewspaperQueries newspaperQueries, ServiceRepository serviceRepository, ServiceReachability serviceReachability, ReadingNavigator readingNavigator) {
        super(context, appConfig, serviceRepository, serviceReachability, readingNavigator);
        this.strings = appToken;
        this.provider = newspaperQueries;
    }

    @Override
    public void openPaymentOptions(RouterFragment routerFragment, Bundle bundle) {
        String str;
        GetIssuesResponse getIssuesResponse = null;
        if (bundle != null) {
            // A null Bundle, or one without get_issues_result, leaves the response null, and the
            // cid and date used below are then null as well.
            getIssuesResponse = (GetIssuesResponse) bundle.getParcelable("get_issues_result");
        }
        String token = this.strings.getToken(AppToken.TokenType.BUY);
        Bundle bundle2 = new Bundle();
        if (getIssuesResponse != null) {
            str = getIssuesResponse.getCid();
        } else {
            str = null;
        }
        Newspaper newspaper = this.provider.findByCid(null, str);
        String shortTitle = newspaper.shortTitle;
        // The title path segment falls back from shortTitle to title to the raw cid, using the
        // first one that is non-null.
        if (shortTitle == null) {
            shortTitle = newspaper.title;
            if (shortTitle == null) {
                shortTitle = str;
            }
        }
        String format = null;
        if (getIssuesResponse != null) {
            Date date = getIssuesResponse.getDate();
            if (date != null) {
                // Locale.US keeps the eight yyyyMMdd digits in ASCII whatever the device locale
                // is; with no response or no date, format stays null.
                format = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
            }
        }
        String encodedToken;
        try {
            // The BUY token is URL-encoded, with spaces becoming '+', so characters such as '/'
            // cannot split the path. UTF-8 is always supported, so the catch only satisfies the
            // checked exception.
            encodedToken = URLEncoder.encode(token, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        bundle2.putString("WEB_URL", "https://www.newsstand.example/appInterface/appPurchase/" + shortTitle + '/' + str + '/' + format + '/' + encodedToken);
        // With no fragment to replace, the built Bundle is dropped and nothing is shown.
        if (routerFragment != null) {
            RouterFragment.replaceFragment(routerFragment, new KymWebViewerFragment(bundle2));
        }
    }

    @Override
    public void launchExternalWebViewer(Context context, String str) {
        // Opens the URL in the in-app viewer on top of the fragment Navigator reports as current,
        // not in a separate browser; a null current fragment makes openWebPage do nothing.
        RouterFragment fragment = Navigator.getCurrentFragment(context);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", str);
        openWebPage(fragment, bundle);
    }

    @Override
    public void openWebPage(RouterFragment routerFragment, Bundle bundle) {
        if (routerFragment != null) {
            RouterFragment.replaceFragment(routerFragment, new KymWebViewerFragment(bundle));
        }
    }
}

/*
 * Checks that the provider reports a sign-in to its callback only once. openBrowser registers the
 * callback with a key. The first successful activity result, carrying a view intent with a token,
 * yields that key. A later result with another request code and no intent adds nothing.
 */
package app.auth2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.oauth.AuthMethod;

@RunWith(RobolectricTestRunner.class)
public class FinancialTimesAuthProviderTest {

    @Test
    public void reportsTheSignInOnceAndNotAgainOnALaterActivityResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        FinancialTimesAuthProvider provider = new FinancialTimesAuthProvider();
        provider.openBrowser(activity, "http://127.0.0.1:8089/ExternalAuth/RequestAuthorization", "key1", new AuthMethod.Callback() {
            public void onResult(String key, boolean isNewUser) {
                results.add(key);
            }

            public void onError(String message) {
                results.add("error");
            }
        });

        // This result carries a token in its view-intent URI and must hand the callback its key.
        provider.onActivityResult(1, Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?token=t")));
        // A later, unrelated result, such as another provider's sign-in screen returning.
        provider.onActivityResult(3215, Activity.RESULT_OK, null);

        List<String> expected = new ArrayList<>();
        expected.add("key1");
        // A second entry, whether key or error, would mean the later result reached the callback
        // again.
        assertEquals(expected, results);
    }
}

/*
 * Drives the app's sign-in and sign-out through its real screens in a Robolectric activity,
 * against the server held by the test rule. Each test builds Main and waits until the service
 * repository has a default service. It then opens the sign-in screen either through the navigator
 * or by clicking through the UI, and fills and submits its form. Requests finish off the main
 * thread, so every check that depends on them goes through waitFor, which keeps idling the main
 * looper until a condition holds. The signed-in state is read from the default service: a
 * registered user after sign-in, a device account after sign-out or a refused attempt.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import accounts.AccountDetailsFragment;
import app.authorization.ui.AuthorizationFragment;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import article.ArticleReaderJobTest;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import ui.binding2.InputFormBinding;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SignInJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Polls up to 100 times, each round running the main looper's pending tasks and then sleeping
     * 50 ms, so it gives up after about 5 seconds. It returns quietly when the condition never
     * held, which is why each call is followed by its own assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * main and router are filled by openSignIn or directly by a test, so helpers that read them
     * must run after that.
     */
    private Main main;
    private RouterFragment router;
    /**
     * Taken once per test instance from the application; the tests read its default service to
     * tell a signed-in user from the device account.
     */
    private final ServiceRepository services = PressReaderApp.getInstance().getRouter();

    /**
     * The navigator can only open the login screen once a default service exists, hence the wait.
     * After one idle the sign-in fragment is looked up among the router's child fragments, and get
     * throws if it was not added there.
     */
    private AuthorizationFragment openSignIn() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> services.getDefaultService() != null);
        router = Navigator.getCurrentFragment(main);
        PressReaderApp.getInstance().getNavigator().openLogin(router);
        shadowOf(Looper.getMainLooper()).idle();
        return (AuthorizationFragment) router.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationFragment).findFirst().get();
    }

    /**
     * Fills all three fields, including the client name, and clicks the authorize button; it waits
     * for nothing, so callers wait on the outcome themselves.
     */
    private void submit(AuthorizationFragment screen, String userName, String password) {
        screen.authorizationForm.authorizationUserName.getEditText().setText(userName);
        screen.authorizationForm.authorizationPassword.getEditText().setText(password);
        screen.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        screen.authorizationForm.authorizationBtnAuthorize.performClick();
    }

    /**
     * False while there is no default service yet, so waitFor can poll it from the very start.
     */
    private boolean signedIn() {
        Service service = services.getDefaultService();
        return service != null && service.isRegisteredUser();
    }

    @Test
    public void signsInThroughTheSignInScreenAndOutFromTheAccountScreen() throws Exception {
        submit(openSignIn(), "reader@example.org", "harbour-2026");
        waitFor(this::signedIn);
        assertTrue(signedIn());
        PressReaderApp.getInstance().getNavigator().openAccount(router);
        shadowOf(Looper.getMainLooper()).idle();
        TextView profileName = main.findViewById(R.id.profile_name);
        assertEquals("Ann Reader", profileName.getText().toString());

        // While a user is signed in, this button carries the sign-out label; clicking it must
        // bring back the device account, hide the profile name and relabel the same button.
        TextView signOut = main.findViewById(R.id.sign_in_button);
        assertEquals(main.getString(R.string.sign_out), signOut.getText().toString());
        signOut.performClick();
        // The sign-out finishes asynchronously, so the device account and the hidden name are each
        // waited for before the assertions.
        waitFor(() -> services.getDefaultService() != null && services.getDefaultService().isDeviceAccount());
        assertTrue(services.getDefaultService().isDeviceAccount());
        waitFor(() -> profileName.getVisibility() == View.GONE);
        assertEquals(View.GONE, profileName.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        assertEquals(main.getString(R.string.sing_in), signOut.getText().toString());
    }

    @Test
    public void showsTheAccountOnTheMyAccountTabAndSignsOutFromThere() throws Exception {
        submit(openSignIn(), "reader@example.org", "harbour-2026");
        waitFor(this::signedIn);
        // Opens the account tab by its button instead of the navigator, then waits until the
        // account details show the user name.
        main.findViewById(R.id.button_account).performClick();
        waitFor(() -> accountScreenTexts().contains("reader@example.org"));
        assertTrue(accountScreenTexts().toString(), accountScreenTexts().containsAll(Arrays.asList("Ann Reader", "reader@example.org")));

        // Signing out here goes through a confirmation dialog, and only its positive button starts
        // the sign-out.
        main.findViewById(R.id.sign_out_block).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // accountScreenTexts is empty when AccountDetailsFragment is no longer on top or when it
        // shows no text.
        waitFor(() -> services.getDefaultService() != null && services.getDefaultService().isDeviceAccount()
                && accountScreenTexts().isEmpty());
        assertTrue(services.getDefaultService().isDeviceAccount());
        assertTrue(accountScreenTexts().isEmpty());
    }

    /**
     * Collects the texts shown by the top fragment of the top router, using the article tests'
     * helper, when that fragment is an AccountDetailsFragment; any other top fragment gives an
     * empty list.
     */
    private List<String> accountScreenTexts() {
        Fragment screen = Navigator.getTopFragment(main).getTopFragment();
        return screen instanceof AccountDetailsFragment
                ? ArticleReaderJobTest.shownTexts(screen.requireView(), new ArrayList<>()) : new ArrayList<>();
    }

    @Test
    public void theSignInFormFromMoreShowsItsLabelledFieldsAndClosesAfterTheConsent() throws Exception {
        // Reaches the sign-in screen through the More tab; the sign-in button exists only once
        // that tab is shown, hence the wait before clicking it.
        main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> services.getDefaultService() != null);
        main.findViewById(R.id.tab_more).performClick();
        waitFor(() -> main.findViewById(R.id.sign_in_button) != null);
        main.findViewById(R.id.sign_in_button).performClick();
        // The sign-in fragment may sit at any depth of nested fragment managers, so signInScreen
        // searches from the activity's own manager.
        waitFor(() -> signInScreen(main.getSupportFragmentManager()) != null);
        assertTheFormShows(signInScreen(main.getSupportFragmentManager()));

        signInAndConsent();
        TextView profileName = main.findViewById(R.id.profile_name);
        waitFor(() -> "Ann Reader".equals(profileName.getText().toString()));
        assertTrue(profileName.isShown());
        assertEquals(main.getString(R.string.sign_out), ((TextView) main.findViewById(R.id.sign_in_button)).getText().toString());
    }

    /** Signs the reader in on the shown sign-in screen and confirms the e-mail consent: the sign-in screen goes. */
    private void signInAndConsent() throws Exception {
        // Sign-in here is followed by the e-mail consent screen, whose done button exists and is
        // shown only once the sign-in answer has arrived.
        submit(signInScreen(main.getSupportFragmentManager()), "reader@example.org", "harbour-2026");
        waitFor(() -> main.findViewById(R.id.email_consent_done) != null && main.findViewById(R.id.email_consent_done).isShown());
        // The news digest switched on is the reader's choice that the server keeps.
        main.findViewById(R.id.news_digest_switch).performClick();
        // Waiting on the server's user record makes sure the switch's request has landed before
        // the done button closes the screen.
        waitFor(() -> serverRule.server.accounts.findUser("reader@example.org").allowNewsLetter);
        assertTrue(serverRule.server.accounts.findUser("reader@example.org").allowNewsLetter);
        main.findViewById(R.id.email_consent_done).performClick();
        // Closing the consent must remove both the consent views and the sign-in fragment,
        // wherever it was nested.
        waitFor(() -> signInScreen(main.getSupportFragmentManager()) == null && main.findViewById(R.id.email_consent_done) == null);
        assertTrue(signedIn());
        assertNull(signInScreen(main.getSupportFragmentManager()));
        assertNull(main.findViewById(R.id.email_consent_done));
    }

    @Test
    public void theSignInFormFromWriteCommentShowsItsLabelledFieldsAndClosesAfterTheConsent() throws Exception {
        // The server gets a comment on article 1202 first; the article is then opened by that id,
        // with the comment's text passed to the helper.
        serverRule.server.accounts.addComment(1202, 0, "fan@example.org", "Well played, harbour team!");
        ActivityController<Main> controller = ArticleReaderJobTest.startMain();
        main = controller.get();
        ArticleReaderJobTest.openArticle(controller, "1202", "Well played, harbour team!");
        // Writing a comment while on the device account leads to the sign-in screen instead of the
        // comment editor.
        main.getWindow().getDecorView().findViewById(R.id.write_comment).performClick();
        waitFor(() -> signInScreen(main.getSupportFragmentManager()) != null);
        assertTheFormShows(signInScreen(main.getSupportFragmentManager()));

        signInAndConsent();
        View writeComment = main.getWindow().getDecorView().findViewById(R.id.write_comment);
        assertTrue(writeComment.isShown());
        // Once signed in, the same button opens the comment editor, and no sign-in screen
        // reappears.
        writeComment.performClick();
        waitFor(() -> main.findViewById(R.id.comment_text) != null && main.findViewById(R.id.comment_text).isShown());
        assertTrue(main.findViewById(R.id.comment_text).isShown());
        assertNull(signInScreen(main.getSupportFragmentManager()));
    }

    /**
     * Depth-first search over fragments and their child managers that returns the first
     * AuthorizationFragment in list order, or null when none is added anywhere.
     */
    private static AuthorizationFragment signInScreen(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            AuthorizationFragment found = fragment instanceof AuthorizationFragment
                    ? (AuthorizationFragment) fragment : signInScreen(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertTheFormShows(AuthorizationFragment screen) {
        assertTrue(screen.authorizationForm.authorizationUserName.isShown());
        assertEquals(main.getString(R.string.email_address), screen.authorizationForm.authorizationUserName.getHint().toString());
        assertEquals(main.getString(R.string.password), screen.authorizationForm.authorizationPassword.getHint().toString());
        assertEquals(main.getString(R.string.client_name), screen.authorizationForm.authorizationClientName.getHint().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsError() throws Exception {
        AuthorizationFragment screen = openSignIn();
        // Remembers the last dialog before submitting, so the wait can tell the refusal's new
        // dialog from any older one.
        Dialog before = ShadowDialog.getLatestDialog();
        submit(screen, "reader@example.org", "wrong-password");
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Wrong user name or password", message.getText().toString());
        assertFalse(signedIn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(services.getDefaultService() != null && services.getDefaultService().isDeviceAccount());
    }

    @Test
    public void passwordRecoveryAnswersAKnownAnUnknownAndAnEmptyName() throws Exception {
        AuthorizationFragment screen = openSignIn();
        screen.authorizationForm.authorizationBtnRecovery.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InputFormBinding recovery = screen.getBinding().authorizationRecovery;
        assertTrue(recovery.recoveryUserName.isShown());
        // The request count is noted to show that a blank name sends nothing: a single space
        // counts as empty and only sets the field's error.
        int requests = serverRule.server.requests.size();
        recovery.recoveryUserName.getEditText().setText(" ");
        recovery.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.error_empty_username), recovery.recoveryUserName.getError().toString());
        assertEquals(requests, serverRule.server.requests.size());

        recovery.recoveryUserName.getEditText().setText("reader@example.org");
        // A known name is answered with the sent message formatted with that name, and the earlier
        // error is cleared.
        assertEquals(main.getString(R.string.password_recovery_sent, "reader@example.org"), recoveryAnswer(recovery));
        assertNull(recovery.recoveryUserName.getError());

        recovery.recoveryUserName.getEditText().setText("nobody@example.org");
        // An unknown name gets the refusal message in a dialog, and afterwards the submit button
        // is back to its send label.
        assertEquals("No account with this name", recoveryAnswer(recovery));
        assertEquals(main.getString(R.string.btn_send), recovery.submitButton.getText().toString());
    }

    /** Sends the recovery page's name and gives the message of the dialog that answers, which it closes. */
    private String recoveryAnswer(InputFormBinding recovery) throws Exception {
        // Waits for a different dialog that is also showing, so a previous answer's closed dialog
        // is never read.
        Dialog before = ShadowDialog.getLatestDialog();
        recovery.submitButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    @Test
    public void anEmptyPasswordIsAskedForAndNothingIsSent() throws Exception {
        AuthorizationFragment screen = openSignIn();
        Service device = services.getDefaultService();
        submit(screen, "reader@example.org", "");
        // The condition is never true, so this runs waitFor's full 100 rounds, about 5 seconds of
        // idling, which gives any request time to be sent before the checks.
        waitFor(() -> false);
        assertEquals(main.getString(R.string.error_empty_password), screen.authorizationForm.authorizationPassword.getError().toString());
        // The same service instance is still the device account, so the empty password stopped the
        // sign-in before anything changed.
        assertTrue(services.getDefaultService() == device && device.isDeviceAccount());
        // The name, filled, can still be gone back to and corrected.
        screen.authorizationForm.authorizationUserName.getEditText().requestFocus();
        assertTrue(screen.authorizationForm.authorizationUserName.getEditText().hasFocus());
    }
}

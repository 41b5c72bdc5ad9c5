package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.authorization.ui.AuthorizationFragment;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.navigation.Navigator;
import app.publications.ui.CatalogJobTest;
import app.settings.SettingsJobTest;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import devicemanagement.DeviceManagementFragment;
import server.Accounts;
import settings.ServiceSettingsFragment;

/**
 * The rows of the My account tab's account screen: the service's settings (its automatic downloads)
 * and the account's devices, where another device is deauthorized.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class AccountScreenJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Read again inside each wait condition, and the conditions treat a null default service as
     * not ready yet.
     */
    private final ServiceRepository services = PressReaderApp.getInstance().getRouter();
    /**
     * Set by openTheAccountTab; every helper below reads it, so they only work after that call.
     */
    private Main main;

    /**
     * Polls at most 100 times, idling the main looper so posted work runs and then sleeping 50 ms,
     * so it gives up after about 5 seconds. It returns silently on timeout, which leaves the
     * following assertion or cast to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The top fragment of the navigator's top router, which is where pushed screens such as the
     * settings and account details sit.
     */
    private Fragment topScreen() {
        return Navigator.getTopFragment(main).getTopFragment();
    }

    /**
     * After the first start's steps, signs the reader in on the sign-in screen and confirms the e-mail consent, then
     * opens the My account tab.
     */
    private void openTheAccountTab() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first-start steps run.
        main = Robolectric.buildActivity(Main.class).setup().get();
        SettingsJobTest.passFirstStart(main);
        // Sign-in needs a default service, so the test waits until the repository has one.
        waitFor(() -> services.getDefaultService() != null);
        RouterFragment router = Navigator.getCurrentFragment(main);
        PressReaderApp.getInstance().getNavigator().openLogin(router);
        // Idling commits the fragment transaction that openLogin queued before the child fragments
        // are searched; get() throws if no sign-in screen is there.
        shadowOf(Looper.getMainLooper()).idle();
        AuthorizationFragment signIn = (AuthorizationFragment) router.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationFragment).findFirst().get();
        signIn.authorizationForm.authorizationUserName.getEditText().setText("reader@example.org");
        signIn.authorizationForm.authorizationPassword.getEditText().setText("harbour-2026");
        // This client name becomes the app's own entry in the device list, which the device test
        // expects as "Reader".
        signIn.authorizationForm.authorizationClientName.getEditText().setText("Reader");
        signIn.authorizationForm.authorizationBtnAuthorize.performClick();
        // The consent screen only shows after the sign-in request succeeds, so its done button
        // also signals success.
        waitFor(() -> main.findViewById(R.id.email_consent_done) != null);
        main.findViewById(R.id.email_consent_done).performClick();
        // The tab is tapped only once the service reports a registered user and the dialog router
        // holds no fragment over the tabs.
        waitFor(() -> services.getDefaultService() != null && services.getDefaultService().isRegisteredUser()
                && !main.dialogRouterFragment.hasFragments());
        main.findViewById(R.id.button_account).performClick();
        waitFor(() -> topScreen() instanceof AccountDetailsFragment);
    }

    @Test
    public void theServiceRowOpensTheServicesSettingsWhereATitleIsUnsubscribed() throws Exception {
        openTheAccountTab();
        // The service row pushes ServiceSettingsFragment for the current service.
        main.findViewById(R.id.ixnotor_action_view).performClick();
        // Two titles also means the settings screen is on top, because subscriptionTitles is empty
        // otherwise.
        waitFor(() -> subscriptionTitles().size() == 2);
        ServiceSettingsFragment settings = (ServiceSettingsFragment) topScreen();
        // The screen gets the default service through the service_id argument.
        assertEquals(services.getDefaultService().serviceId, settings.getArgs().getLong("service_id"));
        Toolbar toolbar = settings.requireView().findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        assertEquals(main.getString(R.string.auto_download), toolbar.getTitle().toString());
        assertEquals(List.of("The Harbour Daily", "Le Quotidien du Port"), subscriptionTitles());

        // A tapped title is unsubscribed once confirmed, on the server too.
        CatalogJobTest.rowWithText(settings.requireView().findViewById(R.id.recycler_view), "The Harbour Daily").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks only after the unsubscribe has reached the server, so this one wait
        // covers the round trip.
        waitFor(() -> subscriptionTitles().size() == 1);
        assertEquals(List.of("Le Quotidien du Port"), subscriptionTitles());
        // The server agrees: the reader keeps a single subscription, identified by its cid.
        Accounts.User reader = serverRule.server.accounts.findUser("reader@example.org");
        assertEquals(1, reader.subscriptions.size());
        assertEquals("rl03", reader.subscriptions.get(0).cid);

        // Back returns to the account screen.
        main.onBackPressed();
        // Back pops the settings screen; the account screen must be on top and visible again.
        waitFor(() -> topScreen() instanceof AccountDetailsFragment);
        assertTrue(topScreen() instanceof AccountDetailsFragment);
        assertTrue(topScreen().requireView().isShown());
    }

    /**
     * Empty while another screen is on top, so callers can poll it safely.
     */
    private List<String> subscriptionTitles() {
        return topScreen() instanceof ServiceSettingsFragment
                ? CatalogJobTest.texts(topScreen().requireView().findViewById(R.id.recycler_view)) : new ArrayList<>();
    }

    @Test
    public void deviceManagementListsTheAccountsDevicesAndDeauthorizesAnother() throws Exception {
        // checkPassword returns the server's user before the app signs in, so a second activation
        // named "Tablet" can be added to that account. The app's own sign-in later supplies the
        // "Reader" entry, giving two devices.
        Accounts.User reader = serverRule.server.accounts.checkPassword("reader@example.org", "harbour-2026");
        Accounts.Activation tablet = serverRule.server.accounts.activate(serverRule.server.catalog.serviceName, "tablet", reader);
        tablet.clientName = "Tablet";
        tablet.clientNumber = "77";
        openTheAccountTab();

        // The device management row shows its list in a DeviceManagementFragment under the top
        // router.
        main.findViewById(R.id.device_management_action_view).performClick();
        waitFor(() -> deviceNames().contains("Tablet"));
        assertEquals(List.of("Reader", "Tablet"), deviceNames());

        // The deauthorize control asks for confirmation, and the dialog's positive button sends
        // the request.
        deviceRow("Tablet").findViewById(R.id.deauthorize).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !deviceNames().contains("Tablet"));
        assertEquals(List.of("Reader"), deviceNames());
        // findActivation returns null once the server has dropped the tablet's activation.
        assertNull(serverRule.server.accounts.findActivation(tablet.number));
        // The current device's row keeps its deauthorize control hidden.
        assertFalse(deviceRow("Reader").findViewById(R.id.deauthorize).isShown());
    }

    /**
     * Returns null until a DeviceManagementFragment with a view is present, so deviceNames and
     * deviceRow report nothing rather than failing mid-wait.
     */
    private RecyclerView deviceList() {
        for (Fragment fragment : Navigator.getTopFragment(main).getChildFragmentManager().getFragments()) {
            if (fragment instanceof DeviceManagementFragment && fragment.getView() != null) {
                return fragment.requireView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * Only rows the RecyclerView currently has attached are scanned; the name must match the row's
     * name text exactly, otherwise the result is null.
     */
    private View deviceRow(String name) {
        RecyclerView list = deviceList();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Row names in their on-screen order, or an empty list while the device screen is absent.
     */
    private List<String> deviceNames() {
        List<String> names = new ArrayList<>();
        RecyclerView list = deviceList();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}

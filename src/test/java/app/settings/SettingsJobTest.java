/*
 * Drives the whole app through Robolectric: first start, then the More tab, then the settings,
 * about, account and device screens. Each step clicks real views, then polls with waitFor until
 * the expected fragment or state appears. The find helpers search the fragment tree depth first.
 * Settings changes are read back from the stored ReaderSettings object, and back navigation is
 * checked step by step against which fragments remain.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import about.AboutFragment;
import accounts.AccountDetailsFragment;
import app.download2.IssueDownloadJobTest;
import app.publications.ui.CatalogJobTest;
import app.fragments2.MoreFragment;
import devicemanagement.DeviceManagementFragment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.di3.PressReaderApp;
import app.params.SplashStep;
import app.publications.OemOnboardingFragment;
import app.settings2.ReaderSettings;
import databinding.FragmentAboutBinding;
import databinding.SettingsGeneralSectionBinding;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class SettingsJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * Each of up to 300 rounds advances the main looper clock by 100 ms and sleeps 50 ms of real
     * time so that background work can finish. If the condition never holds, it returns without
     * failing, and the caller's next assertion reports the problem.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Returns the fragment itself when it matches. Otherwise it searches the fragment's children
     * in order, but it does not descend into a fragment that is not added.
     */
    private static <T> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f)) return type.cast(f);
        if (!f.isAdded()) return null;
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            T found = find(c, type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Searches each top-level fragment of the activity in turn and returns the first match found
     * anywhere below it, or null.
     */
    public static <T> T find(Main main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first start: the user agrees to internal memory and skips the title picker. */
    public static void passFirstStart(Main main) throws InterruptedException {
        // The first dialog of a fresh start is an AlertDialog, and its positive button gives the
        // agreement.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(main, OemOnboardingFragment.class) != null);
        find(main, OemOnboardingFragment.class).requireView().findViewById(R.id.oem_onboarding_continue_button).performClick();
        // The first start counts as done only when the splash state reaches Closed.
        waitFor(() -> main.viewModel.stateLiveData.getValue() == SplashStep.Closed);
        assertEquals(SplashStep.Closed, main.viewModel.stateLiveData.getValue());
    }

    @Test
    public void storesAChangedSettingWhereItsUsersReadIt() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        passFirstStart(main);
        // More is opened only once the router has a default service.
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null);
        main.findViewById(R.id.tab_more).performClick();
        waitFor(() -> find(main, MoreFragment.class) != null);
        find(main, MoreFragment.class).requireView().findViewById(R.id.button_settings).performClick();
        waitFor(() -> find(main, SettingsFragment.class) != null);
        SettingsGeneralSectionBinding general = find(main, SettingsFragment.class).getBinding().sectionGeneral;
        // Each change below is read back from this object, which shows that the settings rows
        // write to it.
        ReaderSettings stored = PressReaderApp.getInstance().getServerConfig();

        // Data over Wi-Fi only: on by default, switched off by its row's checkbox.
        CheckBox wifiOnly = general.itemDataAccess.findViewById(R.id.checkbox);
        assertEquals("Download over Wi-Fi only", ((TextView) general.itemDataAccess.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        // The value is read right after the click with no looper idle, so the checkbox updates the
        // setting synchronously.
        assertFalse(stored.isDataAccessWifi());

        // The storage row shows where the data is stored.
        assertEquals("Internal storage", ((TextView) general.itemStoragePath.findViewById(R.id.tvDescription)).getText().toString());

        // Issue clean-up: the third choice keeps 7 days of back issues.
        general.itemRemoveIssues.performClick();
        // The clean-up row opens a list dialog, which is now the latest dialog; position 2 is its
        // third choice.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // Idling runs posted work, so the row's description is refreshed before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, stored.getAutoCleanup());
        // The expected description is built from the same string resource with 7, so it does not
        // depend on the wording.
        assertEquals(main.getString(R.string.keep_back_issues, 7), ((TextView) general.itemRemoveIssues.findViewById(R.id.tvDescription)).getText().toString());

        // Settings is left for About, whose privacy-policy and legal rows carry their labels.
        MoreFragment more = find(main, MoreFragment.class);
        more.requireView().findViewById(R.id.button_about).performClick();
        // Opening About also has to take the settings fragment off screen.
        waitFor(() -> find(main, AboutFragment.class) != null && find(main, settings.SettingsFragment.class) == null);
        assertNull(find(main, settings.SettingsFragment.class));
        FragmentAboutBinding about = find(main, AboutFragment.class).getBinding();
        assertEquals("Privacy policy", ((TextView) about.llButtonPrivacyPolicy.getChildAt(0)).getText().toString());
        assertEquals("Terms of use", ((TextView) about.llButtonLegal.getChildAt(0)).getText().toString());

        // One tap on the version opens nothing; three quick taps open the settings' debug section.
        about.tvVersion.performClick();
        // Ten rounds of 100 ms move the looper clock forward one second, which spaces this lone
        // tap apart from the next two.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(find(main, settings.SettingsFragment.class));
        // These two taps come with no idling between them.
        about.tvVersion.performClick();
        about.tvVersion.performClick();
        waitFor(() -> find(main, settings.SettingsFragment.class) != null);
        // The settings fragment opened from the version taps receives debug_enabled set to true in
        // its arguments.
        assertTrue(find(main, settings.SettingsFragment.class).requireArguments().getBoolean("debug_enabled"));
        main.onBackPressed();
        waitFor(() -> find(main, settings.SettingsFragment.class) == null);

        // Back returns from About to Settings, and back again leaves Settings for More's list.
        main.onBackPressed();
        waitFor(() -> find(main, AboutFragment.class) == null && find(main, settings.SettingsFragment.class) != null);
        assertNotNull(find(main, settings.SettingsFragment.class));
        main.onBackPressed();
        waitFor(() -> find(main, settings.SettingsFragment.class) == null);
        assertNull(find(main, settings.SettingsFragment.class));
        // More must be resumed again, with its settings button visible, once Settings is gone.
        assertTrue(more.isResumed());
        assertEquals(View.VISIBLE, more.requireView().findViewById(R.id.button_settings).getVisibility());
    }

    @Test
    public void moresAccountRowShowsTheAccountScreenOverMoresList() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        passFirstStart(main);
        // Sign-in is done through the helper of another test's Host, starting from More.
        IssueDownloadJobTest.Host host = new IssueDownloadJobTest.Host();
        host.signInFromMore(main);
        // After sign-in, an e-mail consent screen appears and has to be dismissed before More can
        // be used.
        waitFor(() -> main.findViewById(R.id.email_consent_done) != null);
        main.findViewById(R.id.email_consent_done).performClick();
        MoreFragment more = find(main, MoreFragment.class);
        more.requireView().findViewById(R.id.button_account).performClick();
        // The wait also needs the fragment's view, because the checks below read positions and
        // texts from it.
        waitFor(() -> find(main, AccountDetailsFragment.class) != null && find(main, AccountDetailsFragment.class).getView() != null);

        // The account screen is a page over More's list, from its top: its name, e-mail and rows show in the window.
        View account = find(main, AccountDetailsFragment.class).requireView();
        host.waitFor(() -> CatalogJobTest.texts(account).contains("reader@example.org"), 100);
        int[] moreAt = new int[2];
        int[] accountAt = new int[2];
        more.requireView().getLocationInWindow(moreAt);
        account.getLocationInWindow(accountAt);
        // Equal window y positions show that the account screen starts at the same top edge as
        // More's list.
        assertEquals(moreAt[1], accountAt[1]);
        for (String text : List.of("Ann Reader", "reader@example.org")) {
            assertTrue(text, shownInWindow(textView(account, text)));
        }
        // The reader scrolls down to the devices row and taps it.
        View devices = account.findViewById(R.id.device_management_action_view);
        int[] devicesAt = new int[2];
        devices.getLocationInWindow(devicesAt);
        // Scrolling by the row's offset from the screen's top brings the devices row into view
        // before it is tapped.
        account.scrollBy(0, devicesAt[1] - accountAt[1]);
        assertTrue(shownInWindow(devices));
        devices.performClick();
        waitFor(() -> find(main, DeviceManagementFragment.class) != null);
        assertNotNull(find(main, DeviceManagementFragment.class));

        // Back returns to the account screen, and back again to More's list.
        main.onBackPressed();
        waitFor(() -> find(main, DeviceManagementFragment.class) == null);
        // After device management closes, the same account view is shown again, not a newly built
        // one.
        assertTrue(account.isShown());
        main.onBackPressed();
        waitFor(() -> find(main, AccountDetailsFragment.class) == null);
        assertNull(find(main, AccountDetailsFragment.class));
        assertTrue(more.isResumed());
        // The account row counts only if it is both shown and not clipped out of the window.
        assertTrue(shownInWindow(more.requireView().findViewById(R.id.button_account)));
    }

    /** Whether the view is shown and a part of it lies within the window's bounds, not clipped away by its parents. */
    private static boolean shownInWindow(View view) {
        // getGlobalVisibleRect returns false when the view is wholly clipped, so an attached view
        // that is scrolled away fails this check.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given string; contentEquals
     * compares any CharSequence with it, styled text included. Returns null when no view matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

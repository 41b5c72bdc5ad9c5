/*
 * Binds two UiAccountDevice rows through DeviceAdapter and checks how each is shown. The device
 * flagged as current shows the "this device" text and no deauthorize button. The other device
 * shows its date and a deauthorize button, which reports that device to onDeviceClick. Holders are
 * created and bound by hand on a FrameLayout parent instead of through a RecyclerView.
 */
package devicemanagement;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ui.account.UiAccountDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdapterTest {

    @Test
    public void listsTheAccountsDevicesAndOffersToDeauthorizeTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        // GregorianCalendar months count from 0, so (2024, 0, 31) is 31 January 2024. The final
        // true marks the phone as the current device.
        UiAccountDevice phone = new UiAccountDevice("a1", "c1", "My phone", new GregorianCalendar(2024, 0, 31).getTime(), true);
        UiAccountDevice tablet = new UiAccountDevice("a2", "c2", "Tablet", new GregorianCalendar(2024, 0, 31).getTime(), false);
        List<UiAccountDevice> clicked = new ArrayList<>();
        DeviceAdapter adapter = new DeviceAdapter();
        // onDeviceClick is a Kotlin function type, so the lambda returns Unit.INSTANCE; it
        // collects each reported device.
        adapter.onDeviceClick = device -> {
            clicked.add(device);
            return Unit.INSTANCE;
        };
        // Both rows are bound right after submitList, at positions 0 and 1, and the assertions
        // show that the list is already in place at that point.
        adapter.submitList(Arrays.asList(phone, tablet));
        FrameLayout parent = new FrameLayout(context);

        RecyclerView.ViewHolder current = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(current, 0);
        assertEquals("My phone", text(current, R.id.name));
        // The current device shows the "this device" string in place of a date.
        assertEquals(context.getString(R.string.device_management_this_device), text(current, R.id.last_active));
        assertEquals(View.GONE, current.itemView.findViewById(R.id.deauthorize).getVisibility());

        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(other, 1);
        assertEquals("Tablet", text(other, R.id.name));
        // The other device's date is written as month.day.year, 01.31.2024, inside the
        // device_management_date string.
        assertEquals(context.getString(R.string.device_management_date, "01.31.2024"), text(other, R.id.last_active));
        View deauthorize = other.itemView.findViewById(R.id.deauthorize);
        assertEquals(View.VISIBLE, deauthorize.getVisibility());
        // Clicking deauthorize reports the device bound to that row, here the tablet.
        deauthorize.performClick();
        assertEquals(Arrays.asList(tablet), clicked);
    }

    /**
     * Reads the text of the TextView with the given id inside the holder's item view.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}

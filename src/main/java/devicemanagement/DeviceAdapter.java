/*
 * Shows the account's devices in a RecyclerView, one row per device with a deauthorize action, a
 * last-active line and the client name. Rows are inflated from a layout whose three text views are
 * looked up by ID, then bound from the UiAccountDevice at each position. Clicks on the deauthorize
 * view go to onDeviceClick, which does nothing until a caller replaces it. DeviceDiffCallback
 * decides which rows stand for the same device by activation number.
 */
package devicemanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.ConstraintViewHolder;

import com.evsanor.ledevoirandroid.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.viewbinding.ViewBindings;

import ui.account.UiAccountDevice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeviceAdapter extends ListAdapter {
    /**
     * Row listeners read this field on each click, so replacing it also changes what already-bound
     * rows do.
     */
    public Function1<? super UiAccountDevice, Unit> onDeviceClick = NoOpClickHandler.INSTANCE;
    /**
     * Fixed US locale with the month first, then the day, then a four-digit year, whatever the
     * device language.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    public DeviceAdapter() {
        super(DeviceDiffCallback.INSTANCE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        jp.i_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_management_view_holder, parent, false);
        // missingId tracks the view being looked up, so if a lookup fails the exception names the
        // first missing ID.
        int missingId = R.id.deauthorize;
        TextView deauthorize = (TextView) ViewBindings.findChildViewById(view, R.id.deauthorize);
        if (deauthorize != null) {
            missingId = R.id.last_active;
            TextView lastActive = (TextView) ViewBindings.findChildViewById(view, R.id.last_active);
            if (lastActive != null) {
                missingId = R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    // All three views were found, so the binding can be built.
                    ConstraintViewHolder binding = new ConstraintViewHolder((ConstraintLayout) view, deauthorize, lastActive, name);
                    return new DeviceViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        jp.i_2.f(deviceHolder, "holder");
        Object item = getItem(position);
        jp.i_2.e(item, "getItem(position)");
        UiAccountDevice device = (UiAccountDevice) item;
        ConstraintViewHolder viewHolder = deviceHolder.binding;
        View textView = viewHolder.firstTextView;
        jp.i_2.e(textView, "deauthorize");
        // Visibility 0 is VISIBLE and 8 is GONE, so the current device gets no deauthorize action.
        textView.setVisibility(!device.isCurrentDevice ? 0 : 8);
        TextView textView2 = viewHolder.secondTextView;
        String text;
        // The current device shows a fixed label instead of a last-active date.
        if (device.isCurrentDevice) {
            text = deviceHolder.itemView.getContext().getString(R.string.device_management_this_device);
        } else {
            String review = deviceHolder.itemView.getContext().getString(R.string.device_management_date);
            jp.i_2.e(review, "itemView.context.getStri\u2026g.device_management_date)");
            // Fills the date format string with lastActiveAt rendered by dateFormat.
            text = android.support.v4.media.b_2.e(new Object[]{this.dateFormat.format(device.lastActiveAt)}, 1, review,
                    "format(format, *args)");
        }
        textView2.setText(text);
        viewHolder.thirdTextView.setText(device.clientName);
        // A new listener on each bind captures this position's device, so a recycled row acts on
        // the device it now shows.
        viewHolder.firstTextView.setOnClickListener(new DeviceClickListener(this, device));
    }

    public static final class DeviceDiffCallback extends DiffUtil.ItemCallback {
        public static final DeviceDiffCallback INSTANCE = new DeviceDiffCallback();

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return jp.i_2.a((UiAccountDevice) oldItem, (UiAccountDevice) newItem);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            UiAccountDevice oldDevice = (UiAccountDevice) oldItem;
            UiAccountDevice newDevice = (UiAccountDevice) newItem;
            // Identity rests on activation number alone, so a changed name or date on the same
            // activation counts as an update of that row, not a new row.
            return jp.i_2.a(oldDevice.activationNumber, newDevice.activationNumber);
        }
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach its three text views.
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintViewHolder binding;

        public DeviceViewHolder(ConstraintViewHolder binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}

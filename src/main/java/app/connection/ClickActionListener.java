/*
 * Dispatches a dialog button or list-item click to one of several actions chosen by kind, using
 * the two objects in target and owner that each branch casts to its own types. A mismatched pair
 * fails with ClassCastException on click. Kinds 0 to 3 and the default branch check and set a
 * shared Holder flag before acting, so only the first click among the listeners sharing that flag
 * takes effect. Kinds 4 to 7 act on every click.
 */
package app.connection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.collections2.CommentThreadAdapter;
import auth.DeviceAuthRequest;
import app.auth.DeviceAuthorizer;
import app.catalog.ui2.OrderTipsHost;
import app.reading.fragments.BaseController;
import app.settings.SettingsAllViewModel;
import app.settings.SettingsFragment;
import app.settings.UpdateServiceCoroutine;

import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ClickActionListener implements DialogInterface.OnClickListener {

    /**
     * Along with owner, holds the objects the selected branch casts; in the flag-guarded kinds
     * target is the Holder, whichever constructor was used.
     */
    public final Object target;
    public final Object owner;
    public final int kind;

    /**
     * Stores the first argument in target and the second in owner, so ConnectionErrorDialog's new
     * ClickActionListener(flag, this, 0) leaves the flag in target and the dialog in owner, as
     * case 0 expects.
     */
    public ClickActionListener(Object owner, Object target, int kind) {
        this.kind = kind;
        this.target = owner;
        this.owner = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0 -> {
                Holder flag = (Holder) target;
                ConnectionErrorDialog controller = (ConnectionErrorDialog) owner;
                jp.i_2.f(flag, "$flag");
                jp.i_2.f(controller, "this$0");
                Object value = flag.value;
                jp.i_2.e(value, "flag.value");
                // The flag is shared with the dialog's Cancel button and cancel listener, so
                // setting it first makes every later click on either button do nothing.
                if (!(boolean) value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    // retry() shows this dialog again while still offline; otherwise it calls the
                    // cancel callback, if one is set.
                    controller.retry();
                }
            }

            case 1 -> {
                OrderHelper obj = (OrderHelper) owner;
                Holder flag = (Holder) target;
                Objects.requireNonNull(obj);
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    obj.notifyListener(false);
                }
            }
            case 2 -> {
                DeviceAuthorizer obj = (DeviceAuthorizer) owner;
                Holder flag = (Holder) target;
                Objects.requireNonNull(obj);
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                }
            }
            case 3 -> {
                Holder flag = (Holder) target;
                DeviceAuthorizer.AuthCallback callback = (DeviceAuthorizer.AuthCallback) owner;
                if (!(boolean) flag.value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    // The callback must be a DeviceAuthRequest, which carries the authorizer, the
                    // three string arguments and the list indexed by id.
                    DeviceAuthRequest obj = (DeviceAuthRequest) callback;
                    DeviceAuthorizer device = obj.authorizer;
                    String email = obj.firstArg;
                    String pin = obj.secondArg;
                    String source = obj.thirdArg;
                    List list = obj.options;

                    Objects.requireNonNull(device);
                    // id is used as a position in options, so this kind suits only list-item
                    // clicks; a button id is negative and would throw IndexOutOfBoundsException.
                    String deviceName = (String) list.get(id);
                    device.authorizeDevice(email, pin, source, deviceName);
                }
            }
            case 4 -> {
                Consumer callback2 = (Consumer) target;
                EditText editText = (EditText) owner;
                // The dialog closes before the callback runs, and any exception the Consumer
                // throws is logged rather than rethrown.
                dialog.dismiss();
                try {
                    callback2.accept(editText.getText().toString());
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            case 5 -> {
                RecyclerView.ViewHolder holder = (CommentThreadAdapter.CommentHolder) target;
                String url = (String) owner;
                int i = CommentThreadAdapter.CommentHolder.NONE;

                Objects.requireNonNull(holder);
                dialog.dismiss();
                // If no app can handle the URL, startActivity throws ActivityNotFoundException,
                // which is caught and logged.
                try {
                    //Open URL in browser
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    holder.itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            case 6 -> {
                String[] options = (String[]) target;
                SettingsFragment settingsFragment = (SettingsFragment) owner;
                SettingsFragment.Companion companion = SettingsFragment.Companion;
                jp.i_2.f(options, "$options");
                jp.i_2.f(settingsFragment, "this$0");
                // id is the clicked row, so options must match the shown list; for example, id 2
                // selects options[2].
                String selectedName = options[id];

                SettingsAllViewModel viewModel = settingsFragment.getViewModel();
                Objects.requireNonNull(viewModel);
                jp.i_2.f(selectedName, "serviceName");
                // The coroutine runs on the IO dispatcher in the view model's scope, and launch
                // returns at once, so the description below is set before the update finishes.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateServiceCoroutine(viewModel, selectedName, null));
                settingsFragment.getBinding().sectionDebug.itemServiceName.setDescription(selectedName);
                dialog.dismiss();
            }

            // Theme chooser: the selection is stored and shown before the activity is
            // recreated, so the new screen sees the selected theme.
            case 7 -> {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                Activity activity = (FragmentActivity) owner;
                SettingsFragment.Companion companion = SettingsFragment.Companion;
                jp.i_2.f(settingsFragment, "this$0");
                jp.i_2.f(activity, "$it");
                settingsFragment.getViewModel().settingsRepository.setTheme(id);
                settingsFragment.getBinding().sectionReading.itemTheme.setDescription(settingsFragment.getViewModel().settingsRepository.getThemeName());
                dialog.dismiss();
                activity.recreate();
            }
            // Handles any kind not matched above: the dialog closes once, then the OrderTipsHost
            // controller is finished with code 0 and no data.
            default -> {
                Holder flag = (Holder) target;
                BaseController controller = (OrderTipsHost) owner;
                jp.i_2.f(flag, "$flag");
                jp.i_2.f(controller, "this$0");
                Object value = flag.value;
                jp.i_2.e(value, "flag.value");
                if (!(boolean) value) {
                    flag.value = Boolean.TRUE;
                    dialog.dismiss();
                    controller.finish(0, null);
                }
            }
        }
    }

    /**
     * Overload resolution picks this when the second argument's static type is Holder; the flag
     * still goes to target, so the flag-guarded branches read it the same way.
     */
    public ClickActionListener(Object owner, Holder flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = flag;
    }
}

/*
 * Two Rx callbacks chosen by kind. Kind 0 receives a map of services keyed by id with display
 * names as values. It drops those this device already has active for the user, then reports an
 * error, authorizes directly, or asks the user to pick. Any other kind stores a loaded newspaper
 * catalog or restores the previous one, reports it, and reloads if a refresh was requested.
 */
package app.auth;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.catalog2.CatalogRepository;
import app.connection.ClickActionListener;
import auth.DeviceAuthRequest;
import app.connection.Holder;
import app.connection.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceSelectionConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public ServiceSelectionConsumer(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    @Override // app.functions.Consumer2
    public final void accept(Object obj) {
        int i = this.kind;
        int i2 = 0;
        switch (i) {
            case 0:
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;
                String userName = (String) this.first;
                String password = (String) this.second;
                String serverKey = (String) this.third;
                HashMap<String, String> services = (HashMap) obj;
                Objects.requireNonNull(deviceAuthorizer);
                // A null map ends the flow: the pending request is cancelled and the owner is
                // disposed without any message.
                if (services == null) {
                    deviceAuthorizer.cancelPendingRequest();
                    new AuthorizationException("No Services");
                    deviceAuthorizer.dispose();
                    return;
                }
                ArrayList<String> eligibleServices = new ArrayList<>();
                Iterator<String> it2 = services.keySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    String str = it2.next();
                    Service service = deviceAuthorizer.serviceManager.getService(str);
                    // A key stays eligible unless the device already holds an enabled
                    // registered-user service whose title matches the user name ignoring case. For
                    // example, an enabled service titled "Ann" for user "ann" is excluded, while
                    // the same service when disabled is kept.
                    if (service == null || (!service.isRegisteredUser())) {
                        eligibleServices.add(str);
                    } else if (!service.title.equalsIgnoreCase(userName)) {
                        eligibleServices.add(str);
                    } else if (!service.enabled) {
                        eligibleServices.add(str);
                    }
                }
                deviceAuthorizer.cancelPendingRequest();
                // When every offered service is already active, the "already activated" message
                // ends the flow. If finishOnError is set, the owner disposes and reports false;
                // otherwise the error dialog shows. An empty map matches neither this branch nor
                // the single-service one, so it reaches the picker with no items.
                if (services.size() > 0 && eligibleServices.isEmpty()) {
                    String errorMessage = deviceAuthorizer.context.getString(R.string.error_user_name_is_already_activated);
                    if (deviceAuthorizer.finishOnError) {
                        new AuthorizationException(errorMessage);
                        deviceAuthorizer.dispose();
                        deviceAuthorizer.notifyResult(false, deviceAuthorizer.service);
                        return;
                    }
                    deviceAuthorizer.showErrorDialog(errorMessage);
                    return;
                } else if (eligibleServices.size() == 1) {
                    // Exactly one eligible service skips the picker and authorizes against it at
                    // once.
                    deviceAuthorizer.authorizeDevice(userName, password, serverKey, eligibleServices.get(0));
                    return;
                } else {
                    // Display names are built in eligibleServices order, and that same list goes
                    // to the selection listener.
                    String[] serviceNames = new String[eligibleServices.size()];
                    while (i2 < eligibleServices.size()) {
                        serviceNames[i2] = services.get(eligibleServices.get(i2));
                        i2++;
                    }
                    // The picker takes its context from the owner's authCallback; without one, the
                    // flow is disposed.
                    ErrorDialogCallback collectionPickerDialog = deviceAuthorizer.authCallback;
                    if (collectionPickerDialog != null) {
                        DeviceAuthRequest selectionListener = new DeviceAuthRequest(deviceAuthorizer, userName, password, serverKey, eligibleServices);
                        Context context = collectionPickerDialog.host.context;
                        // Each picker gets its own holder starting at false, which is passed to
                        // the item listener built with kind 3.
                        Holder<Boolean> handled = new Holder<>(Boolean.FALSE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        String title = context.getString(R.string.authorization_select_service);
                        builder.setTitle(title);
                        builder.setItems(serviceNames, new ClickActionListener(handled, selectionListener, 3));
                        builder.show();
                        return;
                    } else {
                        new AuthorizationException("serviceChooser is null");
                        deviceAuthorizer.dispose();
                        return;
                    }
                }
            default:
                List emptyCatalogResponse = (List) this.target;
                CatalogRepository this$0 = (CatalogRepository) this.first;
                Resource originalNewspapers = (Resource) this.second;
                Function1 completion = (Function1) this.third;
                List it3 = (List) obj;


                Intrinsics.checkNotNullParameter(emptyCatalogResponse, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(originalNewspapers, "$originalNewspapers");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                // The identity check against the sentinel list restores the previous catalog and
                // reports it. A null list updates nothing and skips completion.
                if(it3 == emptyCatalogResponse){
                    this$0.catalogState = originalNewspapers;
                    completion.invoke(originalNewspapers);
                }
                else if (it3!=null){
                    // Otherwise the new list is set into the current catalog state via
                    // success$default, and completion receives the updated state.
                    this$0.catalogState = Resource.success$default(this$0.catalogState, it3, false, 2, null);
                    completion.invoke(this$0.catalogState);
                }
                // A pending refresh flag is cleared before reloading, so it triggers only one
                // extra load.
                if(this$0.refreshRequested){
                    this$0.refreshRequested = false;
                    this$0.loadCatalog(completion);
                }
                break;
        }
    }

}

/*
 * A ViewModel that only stores three dependencies handed to its constructor. Each one is checked
 * for null up front, so the public final fields are never null after construction.
 */
package login2;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.DeviceIdProvider;

import app.books.BookAccountManager;

import app.connection.ServiceRepository;

public final class StartupViewModel extends ViewModel {

    public final BookAccountManager clientConfigRepository;
    public final ServiceRepository serviceManager;
    public final DeviceIdProvider generalInfo;

    public StartupViewModel(BookAccountManager clientConfigRepository, ServiceRepository serviceManager, DeviceIdProvider generalInfo) {
        // Intrinsics.checkNotNullParameter throws at construction if any argument is null.
        Intrinsics.checkNotNullParameter(clientConfigRepository, "clientConfigRepository");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        this.clientConfigRepository = clientConfigRepository;
        this.serviceManager = serviceManager;
        this.generalInfo = generalInfo;
    }
}

/*
 * Holds one account-settings migration: a name, a target Service, and the app's
 * accountSettingsMigrations list read at construction. getTarget throws until target is set.
 */
package catalog.loader;

import com.evsanor.pressreader.android.core.Service;

import app.di3.PressReaderApp;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AccountMigrationState {

    public String name;
    public Service target;

    public final ArrayList migrations = PressReaderApp.getInstance().accountSettingsMigrations;

    public final Service getTarget() {
        Service service = this.target;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("to");
            throw null;
        }
        return service;
    }
}

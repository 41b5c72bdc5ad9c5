/*
 * Immutable value holder for one menu entry: an item id, an optional navigation button name, an
 * int title, an icon pair and a four-argument callback taking a RouterFragment, a Service, a
 * Boolean and a String. equals and hashCode cover all five fields. Two entries built from the same
 * values are equal only if their callback objects are also equal.
 */
package app.fragments;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import app.navigation.NavigationBarController;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultMenuItem {
    public final int itemId;
    public final NavigationBarController.ButtonName navButtonName;
    public final int title;
    public final MenuIcon icon;
    public final Function4<RouterFragment, Service, Boolean, String, Unit> action;

    public DefaultMenuItem(int itemId, NavigationBarController.ButtonName buttonName, int title, MenuIcon menuIcon, Function4<? super RouterFragment, ? super Service, ? super Boolean, ? super String, Unit> action) {
        this.itemId = itemId;
        this.navButtonName = buttonName;
        this.title = title;
        this.icon = menuIcon;
        // The cast from the ? super wildcard type is sound, because a function that accepts
        // supertypes of these arguments also accepts the arguments themselves; because of erasure
        // it is unchecked at runtime.
        this.action = (Function4<RouterFragment, Service, Boolean, String, Unit>) action;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with multiplier 31, starting from itemId. A null navButtonName
        // contributes 0, but icon and action are dereferenced directly, so hashCode throws
        // NullPointerException if either is null.
        int hashCode = Integer.hashCode(this.itemId) * 31;
        NavigationBarController.ButtonName buttonName = this.navButtonName;
        int buttonHash = (hashCode + (buttonName == null ? 0 : buttonName.hashCode())) * 31;
        int titleHash = android.support.v4.media.b_2.b(this.title, buttonHash, 31);
        int iconHash = (this.icon.hashCode() + titleHash) * 31;
        return this.action.hashCode() + iconHash;
    }

    @Override
    public final String toString() {
        StringBuilder create = android.support.v4.media.b_2.f("DefaultMenuItem(id=");
        create.append(this.itemId);
        create.append(", navButtonName=");
        create.append(this.navButtonName);
        create.append(", title=");
        create.append(this.title);
        create.append(", icon=");
        create.append(this.icon);
        create.append(", action=");
        create.append(this.action);
        create.append(')');
        return create.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultMenuItem)) {
            return false;
        }
        DefaultMenuItem defaultMenuItem = (DefaultMenuItem) obj;
        if (this.itemId != defaultMenuItem.itemId) {
            return false;
        }
        // Reference comparison is enough because ButtonName is an enum, as its unqualified switch
        // cases show; two null names also count as equal. icon and action below use a null-safe
        // comparison.
        if (this.navButtonName != defaultMenuItem.navButtonName) {
            return false;
        }
        if (this.title != defaultMenuItem.title) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, defaultMenuItem.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.action, defaultMenuItem.action)) {
            return false;
        }
        return true;
    }
}

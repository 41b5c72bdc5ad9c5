/*
 * Immutable value holding one device of an account for the UI: its activation number, client
 * number, client name, last activity time, and whether it is the current device. equals, hashCode
 * and toString all cover the same five fields. Instances with equal fields therefore match as keys
 * in hash-based collections.
 */
package ui.account;

import android.support.v4.media.b_2;

import androidx.appcompat.widget.i0_2;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class UiAccountDevice {
    public final String activationNumber;
    public final String clientName;
    public final String clientNumber;
    public final boolean isCurrentDevice;
    public final Date lastActiveAt;

    /**
     * The three strings must be non-null, and Intrinsics checks this at construction.
     */
    public UiAccountDevice(String activationNumber, String clientNumber, String clientName, Date lastActiveAt, boolean isCurrentDevice) {
        Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        Intrinsics.checkNotNullParameter(clientName, "clientName");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same five fields that equals compares, in declaration order,
        // with isCurrentDevice added last as 1 or 0.
        return (this.isCurrentDevice ? 1 : 0) + ((this.lastActiveAt.hashCode() + i0_2.b(this.clientName, i0_2.b(this.clientNumber, this.activationNumber.hashCode() * 31, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "UiAccountDevice(activationNumber=" followed by each remaining
        // field as name=value, separated by commas.
        StringBuilder f = b_2.f("UiAccountDevice(activationNumber=");
        f.append(this.activationNumber);
        f.append(", clientNumber=");
        f.append(this.clientNumber);
        f.append(", clientName=");
        f.append(this.clientName);
        f.append(", lastActiveAt=");
        f.append(this.lastActiveAt);
        f.append(", isCurrentDevice=");
        return b_2.d(f, this.isCurrentDevice, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiAccountDevice)) {
            return false;
        }
        UiAccountDevice uiAccountDevice = (UiAccountDevice) obj;
        // Intrinsics.areEqual compares the dates by Date.equals, so two devices match only if
        // their last activity times agree to the millisecond.
        return Intrinsics.areEqual(this.activationNumber, uiAccountDevice.activationNumber) && Intrinsics.areEqual(this.clientNumber, uiAccountDevice.clientNumber) && Intrinsics.areEqual(this.clientName, uiAccountDevice.clientName) && Intrinsics.areEqual(this.lastActiveAt, uiAccountDevice.lastActiveAt) && this.isCurrentDevice == uiAccountDevice.isCurrentDevice;
    }
}

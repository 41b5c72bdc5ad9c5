/*
 * Parcelable record of one device registered to an account, holding three strings and two Long
 * timestamps; DeviceLimitException carries lists of these in its Bundle.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format: createFromParcel reads three strings and then two
     * longs in the same order, so reordering either side corrupts every field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(activationNumber)
        out.writeString(clientNumber)
        out.writeString(clientName)
        out.writeLong(lastActiveAt)
        out.writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = AccountDeviceCreator()
    }

    class AccountDeviceCreator : Creator<AccountDevice> {
        override fun createFromParcel(parcel: Parcel): AccountDevice {
            // A null string in the parcel makes the !! throw NullPointerException rather than
            // build a device with missing text.
            return AccountDevice(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): kotlin.Array<AccountDevice?> {
            return arrayOfNulls(size)
        }

    }

}

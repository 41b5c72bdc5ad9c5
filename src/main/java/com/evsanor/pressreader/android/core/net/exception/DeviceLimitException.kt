/*
 * A ResponseException that also carries the account's devices and username, packed into a Bundle
 * under the keys "devices" and "username".
 */
package com.evsanor.pressreader.android.core.net.exception

import android.os.Bundle

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

class DeviceLimitException(
    statusCode: Int,
    message: String?,
    devices: ArrayList<AccountDevice>?,
    username: String?
) : ResponseException(statusCode, message) {

    val extras: Bundle = Bundle().apply {
        putParcelableArrayList("devices", devices)
        putString("username", username)
    }

}

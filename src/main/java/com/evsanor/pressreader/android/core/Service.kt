/*
 * Holds one service account: its ids, display texts, URLs, account type, flags and the
 * subscription and trial state loaded for it. setOptedOut, setOffline, updateUrl and
 * applyInternalRefNumber set the in-memory value and also write it to the "services" preferences
 * under a key built from the name, so the name must be set before any of them runs. The object
 * travels as a Parcelable: writeToParcel and CREATOR use one fixed field order, and unparcelling
 * goes through those setters, so it writes preferences too. Equality and hashing use serviceId
 * alone.
 */
package com.evsanor.pressreader.android.core

import app.quasalio.DqActivation
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.di3.PressReaderApp
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import app.connection.SubscriptionState
import logging.Logger

class Service() : Parcelable {
    @JvmField
    var serviceId: Long = 0
    /**
     * Left uninitialised until setName or unparcelling sets it; getName before that throws
     * UninitializedPropertyAccessException, and every preference key here is built from it.
     */
    private lateinit var name: String
    var displayName: String? = null
    @JvmField
    var host: String? = null
    @JvmField
    var domain: String? = null
    @JvmField
    var iconUrl: String? = null
    @JvmField
    var type: AccountType? = null
    @JvmField
    var title: String? = null
    @JvmField
    var subtitle: String? = null
    /**
     * Also lateinit, and writeToParcel reads it through getActivationId, so a Service is only
     * parcelled after its activation id is set.
     */
    private lateinit var activationId: String

    @JvmField
    var deviceId: String? = null
    @JvmField
    var url: String? = null
    @JvmField
    var lastUpdated: Long = 0
    @JvmField
    var altName: String? = null
    @JvmField
    var label: String? = null
    @JvmField
    var category: String? = null
    @JvmField
    var timestamp: Long = 0

    @JvmField
    var enabled: Boolean = true

    @JvmField
    var userInfo: UserInfo? = null
    /**
     * Only the fallback copy: getInternalRefNumber returns the stored preference when there is
     * one.
     */
    private var internalRefNumber: String? = null
    @JvmField
    var active: Boolean = false
    @JvmField
    var subscriptionInfo: SubscriptionState? = null
    @JvmField
    var trialEligibility: TrialEligibilityResponse? = null


    enum class AccountType private constructor() {
        RegisteredUser,
        DeviceAccount,
    }

    fun markUpdated() {
        this.lastUpdated = System.currentTimeMillis()
    }

    @JvmField
    var optedOut: Boolean = false

    fun setOptedOut(x: Boolean) {
            optedOut = x
            try {
                // For a service named "Foo" the key is "Foo_optout". If any link in the safe-call
                // chain is null, nothing is stored; a thrown error is logged, and the field keeps
                // the new value either way.
                PressReaderApp.getInstance()?.serverConfig?.getNamedPreferences("services")?.edit()?.putBoolean("${getName()}_optout", x)?.apply()
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }
    @JvmField
    var offline: Boolean = false

    fun setOffline(y: Boolean) {
            offline = y
            try {
                // Same scheme as the opt-out flag, with the key suffix "_offline".
                PressReaderApp.getInstance()?.serverConfig?.getNamedPreferences("services")?.edit()?.putBoolean("${getName()}_offline", y)?.apply()
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }

    var isSponsored: Boolean = false

    /** Whether the device's advertising and vendor ids may be sent for this service; nothing turns it on. */
    var isTrackingEnabled: Boolean = false

    /** A service that serves only documents (the hub's document sections); no service of this version is one. */
    @JvmField
    var documentService: Boolean = false

    /** The flag that the ServicePair predicates of app.dispatch3 test on the added service; nothing sets it. */
    @JvmField
    var extra: Boolean = false

    /** The offline (hotspot-only) service, under the name the issue screen reads it by. */
    val isMirovik: Boolean
        get() = offline

    fun getActivationId(): String {
        return activationId
    }

    fun getName(): String {
        return name
    }

    fun setName(value: String) {
        name = value
    }

    fun setActivationId(value: String) {
        activationId = value
    }

    /**
     * The first non-empty of label, then title, then altName; for example, label "" and title
     * "Daily" give "Daily". altName is returned as it is, even when it is null or empty.
     */
    val preferredTitle: String?
        get() = if (!TextUtils.isEmpty(label)) {
            label
        } else if (!TextUtils.isEmpty(title)) {
            title
        } else {
            altName
        }

    fun isRegisteredUser(): Boolean {
        return type === AccountType.RegisteredUser
    }

    fun isDeviceAccount(): Boolean {
        return type === AccountType.DeviceAccount
    }

    /** Whether the subscription state last loaded for this service is a subscription; none loaded: no. */
    fun isSubscribed(): Boolean = subscriptionInfo?.isSubscribed() == true

    @JvmField
    var installVersionAllowed: Boolean = false

    fun canInstallVersion(): Boolean = installVersionAllowed

    /** A device account, not signed in as a registered user. */
    val isAnonymous: Boolean
        get() = type === AccountType.DeviceAccount

    val isPressDisplay: Boolean
        get() = getName() == "PressDisplay.com"

    fun getDisplayNameOrName(): String {
        return displayName ?: getName()
    }

    // The stored value takes precedence over the in-memory one
    fun getInternalRefNumber(): String? {
        // If no value is stored under the key, the in-memory value is the default; if reading
        // throws, it is logged and the in-memory value is returned.
        return try {
            PressReaderApp.getInstance().applicationContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .getString("${getName()}_internalRefNumber", internalRefNumber)
        } catch (e: Throwable) {
            Logger.error(e)
            internalRefNumber
        }
    }

    fun getId(): Long = serviceId

    fun getServiceId(): Long = serviceId

    fun getSubscriptionInfo(): SubscriptionState? = subscriptionInfo

    /** The request target of this service, in the form DqActivationRequest takes. */
    fun getServerUrl(): DqActivation = toModel()

    fun isAdvertisingIdAllowed(): Boolean = isTrackingEnabled

    /** An access value: only what the server grants, never set here. */
    var isFree: Boolean = false

    val isExpired: Boolean
        get() = subscriptionInfo?.isExpired() == true

    fun toModel(): DqActivation {
        return DqActivation(this.getName(), this.title, this.subtitle, this.url, this.enabled)
    }
    fun updateUrl(m: String?) {
        url = m
        try {
            // Key suffix "_url"; a null m is passed to putString as it stands.
            PressReaderApp.getInstance()?.serverConfig?.getNamedPreferences("services")?.edit()?.putString("${getName()}_url", m)?.apply()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(getName())
        // The displayName slot receives getDisplayNameOrName, so a null displayName comes back
        // from the parcel equal to the name.
        dest.writeString(getDisplayNameOrName())
        dest.writeString(host)
        dest.writeString(domain)
        dest.writeString(iconUrl)
        if (type != null) {
            // The ordinal is written, so reordering AccountType changes how parcelled values are
            // read back.
            dest.writeInt(type!!.ordinal)
        } else {
            // -1 marks a null type; createFromParcel maps any negative value back to null.
            dest.writeInt(-1)
        }

        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(getActivationId())
        dest.writeString(deviceId)
        dest.writeString(url)
        dest.writeInt(if (optedOut) 1 else 0)
        dest.writeLong(lastUpdated)
        dest.writeString(altName)
        dest.writeString(label)
        dest.writeString(category)
        dest.writeLong(timestamp)
        // A null userInfo is written as an empty string rather than null.
        dest.writeString(if (userInfo != null) userInfo!!.toJson().toString() else "")
        // Writes the value the getter resolves, the stored preference before the in-memory copy.
        dest.writeString(getInternalRefNumber())
    }

    override fun hashCode(): Int {
        // Truncates to the low 32 bits, so ids 5 and 4294967301 share a hash but stay unequal;
        // equal ids always give equal hashes, as equals requires.
        return serviceId.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance never equals a plain Service.
        if (other == null || Service::class.java != other.javaClass) return false

        val service = other as Service?

        return serviceId == service!!.serviceId
    }

    override fun toString(): String {
        return getDisplayNameOrName()
    }

    companion object {
        @JvmStatic fun applyInternalRefNumber(service: Service, t: String?) {
            // The in-memory copy is set before the write, so it stays in place when the write
            // fails.
            service.internalRefNumber = t;
            try {
                PressReaderApp.getInstance().applicationContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putString("${service.getName()}_internalRefNumber", t)
                        .apply()
            } catch (e: Exception) {
                Logger.error(e);
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Service?> = object : Parcelable.Creator<Service?> {
            // The reads must follow writeToParcel's order exactly; one read out of place shifts
            // every field after it.
            override fun createFromParcel(`in`: Parcel): Service? {
                val service = Service()
                service.serviceId = `in`.readLong()
                // A null string leaves name uninitialised, and the updateUrl and setOptedOut calls
                // below then build their keys from it.
                `in`.readString()?.let {
                    service.name = it
                }

                service.displayName = `in`.readString()
                service.host = `in`.readString()
                service.domain = `in`.readString()
                service.iconUrl = `in`.readString()
                val typeOrdinal = `in`.readInt()
                // Ordinal 1 gives DeviceAccount and -1 gives null.
                service.type = if (typeOrdinal >= 0) AccountType.entries[typeOrdinal] else null
                service.title = `in`.readString()
                service.subtitle = `in`.readString()
                `in`.readString()?.let {
                    service.activationId = it
                }
                service.deviceId = `in`.readString()
                // updateUrl also writes "<name>_url" to the preferences; setOptedOut below does
                // the same for the opt-out flag.
                service.updateUrl(`in`.readString())
                service.setOptedOut(`in`.readInt() == 1)
                service.lastUpdated = `in`.readLong()
                service.altName = `in`.readString()
                service.label = `in`.readString()
                service.category = `in`.readString()
                service.timestamp = `in`.readLong()
                // A UserInfo is always built, even from the empty string written for a null one,
                // so userInfo is never null after unparcelling.
                service.userInfo = UserInfo(`in`.readString())
                // Stores the read value in memory and under "<name>_internalRefNumber" in the
                // preferences.
                applyInternalRefNumber(service, `in`.readString())
                return service
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }
    }
}

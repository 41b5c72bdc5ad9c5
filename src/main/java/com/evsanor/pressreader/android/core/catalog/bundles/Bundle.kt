/*
 * Models a purchasable bundle of newspapers that is passed between Android components as a
 * Parcelable. Period strings such as "3m" drive three derived views: a Period category, an
 * issues-per-year count, and a date-window check that isActiveOn makes through addDuration.
 * Coverage comes from the NewspaperBundleInfo list, where the cid "all" acts as a wildcard for
 * every title. writeToParcel and the Parcel constructor must keep the same field order, and only
 * the fields written there survive the round trip.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.iap.IapProduct
import app.catalog.CachedEntry
import app.dates.DateFormats
import app.connection.Period
import java.util.Calendar
import java.util.Date

class Bundle : CachedEntry, Parcelable {

    @JvmField
    var id: Long = 0

    var idString = "0"
    @JvmField var serviceId: Long = 0
    @JvmField var cid: String? = null

    @JvmField
    var name: String? = null
    @JvmField
    var minPeriod: String? = null
    @JvmField
    var period: String? = null
    @JvmField
    var periodCount: Int? = null
    @JvmField
    var code: String? = null
    @JvmField
    var periodUnit: String? = null
    @JvmField
    var isFree = false
    @JvmField
    var isLocked = false
    @JvmField
    var isNew = false
    @JvmField
    var isFeatured = false
    @JvmField
    var expiryDate: Date? = null
    @JvmField
    var sortOrder = 0
    @JvmField
    var subtitle: String? = null
    @JvmField
    var description: String? = null
    @JvmField
    var displayName: String? = null
    @JvmField
    var price: String? = null
    var extra: String? = null
    /**
     * The value -1 marks a price that has not been parsed yet; getPrice fills it on the first
     * call.
     */
    var priceValue: Float? = -1f
    @JvmField
    var isSelected = false
    var isSubscribed: Boolean? = null
    @JvmField
    var hasAllCids = false
    var isPromoted = false
    @JvmField
    var count = 0
    @JvmField var iapProduct: IapProduct? = null
    // Formatted store price of the bundle's product; set once product details are loaded.
    @JvmField var priceText: String? = null
    // Token of the owned store purchase this bundle stands for, if any.
    var purchaseToken: String? = null

    /**
     * Computed once on first read, so a later change to iapProduct does not change this value.
     */
    val productId: String? by lazy {
        iapProduct?.title
    }

    enum class  AccessType{
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }
    @JvmField
    var accessType = AccessType.Undefined

    @JvmField var newspapers = ArrayList<Any>()
    /**
     * Delegates to newspapers, so reading or assigning items reads or replaces that same list.
     */
    var items by this::newspapers

    constructor()

    /**
     * Returns the current time moved by value units of the scale letter, or null for any other
     * letter; for example, (3, "m") gives three months from now, and a negative value moves the
     * time back.
     */
    fun addDuration(value: Int, scale: String): Date? {
        val calendar = Calendar.getInstance()
        val field: Int = when (scale) {
            "y" -> Calendar.YEAR
            "m" -> Calendar.MONTH
            "d" -> Calendar.DAY_OF_YEAR
            "h" -> Calendar.HOUR
            else -> return null
        }
        calendar.time = Date()
        calendar.add(field, value)
        return calendar.time
    }

    private var cids = ArrayList<String?>()
    @JvmField var newspaperInfos = ArrayList<NewspaperBundleInfo>()
    /**
     * Delegates to newspaperInfos, which the Parcel constructor fills through infos.
     */
    var infos by this::newspaperInfos

    /**
     * Skips the "all" wildcard entry, so a bundle that covers everything can return an empty list.
     */
    fun getCids(): List<String> {
        val cids = ArrayList<String>()
        for (p in infos) {
            if (p.cid != "all") cids.add(p.cid)
        }
        return cids
    }

    val descriptionText: String
        get() = displayName ?: ""

    /**
     * Maps the fixed periods to a count; for example, "3m" gives Quarterly and so 3. Any other
     * period, including the weekly ones, falls back to periodCount or 1.
     */
    val issuesPerYear: Int
        get() {
            val periodTypeCurrent = periodType
            return when {
                periodTypeCurrent == Period.Monthly -> 1
                periodTypeCurrent==Period.Quarterly -> 3
                periodTypeCurrent==Period.HalfYearly -> 6
                periodTypeCurrent==Period.Yearly -> 12
                periodTypeCurrent==Period.BiYearly -> 24
                else -> periodCount ?: 1
            }
        }

    /**
     * Matches exact strings only, so a null period or an unlisted one such as "2m" becomes Months.
     */
    val periodType: Period
        get() = when {
            period.equals("1m") -> {
                Period.Monthly
            }
            period.equals("3m") -> {
                Period.Quarterly
            }
            period.equals("6m") -> {
                Period.HalfYearly
            }
            period.equals("12m") -> {
                Period.Yearly
            }
            period.equals("24m") -> {
                Period.BiYearly
            }
            period.equals("14d") -> {
                Period.BiWeekly
            }
            period.equals("7d") -> {
                Period.Weekly
            }
            else -> {
                Period.Months
            }
        }

    /**
     * True when the flag is set or when any info entry carries the "all" cid.
     */
    fun hasAllCids(): Boolean {
        if (hasAllCids) return true

        for (info in infos) {
            if (info.cid == "all") return true
        }
        return false
    }

    /**
     * The "all" wildcard is checked first, so such a bundle contains every cid; otherwise a match
     * with any one of the arguments is enough.
     */
    fun containsCid(vararg cid: String?): Boolean {
        for (info in infos) {
            if (info.cid == "all") return true
        }
        for (info in infos) {
            if (cid.contains(info.cid)) return true
        }
        return false
    }

    /**
     * A null date always counts as active. Both checks are measured from the current time: for
     * example, minPeriod "1m" fails any date earlier than one month from now, and period "12m"
     * fails any date later than one year from now.
     */
    fun isActiveOn(date: Date?): Boolean {
        if (date == null) return true
        // Group 1 is a signed number and group 2 is the unit letters, so "-6m" gives -6 and "m";
        // an unknown unit makes addDuration return null, and that check is skipped.
        val periodReg = Regex("(-?\\d+)(\\w+)")
        if (minPeriod != null) {
            val minPeriodNumeric = periodReg.find(minPeriod!!)
            if (minPeriodNumeric != null) {
                val minPeriodTime = addDuration(
                    minPeriodNumeric.groupValues[1].toInt(),
                    minPeriodNumeric.groupValues[2]
                )
                if (minPeriodTime != null && minPeriodTime > date) return false
            }
        }
        if (period != null) {
            val periodNumeric = periodReg.find(period!!)
            if (periodNumeric != null) {
                val periodTime = addDuration(
                    periodNumeric.groupValues[1].toInt(),
                    periodNumeric.groupValues[2]
                )

                if (periodTime != null && periodTime < date) return false
            }
        }
        return true
    }

    /**
     * Parses price only while priceValue still holds -1 and reuses the cached value after that; a
     * parse exception stores 0, which is then cached as well.
     */
    fun getPrice(): Float {
        try {
            if (priceValue == -1f) priceValue = DateFormats.parseFloat(price)
        } catch (e: Exception) {
            priceValue = 0f
        }
        return priceValue ?: 0f
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(idString)
        dest.writeString(code)
        // Stored as the ordinal, so reordering AccessType changes how stored parcels read back.
        dest.writeInt(accessType.ordinal)
        dest.writeString(name)
        dest.writeString(minPeriod)
        // A null periodCount is written as 0 and comes back as 0, not null.
        dest.writeInt(periodCount ?: 0)
        dest.writeString(periodUnit)
        dest.writeByte((if (isFree) 1 else 0).toByte())
        dest.writeByte((if (isLocked) 1 else 0).toByte())
        dest.writeByte((if (isNew) 1 else 0).toByte())
        dest.writeByte((if (isFeatured) 1 else 0).toByte())
        dest.writeInt(sortOrder)
        dest.writeString(subtitle)
        dest.writeString(description)
        // writeValue keeps a null isSubscribed distinct from false.
        dest.writeValue(isSubscribed)
        dest.writeByte((if (isPromoted) 1 else 0).toByte())
        dest.writeInt(count)
        // The value -1 stands for a missing expiry date.
        dest.writeLong(if (null == expiryDate) -1 else expiryDate!!.time)
        dest.writeString(price)
        dest.writeString(displayName)
        dest.writeStringList(cids)
        dest.writeTypedList(infos)
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so any change to one must be
     * mirrored in the other.
     */
    protected constructor(`in`: Parcel) {
        id = `in`.readLong()
        idString = `in`.readString() ?: "0"
        code = `in`.readString()
        accessType = AccessType.values()[`in`.readInt()]
        name = `in`.readString()
        minPeriod = `in`.readString()
        periodCount = `in`.readInt()
        periodUnit = `in`.readString()
        // period itself is not parcelled; it is rebuilt from the count and the unit, so 3 and "m"
        // give "3m".
        period = periodCount.toString() + periodUnit
        isFree = `in`.readByte().toInt() != 0
        isLocked = `in`.readByte().toInt() != 0
        isNew = `in`.readByte().toInt() != 0
        isFeatured = `in`.readByte().toInt() != 0
        sortOrder = `in`.readInt()
        subtitle = `in`.readString()
        description = `in`.readString()
        isSubscribed = `in`.readValue(Boolean::class.java.classLoader) as? Boolean
        isPromoted = `in`.readByte().toInt() != 0
        count = `in`.readInt()
        val tmpExpiryDate = `in`.readLong()
        expiryDate =
            if (tmpExpiryDate == -1L) null else Date(tmpExpiryDate)
        price = `in`.readString()
        displayName = `in`.readString()
        `in`.readStringList(cids as MutableList<String>)
        `in`.readTypedList(infos, NewspaperBundleInfo.CREATOR)
    }

    fun getName() = name

    fun getDisplayName() = displayName

    fun isFree() = isFree

    fun getHasAllCids() = hasAllCids

    fun isPrepaidIssueDateList(): Boolean {
        return accessType == AccessType.PrepaidIssueDateList
    }

    companion object {
        /**
         * Parcelable needs this static CREATOR to rebuild bundles from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Bundle> = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(source: Parcel): Bundle {
                return Bundle(source)
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}

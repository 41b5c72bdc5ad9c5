/*
 * Describes one title's entry in a bundle, built either from SAX XML attributes or from a Parcel.
 * The attribute constructor fills cid, price, flags, issue date and weekday, with fallbacks, while
 * name and period keep their defaults. writeToParcel and the Parcel constructor must keep the same
 * order, and copy gives a shallow field-by-field copy.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog.CachedEntry
import org.xml.sax.Attributes
import app.dates.DateFormats
import app.connection.Period
import java.text.ParseException
import java.util.Date

@Suppress("UNCHECKED_CAST", "UNCHECKED_CAST", "UNCHECKED_CAST", "UNCHECKED_CAST")
 class NewspaperBundleInfo : CachedEntry, Parcelable, Cloneable {

    constructor(attributes: Attributes) {
        cid = attributes.getValue("cid")
        price = DateFormats.parseFloat(attributes.getValue("price"))
        applyToSections = DateFormats.parseBoolean(attributes.getValue("apply-to-sections"))
        isExclude = DateFormats.parseBoolean(attributes.getValue("is-exclude"))

        try {
            val oDate = attributes.getValue("issue-date")
            // A missing attribute and a parse failure both fall back to the current time.
            issueDate = if (oDate == null) Date() else DateFormats.dateFormat.parse(oDate)
        } catch (e: ParseException) {
            issueDate = Date()
        }

        issueWeekdays = try {
            // A missing attribute becomes "", which valueOf rejects just like an unknown or
            // differently cased name, so all of these end as Empty.
            IssueWeekday.valueOf(attributes.getValue("issue-weekdays") ?: "")
        } catch (e: IllegalArgumentException) {
            IssueWeekday.Empty
        }
    }

    var name: String = ""
    /**
     * Both constructors set this field, and reading it before it is set throws.
     */
    lateinit var cid: String
    var price: Float = 0F
    var applyToSections: Boolean = false
    var isExclude: Boolean = false
    lateinit var issueDate: Date

    enum class IssueWeekday {
        Empty,
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        AllDays,
    }

    var issueWeekdays: IssueWeekday = IssueWeekday.Empty

    var period: Period? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(cid)
            writeString(name)
            writeFloat(price)
            writeByte(if (applyToSections) 1 else 0)
            writeByte(if (isExclude) 1 else 0)
            writeLong(issueDate.time)
            writeInt(issueWeekdays.ordinal)
            // The value -1 marks a null period, and the reader turns it back into null through
            // getOrNull.
            writeInt(period?.ordinal ?: -1)
        }
    }

    /**
     * Object.clone copies fields shallowly, so a copy shares the same issueDate instance.
     */
    public override fun clone() = super.clone()

    fun copy() = clone() as NewspaperBundleInfo

    constructor(parcel: Parcel) {
        cid = parcel.readString().orEmpty()
        name = parcel.readString().orEmpty()
        price = parcel.readFloat()
        applyToSections = parcel.readByte() != 0.toByte()
        isExclude = parcel.readByte() != 0.toByte()
        issueDate = Date(parcel.readLong())
        // Indexed directly by ordinal, so the enum order must stay the same between writing and
        // reading.
        issueWeekdays = IssueWeekday.values()[parcel.readInt()]
        period = Period.values().getOrNull(parcel.readInt())
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperBundleInfoCreator()
    }

    class NewspaperBundleInfoCreator : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel) = NewspaperBundleInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NewspaperBundleInfo>(size)
    }
}

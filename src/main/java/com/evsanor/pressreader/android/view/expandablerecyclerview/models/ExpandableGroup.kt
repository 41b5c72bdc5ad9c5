/*
 * Holds a title and a fixed list of Parcelable items, and can itself be sent through a Parcel. It
 * writes the title, then the item count, then each item. GroupCreator reads them back in that same
 * order. Two groups are equal when both title and items match.
 */
package com.evsanor.pressreader.android.view.expandablerecyclerview.models

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class ExpandableGroup<out T>(@JvmField val title: String, @JvmField val items: List<T>) : Parcelable where T : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpandableGroup<*>) return false

        if (title != other.title) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExpandableGroup(title=$title, items=$items)"
    }

    /**
     * The write order here must match the read order in createFromParcel, or the fields are read
     * misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(items.size)
        for (parcelable in items) {
            out.writeParcelable(parcelable, flags)
        }
    }

    val itemCount: Int
        get() {
            return items.size
        }

    /**
     * Always rebuilds an ExpandableGroup of Parcelable, whatever T the group had when it was
     * written.
     */
    class GroupCreator : Parcelable.Creator<ExpandableGroup<*>> {
        override fun createFromParcel(parcel: Parcel): ExpandableGroup<*> {
            val name = parcel.readString()
            val size = parcel.readInt()
            val items = ArrayList<Parcelable>(size)
            for (i in 0 until size) {
                // Uses ExpandableGroup's class loader to resolve the concrete item classes stored
                // in the parcel.
                val `object` = parcel.readParcelable<Parcelable>(ExpandableGroup::class.java.classLoader)
                items.add(`object`)
            }
            return ExpandableGroup(name, items)
        }

        override fun newArray(i: Int): Array<ExpandableGroup<*>?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpandableGroup<*>> = GroupCreator()
    }
}

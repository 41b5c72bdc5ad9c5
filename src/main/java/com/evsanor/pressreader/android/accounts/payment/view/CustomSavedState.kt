/*
 * Carries a sparse array of per-child parcelable states next to the view state that the superclass
 * already saves. writeToParcel writes the superclass part first and the array second. Both Parcel
 * constructors read back in that same order. The CREATOR field is how Android rebuilds the object
 * when a view is restored.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class CustomSavedState : View.BaseSavedState {

    var savedStates: SparseArray<Parcelable?>? = null

    constructor(parcelable: Parcelable?) : super(parcelable)

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // savedStates has to be set before writing, because casting a null value to this non-null
        // type throws instead of writing an empty array.
        out.writeSparseArray(savedStates as SparseArray<Any>)
    }

    constructor(source: Parcel) : super(source) {
        // super(source) has already consumed the superclass state, so the next item in the parcel
        // is the array.
        savedStates = source.readSparseArray(CustomSavedState::class.java.classLoader)
    }

    constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
        // The superclass gets the supplied loader, but the array is still read with this class's
        // own loader.
        savedStates = source.readSparseArray(CustomSavedState::class.java.classLoader)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSavedState> =
            object : Parcelable.ClassLoaderCreator<CustomSavedState> {
                override fun createFromParcel(source: Parcel): CustomSavedState {
                    return CustomSavedState(source)
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader): CustomSavedState {
                    return CustomSavedState(source, loader)
                }

                override fun newArray(size: Int): Array<CustomSavedState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

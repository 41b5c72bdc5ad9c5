/*
 * Exposes a mutable LiveData of AnchoredFilterBase load state that implementers write and
 * observers read.
 */
package app.filter2;

import androidx.lifecycle.MutableLiveData;

import app.popup.filter.AnchoredFilterBase;

public interface FilterStateSource {
    MutableLiveData<AnchoredFilterBase> getLoadState();
}

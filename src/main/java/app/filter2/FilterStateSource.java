package app.filter2;

import androidx.lifecycle.h0_2;

import app.popup.filter.AnchoredFilterBase;

/**
 * Exposes the live anchored-filter state for observers.
 */
public interface FilterStateSource {
    h0_2<AnchoredFilterBase> getLoadState();
}

/*
 * ViewModel holding two insertion-ordered maps, cache and pending, that survive configuration
 * changes.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;

public final class CacheViewModel extends ViewModel {
    public LinkedHashMap cache = new LinkedHashMap<>();

    public LinkedHashMap pending = new LinkedHashMap<>();
}

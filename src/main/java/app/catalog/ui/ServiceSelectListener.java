/*
 * Pushes the service chosen in a spinner into the view model's selectedService LiveData, taking
 * the service at the chosen position in the backing ArrayAdapter.
 */
package app.catalog.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.filter2.PublicationViewModel;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceSelectListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter<Service> adapter;
    public final PublicationViewModel viewModel;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // postValue delivers on the main thread later, so observers do not see the value inside
        // this callback. If several selections post before dispatch, only the last is delivered.
        this.viewModel.selectedService.postValue(this.adapter.getItem(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public ServiceSelectListener(ArrayAdapter<Service> arrayAdapter, PublicationViewModel publicationViewModel) {
        this.adapter = arrayAdapter;
        this.viewModel = publicationViewModel;
    }
}

/*
 * Action holding a view, a lifecycle owner and a PublicationViewModel, run with no arguments.
 * removeObservers affects only observers tied to this owner, so observers that other owners
 * registered on issuesResult stay in place.
 */
package app.publications2;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import app.filter2.PublicationViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Removes all observers that the owner has on the latest issues.
 */
public final class PublicationDetailsAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationDetailsView view;

    public final LifecycleOwner owner;

    public final PublicationViewModel viewModel;

    public PublicationDetailsAction(PublicationDetailsView view, LifecycleOwner owner, PublicationViewModel viewModel) {
        super(0);
        this.view = view;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        // LiveData requires removeObservers to be called on the main thread.
        this.viewModel.issuesResult.removeObservers(this.owner);
        return Unit.INSTANCE;
    }
}

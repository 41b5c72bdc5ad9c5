/*
 * A no-argument Kotlin function that, when invoked, sets the view model's isLoadingFlag to true
 * and posts the captured issue list to issuesResult as a Resource.Success with false as its second
 * argument.
 */
package app.filter2;

import app.catalog.Newspaper;
import app.connection.Resource;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadedIssuesAction extends Lambda implements Function0 {
    public final PublicationViewModel viewModel;
    public final List<Newspaper> issues;

    public LoadedIssuesAction(PublicationViewModel viewModel, List<? extends Newspaper> issues) {
        super(0);
        this.viewModel = viewModel;
        // The caller's list is stored as given through an unchecked cast.
        this.issues = (List<Newspaper>) issues;
    }

    @Override
    public final Object invoke() {
        viewModel.isLoadingFlag.set(true);
        // postValue hands the value to the main thread, so invoke may run on any thread.
        viewModel.issuesResult.postValue(new Resource.Success<List<Newspaper>>(
                issues,
                false));
        return Unit.INSTANCE;
    }
}

/*
 * Observer with two behaviors chosen by variant, holding two untyped references whose meaning
 * depends on that variant. Variant 0 copies the model's availability Boolean onto the subscribe
 * switch. Any other variant binds a search Resource to the results view's loading status with the
 * searching label.
 */
package app.catalog.ui;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import app.connection.Resource;
import app.display.AppUtils;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import kotlin.jvm.internal.Ref;

public final class ValueObserver implements Observer {
    // 0: syncs the subscribe switch, otherwise: shows the search loading status
    public final int variant;
    public final Object first;
    public final Object second;

    @Override
    public final void onChanged(Object obj) {
        switch (variant) {
            case 0:
                Ref.BooleanRef isProgrammaticChange = (Ref.BooleanRef) this.first;
                SwitchCompat subscription = (SwitchCompat) this.second;
                Boolean available = (Boolean) obj;
                jp.i_2.f(isProgrammaticChange, "$isProgrammaticChange");
                // The flag goes up before setChecked and down after, because CompoundButton calls
                // its checked-change listener synchronously inside setChecked.
                // SubscribeCheckedListener therefore skips the refresh request for this update.
                isProgrammaticChange.element = true;
                jp.i_2.e(available, "value");
                subscription.setChecked(available.booleanValue());
                isProgrammaticChange.element = false;
                break;
            default:
                SearchResultsPublicationsView resultsView = (SearchResultsPublicationsView) this.first;
                Context context = (Context) this.second;
                Resource resource = (Resource) obj;
                int i = SearchResultsPublicationsView.DEFAULT_INDEX;
                jp.i_2.f(resultsView, "this$0");
                jp.i_2.f(context, "$context");
                // A null resource leaves the status untouched; a null loadingStatusView ends the
                // call with an exception.
                if (resource != null) {
                    LoadingStatusView loadingStatusView = resultsView.loadingStatusView;
                    if (loadingStatusView == null) {
                        jp.i_2.n("loadingStatusView");
                        throw null;
                    }
                    AppUtils.bindLoadingStatus(resource, loadingStatusView, context.getResources().getString(R.string.searching));
                    break;
                }
                break;
        }
    }

    /**
     * Callers must pass the pair in the order the chosen variant expects, for example the flag and
     * then the switch for 0; a mismatch fails with a ClassCastException on the first change.
     */
    public ValueObserver(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }
}

/*
 * Ignores the delivered service list. On each reachability change it calls subscribeToService,
 * which reloads subscription info if it is missing and recomputes translation eligibility.
 */
package app.translation;

import java.util.List;

import app.connection.ServiceReachability;
import com.evsanor.pressreader.android.core.Service;

public final class ReachabilityListener implements ServiceReachability.ReachabilityListener {
    public final AutoTranslationPresenter presenter;

    public ReachabilityListener(AutoTranslationPresenter autoTranslationPresenter) {
        this.presenter = autoTranslationPresenter;
    }

    @Override
    public final void accept(List<? extends Service> obj) {
        List list = (List) obj;
        presenter.subscribeToService();
    }
}

package androidx.appcompat.widget;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import java.util.List;

import app.catalog.ui2.IssueOrderViewModel;
import app.collections2.ArticleAdapter;
import app.connection.Resource;
import app.radio.RadioFragment;
import app.ralraro.TextViewFlowFragment;
import app.reading.dialogs.EditCollectionDialog;
import app.subscriptions.SubscriptionRepository;
import app.ui.actions.GiftedIssueCampaignFragment;

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
public final class v0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public v0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // The page was not measured yet when the web layer was placed; placed again now.
                ((NewspaperView) target).positionWebViewLayer();
                return;
            case 5:
                // The gifted issue is open, so the campaign screen closes.
                ((GiftedIssueCampaignFragment) target).finish();
                return;
            case 6:
                SubscriptionRepository.subject.onNext(new Resource.Success<>((List) target, false));
                return;
            case 7:
                ((CatalogUpdater) target).scheduleUpdate();
                return;
            case 8:
                ((TextViewFlowFragment) target).onDataLoaded(true);
                return;
            case 9:
                // The voice for the article's language is to be downloaded.
                ((RadioFragment) target).installTtsData(RadioFragment.REQUEST_INSTALL_TTS);
                return;
            case 10:
                ((EditCollectionDialog) target).dismiss();
                return;
            case 12:
                // Few rows are left below the one bound, so the next page is loaded after them.
                ((ArticleAdapter) target).loadItems(false, false);
                return;
            case 13:
                ((IssueOrderViewModel) target).refreshState();
                return;
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}

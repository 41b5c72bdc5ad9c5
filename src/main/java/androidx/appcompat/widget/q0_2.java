package androidx.appcompat.widget;

import app.collections2.ArticleAdapter;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.filter2.PublicationsHubViewModel;
import app.oauth.OAuthDialog;
import app.publications.ui.SearchFragment;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import homefeed2.HomeFeedFragment;

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
public final class q0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public q0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // A feed row asked for a signed-in user.
                HomeFeedFragment fragment = (HomeFeedFragment) target;
                PressReaderApp.getInstance().getNavigator().openLogin(fragment.getDialogRouter());
                return;
            }
            case 5: {
                Issue issue = (Issue) target;
                PressReaderApp.getInstance().downloadServiceClient.start(issue.getPublishTimestamp());
                return;
            }
            case 6:
                ((SearchFragment) target).viewModel.searchArticles();
                return;
            case 7:
                // Location access was settled, so the sections that depend on it load again.
                ((PublicationsHubViewModel) target).loadSections();
                return;
            case 8: {
                ArticleAdapter adapter = (ArticleAdapter) target;
                adapter.notifyItemInserted(adapter.getItems().size() - 1);
                return;
            }
            case 11:
                SearchAutoComplete.runFilter((SearchAutoComplete) target);
                return;
            case 12: {
                // The page asked to close the sign-in window without a result.
                OAuthDialog dialog = (OAuthDialog) target;
                dialog.dismiss();
                dialog.listener.onClose();
                return;
            }
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}

/*
 * Callable that runs one of five jobs chosen by kind against target, which must be of the type
 * that kind casts to. Kind 0 bumps a persisted issue-open counter and returns Unit. Kind 1 returns
 * the downloader's activation result, and kind 2 clears a view model's book selections and returns
 * the stored issues sorted. Kind 3 deauthorizes a service and returns the default service, and any
 * other kind returns a presenter's flattened items.
 */
package app.callbacks;

import androidx.fragment.app.u_2;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.di3.PressReaderApp;
import app.download2.Issue;
import app.download2.IssueDownloader;
import app.flow.RalraRoPresenter;
import app.flow.ReaderModule;
import app.fragments2.MoreFragment;
import app.library.BooksViewModel;
import app.library.DescendingComparator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

public final class BackgroundTask implements Callable {
	public final int kind;
	public final Object target;
	
	public BackgroundTask(Object aTarget, int aKind) {
		kind = aKind;
		target = aTarget;
	}
	
	@Override
	public Object call() throws Exception {
		switch (kind) {
			case 0:
				final var newspaperView = ((NewspaperView) target);
				
				final var configuration = PressReaderApp.getInstance().getServerConfig();
				// The counter is read, incremented and written back, so a stored 9 becomes 10,
				// which passes the check below.
				var issueOpensCount = configuration.statePrefs.getInt("issue_opens_count", 0);
				configuration.statePrefs.edit().putInt("issue_opens_count", ++issueOpensCount).apply();
				
				// The ten-opens flag is stored once, on the tenth open.
				if (issueOpensCount >= 10) {
					if (!configuration.statePrefs.getBoolean("issue_10_opens", false)) {
						ReaderModule.putBoolean(configuration.statePrefs, "issue_10_opens", true);
					}
				}
				// Only this case reaches the final return of Unit.INSTANCE; every other case
				// returns its own result.
				break;
			case 1:
				return ((IssueDownloader) target).activate();
			case 2:
				final var op = ((BooksViewModel) target);
				jp.i_2.f(op, "this$0");
				op.selectedBooks.clear();
				op.pendingBooks.clear();
				
				final var issues = PressReaderApp.getInstance().getStorage().getItems();
				final var issueCopy = new ArrayList<Issue>();
				// Each stored item is cast to Issue while copying, so a non-Issue element throws
				// ClassCastException.
				for (final Object issue : issues) {
					issueCopy.add((Issue) issue);
				}
				return CollectionsKt.sortedWith(issueCopy, new DescendingComparator<>());
			case 3:
				final var op1 = ((MoreFragment) target);
				final int DEFAULT_VALUE = MoreFragment.DEFAULT_VALUE;
				jp.i_2.f(op1, "this$0");
				final var service = op1.serviceHolder.getValue();
				// The default service is read after deauthorizing, so it reflects the state that
				// call leaves behind.
				PressReaderApp.getInstance().getNetworkInfo().deauthorize(service, false);
				return PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
			default:
				final var op2 = ((RalraRoPresenter) target);
				jp.i_2.f(op2, "this$0");
				final var data = op2.provider.getItems();
				jp.i_2.e(data, "provider.loadedData");
				return op2.flattenItems(data);
		}
		return Unit.INSTANCE;
	}
}

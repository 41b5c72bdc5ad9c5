/*
 * Consumer for a NewspaperView with two modes. Kind 0 logs a Throwable under the view's class-name
 * tag. Other kinds take IssueContent, collect identifiers of its articles into one set, and flag
 * the matching article versions in the current issue.
 */
package app.callbacks;

import static java.util.Objects.nonNull;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.HashSet;

import app.state2.IssueContent;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class HighlightConsumer implements Consumer {
	public final int kind;
	public final NewspaperView view;
	
	public HighlightConsumer(NewspaperView newspaperView, int aKind) {
		kind = aKind;
		view = newspaperView;
	}
	
	@Override
	public void accept(Object value) {
		switch (kind) {
			case 0:
				final var error = (Throwable) value;
				final var logger = Timber.Forest;
				logger.tag(view.className);
				logger.d(error);
				return;
			default:
				final var stateItems = (IssueContent) value;
				final var issueArticles = view.currentIssue.articles;
				final var highlights = new HashSet<>();
				
				// Both bounds add one because the getters return the last index: a last group
				// index of 2 visits groups 0, 1 and 2.
				for (var groupIndex = 0; groupIndex < stateItems.getLastGroupIndex() + 1; groupIndex++) {
					for (var articleIndex = 0;
					     articleIndex < stateItems.getLastArticleIndex(groupIndex) + 1; articleIndex++) {
						final var stateArticle = stateItems.getArticle(groupIndex, articleIndex);
						
						if (nonNull(stateArticle)) {
							highlights.add(stateArticle.regionId);
							highlights.add(stateArticle.articleKey);
							highlights.add(stateArticle.articleIdLong);
							highlights.add(stateArticle.articleId);
						}
					}
				}
				for (var issueArticle : issueArticles.loadArticles()) {
					final var family = issueArticle.getFamily(true, true);
					
					for (final var issueVersion : family) {
						// A version whose headline equals any collected identifier becomes
						// primary, and its whole family is marked indexed.
						if (highlights.contains(issueVersion.headline)) {
							issueVersion.isPrimaryVersion = true;
							
							for (var version : family) {
								version.isIndexed = true;
							}
						}
					}
				}
				return;
		}
	}
}

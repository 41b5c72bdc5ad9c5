package app.flow;

import app.state2.IssueContent;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Success callback of a radio navigator's load (NavigatorCallback is its error side); kind picks
 * the navigator. The loaded content is published on issueEvents, which the media session waits
 * for before it reloads the current article.
 */
public final class NavigatorLoadConsumer implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public NavigatorLoadConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                IssueNavigator navigator = (IssueNavigator) target;
                IssueContent content = (IssueContent) value;
                navigator.issue = content;
                navigator.initialized.set(true);
                navigator.issueEvents.onNext(content);
                return;
            }
            case 1: {
                RalraRoPresenter presenter = (RalraRoPresenter) target;
                presenter.items.addAll((List) value);
                if (presenter.items.isEmpty()) {
                    presenter.issueEvents.onError(new RuntimeException("Empty provider!"));
                } else {
                    presenter.issueEvents.onNext(new NoOpArticleListener());
                }
                return;
            }
            default:
                throw new IllegalStateException("no consumer of kind " + kind);
        }
    }
}

/*
 * Wraps a PublicationsViewModel.toggleNewspaper call as a Runnable, holding the force-refresh flag
 * and the newspaper so that the error dialog's retry action can repeat the call later.
 */
package app.library3;

import app.catalog.Newspaper;

public final class NewspaperRefreshTask implements Runnable {
    public final PublicationsViewModel owner;
    public final boolean forceRefresh;
    public final Newspaper newspaper;

    public NewspaperRefreshTask(PublicationsViewModel owner, boolean forceRefresh, Newspaper newspaper) {
        this.owner = owner;
        this.forceRefresh = forceRefresh;
        this.newspaper = newspaper;
    }

    @Override
    public final void run() {
        PublicationsViewModel owner = this.owner;
        boolean forceRefresh = this.forceRefresh;
        Newspaper newspaper = this.newspaper;
        jp.i_2.f(owner, "this$0");
        jp.i_2.f(newspaper, "$newspaper");
        owner.toggleNewspaper(forceRefresh, newspaper);
    }
}

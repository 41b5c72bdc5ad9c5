/*
 * Rx consumer that reloads the view model's sections on any event, ignoring the value. Kind 1
 * first clears the books repository, while kind 0 and every other kind reload directly.
 */
package app.filter2;

import io.reactivex.functions.Consumer;

public final class RefreshConsumer2 implements Consumer {
    public final int kind;
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.owner.loadSections();
                return;
            case 1:
                // Drop the cached books before reloading
                this.owner.booksRepository.clear();
                this.owner.loadSections();
                return;
            default:
                this.owner.loadSections();
                return;
        }
    }

    public RefreshConsumer2(PublicationsHubViewModel homeFragment, int i) {
        this.kind = i;
        this.owner = homeFragment;
    }
}

/*
 * Consumer for loaded issue lists with two modes. Mode 0, used after setPreventCleanup, clears the
 * owner's loading flag before publishing the list. Any other mode, which loadIssues uses with 1,
 * only publishes it.
 */
package mylibrary;

import java.util.List;
import io.reactivex.functions.Consumer;

public final class ItemsConsumer implements Consumer {
    public final int mode;
    public final MyLibraryViewModel owner;

    public ItemsConsumer(MyLibraryViewModel owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                MyLibraryViewModel owner = this.owner;
                List items = (List) obj;
                jp.i_2.f(owner, "this$0");
                // Unlike setEditMode(false), this keeps selectedIssues, so the same issues stay
                // selected after a reload.
                owner.loading = false;
                owner.loadingSubject.onNext(Boolean.valueOf(false));
                owner.itemsSubject.onNext(items);
                return;
            default:
                MyLibraryViewModel owner2 = this.owner;
                List items2 = (List) obj;
                jp.i_2.f(owner2, "this$0");
                owner2.itemsSubject.onNext(items2);
                return;
        }
    }
}

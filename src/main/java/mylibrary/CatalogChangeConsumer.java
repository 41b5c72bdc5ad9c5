/*
 * Consumer with two roles chosen by mode. Mode 0 ignores its argument and reloads the library
 * items after a change. Any other mode takes a loaded item list, clears the owner's loading flag
 * and publishes the list.
 */
package mylibrary;

import java.util.List;

import app.events.DispatchingConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class CatalogChangeConsumer implements Consumer {

    public final int mode;
    public final MyLibraryViewModel owner;

    public CatalogChangeConsumer(MyLibraryViewModel owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // The library changed: reload its items.
                MyLibraryViewModel owner = this.owner;
                jp.i_2.f(owner, "this$0");
                // Reload is observed on AndroidSchedulers.mainThread() and subscribed on Schedulers.io(), and the result goes
                // straight to itemsSubject without touching the loading state.
                owner.observeLibraryItems().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new DispatchingConsumer(owner.itemsSubject, 27));
                return;
            default:
                MyLibraryViewModel owner2 = this.owner;
                List items = (List) obj;
                jp.i_2.f(owner2, "this$0");
                // The field and loadingSubject are cleared together to keep them in step, as
                // setEditMode(false) does, but selectedIssues is left as it is.
                owner2.loading = false;
                owner2.loadingSubject.onNext(Boolean.valueOf(false));
                owner2.itemsSubject.onNext(items);
                return;
        }
    }
}

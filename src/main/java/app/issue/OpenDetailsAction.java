package app.issue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Opens a book's details: hands them to the callback that runs once the renew message is closed,
 * or at once when there is no message.
 */
public final class OpenDetailsAction implements Function0<Unit> {
    public final Function1 doOnMessageClose;
    public final BookLicenseController.OpenBookDetails details;

    public OpenDetailsAction(Function1 doOnMessageClose, BookLicenseController.OpenBookDetails details) {
        this.doOnMessageClose = doOnMessageClose;
        this.details = details;
    }

    @Override
    public Unit invoke() {
        doOnMessageClose.invoke(details);
        return Unit.INSTANCE;
    }
}

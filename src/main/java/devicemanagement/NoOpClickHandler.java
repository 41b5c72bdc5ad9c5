/*
 * Default click handler for DeviceAdapter: it takes the device and returns Unit, so rows can be
 * clicked before a real handler is set.
 */
package devicemanagement;

import ui.account.UiAccountDevice;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpClickHandler extends Lambda implements Function1 {
    public static final NoOpClickHandler INSTANCE = new NoOpClickHandler();

    public NoOpClickHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        jp.i_2.f((UiAccountDevice) it, "it");
        return Unit.INSTANCE;
    }
}

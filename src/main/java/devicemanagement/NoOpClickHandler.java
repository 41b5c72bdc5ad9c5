package devicemanagement;

import ui.account.UiAccountDevice;

/**
 * Default device-click handler: accepts the device and returns the unit value without acting.
 */
public final class NoOpClickHandler extends jp.k_2 implements ip.l_2 {
    public static final NoOpClickHandler INSTANCE = new NoOpClickHandler();

    public NoOpClickHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        jp.i_2.f((UiAccountDevice) it, "it");
        return wo.m_2.a;
    }
}

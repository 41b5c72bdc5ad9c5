/*
 * Kotlin no-argument supplier that fetches the server config through PressReaderApp.getInstance()
 * on each call; the shared INSTANCE holds no state.
 */
package app.filter2;

import app.di3.PressReaderApp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsProvider extends Lambda implements Function0 {
    public static final SettingsProvider INSTANCE = new SettingsProvider();

    public SettingsProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return PressReaderApp.getInstance().getServerConfig();
    }
}

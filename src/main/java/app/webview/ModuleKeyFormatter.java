/*
 * A single-argument function, shared as one instance, that turns a Module into a quoted string. A
 * key abc yields "abc", and the key is inserted as it is.
 */
package app.webview;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import modules.Module;

// Wraps a module's key in double quotes.
public final class ModuleKeyFormatter extends Lambda implements Function1 {
    public static final ModuleKeyFormatter INSTANCE = new ModuleKeyFormatter();

    public ModuleKeyFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(final Object o) {
        Module module = (Module) o;
        // Throws for a null module before its key is read.
        Intrinsics.checkNotNullParameter(module, "module");
        return "\"" + module.getKey() + '"';
    }
}

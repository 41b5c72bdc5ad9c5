package app.ui.common;

import java.util.LinkedHashMap;

public final class ModuleRegistry {

    public static final ModuleRegistry instance = new ModuleRegistry();

    public static final LinkedHashMap radioRegistry = new LinkedHashMap<>();

    /** The module registered under "radio", or null; callers only test whether one is there. */
    public final Object getRadio() {
        return ModuleRegistry.radioRegistry.get("radio");
    }
}

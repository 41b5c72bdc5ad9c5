package app.ui.common;

import java.util.LinkedHashMap;

public final class ModuleRegistry {

    public static final ModuleRegistry instance = new ModuleRegistry();

    public static final LinkedHashMap radioRegistry = new LinkedHashMap<>();

    public final ArticleImageGalleryFragment getRadio() {
        return (ArticleImageGalleryFragment) ModuleRegistry.radioRegistry.get("radio");
    }
}

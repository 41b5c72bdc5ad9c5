package app.webview;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Listeners a web view client runs when a page finishes loading.
 */
public final class PageEvents {
    public final List<Function0<?>> pageFinishedListeners = new ArrayList<>();
}

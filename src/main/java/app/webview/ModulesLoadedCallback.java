/*
 * A no-argument function that holds a WebView, a string and a load callback. On invoke it passes
 * all three to WebView.loadWithModules$onLoadedListener and returns Unit. The base-class arguments
 * name that target and its signature for reflection, with arity 0.
 */
package app.webview;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ModulesLoadedCallback extends FunctionReferenceImpl implements Function0 {
    public final WebView paramWebView;
    public final String paramString;
    public final Function0<Unit> paramFun;

    @Override
    public final Object invoke() {
        WebView.loadWithModules$onLoadedListener(this.paramWebView, this.paramString, this.paramFun);
        return Unit.INSTANCE;
    }

    public ModulesLoadedCallback(final WebView view, final String s, final Function0<Unit> onLoaded) {
        super(0, Intrinsics.Kotlin.class, "onLoadedListener",
                "loadWithModules$onLoadedListener(Lio/jalbetix/androidsdk/webview/WebView;Ljava/lang/String;Lkotlin/jvm/functions/Function0;)V",
                0);
        // These fields are fixed at construction, so each invoke repeats exactly the same call.
        this.paramWebView = view;
        this.paramString = s;
        this.paramFun = onLoaded;
    }
}

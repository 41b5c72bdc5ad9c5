/*
 * A coroutine body that builds a script calling getWebviewRelayModules with the given argument,
 * passes the result to exposeWebviewRelayModules and evaluates the script in the WebView. onLoaded
 * is wrapped in a ModulesLoadedWrapper handed to evaluateScript. create makes a fresh copy bound
 * to a new continuation, and invoke creates one and runs its body at once. The body never suspends
 * and returns Unit.
 */
package app.webview;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Exposes the relay modules to the page script, then runs the loaded callback.
@DebugMetadata(
        f = "WebView.kt",
        l = {},
        m = "invokeSuspend",
        c = "io.jalbetix.androidsdk.webview.WebView$loadWithModules$onLoadedListener$1"
)
public final class ExposeModulesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebView webView;
    // Inserted verbatim between the call's parentheses, so it must already be valid script source.
    public final String scriptJson;
    public final Function0<Unit> $onLoaded;

    @Override
    public final Object invokeSuspend(final Object object) {
        WebView webView = this.webView;
        String script = "jalbetix_core.exposeWebviewRelayModules(jalbetix_core.getWebviewRelayModules(" + this.scriptJson + "))";
        ModulesLoadedWrapper callback = new ModulesLoadedWrapper(this.$onLoaded);
        WebView.Companion companion = WebView.Companion;
        webView.evaluateScript(script, callback);
        return Unit.INSTANCE;
    }

    public ExposeModulesCoroutine(final WebView webView, final String scriptJson, final Function0<Unit> onLoaded, final Continuation<? super ExposeModulesCoroutine> completion) {
        // An arity of 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) completion);
        this.webView = webView;
        this.scriptJson = scriptJson;
        this.$onLoaded = onLoaded;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation) new ExposeModulesCoroutine(this.webView, this.scriptJson, this.$onLoaded, (Continuation) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((ExposeModulesCoroutine) (Continuation) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}

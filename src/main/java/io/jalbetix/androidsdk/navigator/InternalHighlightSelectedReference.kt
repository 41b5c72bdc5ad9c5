/*
 * Wraps Navigator's internalHighlightSelectedHandler as a one-argument function object bound to
 * one navigator; invoke forwards its argument unchanged to that handler.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalHighlightSelectedReference constructor(
    navigator: Navigator
) : Function1<Any, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "internalHighlightSelectedHandler",
        "internalHighlightSelectedHandler(Ljava/lang/Object;)V",
        0
    )
{
    override fun invoke(p0: Any) {
        (this.receiver as Navigator).internalHighlightSelectedHandler(p0)
    }

}

/*
 * Wraps Navigator's internalViewportTappedHandler as a one-argument function object bound to one
 * navigator; invoke forwards its non-null argument unchanged.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalViewportTappedReference constructor(
    navigator: Navigator
) : Function1<Any, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "internalViewportTappedHandler",
        "internalViewportTappedHandler(Ljava/lang/Object;)V",
        0
    )
{
    override fun invoke(p0: Any) {
        (this.receiver as Navigator).internalViewportTappedHandler(p0)
    }

}

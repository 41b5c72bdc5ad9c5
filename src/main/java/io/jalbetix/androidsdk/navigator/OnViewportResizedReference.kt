/*
 * Wraps Navigator's onViewportResized as a no-argument function object bound to one navigator;
 * invoke simply calls that method.
 */
package io.jalbetix.androidsdk.navigator

internal class OnViewportResizedReference constructor(
    navigator: Navigator
) : Function0<Any?>,
    kotlin.jvm.internal.FunctionReference(
        0,
        navigator,
        Navigator::class.java,
        "onViewportResized",
        "onViewportResized()V",
        0
    )
{
    override fun invoke() {
        (this.receiver as Navigator).onViewportResized()
    }

}

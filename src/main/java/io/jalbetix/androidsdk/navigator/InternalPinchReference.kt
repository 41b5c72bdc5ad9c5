/*
 * Wraps Navigator's internalPinchHandler as a two-argument function object bound to one navigator;
 * invoke passes the scale string and multiplier straight through.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalPinchReference constructor(
    navigator: Navigator
) : Function2<String, Double, Any?>,
    kotlin.jvm.internal.FunctionReference(
        2,
        navigator,
        Navigator::class.java,
        "internalPinchHandler",
        "internalPinchHandler(Ljava/lang/String;D)V",
        0
    )
{
    override fun invoke(scale: String, multiplier: Double) {
        (this.receiver as Navigator).internalPinchHandler(scale, multiplier)
    }

}

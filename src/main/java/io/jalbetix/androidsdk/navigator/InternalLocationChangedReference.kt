/*
 * Wraps Navigator's internalLocationChangedHandler as a no-argument function object bound to one
 * navigator; invoke simply calls that handler.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalLocationChangedReference constructor(
    navigator: Navigator
) : Function0<Any?>,
    kotlin.jvm.internal.FunctionReference(
        0,
        navigator,
        Navigator::class.java,
        "internalLocationChangedHandler",
        "internalLocationChangedHandler()V",
        0
    )
{
    override fun invoke() {
        (this.receiver as Navigator).internalLocationChangedHandler()
    }

}

/*
 * Wraps Navigator's internalSelectionChangingHandler as a one-argument function object bound to
 * one navigator; invoke forwards its possibly null argument unchanged.
 */
package io.jalbetix.androidsdk.navigator

internal class InternalSelectionChangingReference constructor(
    navigator: Navigator
) : Function1<Any?, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "internalSelectionChangingHandler",
        "internalSelectionChangingHandler(Ljava/lang/Object;)V",
        0
    )
{
    override fun invoke(p0: Any?) {
        (this.receiver as Navigator).internalSelectionChangingHandler(p0)
    }

}

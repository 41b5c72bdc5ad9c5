/*
 * Wraps Navigator's onContentIsLoading as a one-argument function object bound to one navigator;
 * invoke passes the loading flag straight through.
 */
package io.jalbetix.androidsdk.navigator

internal class OnContentIsLoadingReference constructor(
    navigator: Navigator
) : Function1<Boolean, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "onContentIsLoading",
        "onContentIsLoading(Z)V",
        0
    )
{
    override fun invoke(isLoading: Boolean) {
        (this.receiver as Navigator).onContentIsLoading(isLoading)
    }

}

/*
 * Wraps Navigator's onExternalLinkClicked as a one-argument function object bound to one
 * navigator; invoke passes the possibly null URL straight through.
 */
package io.jalbetix.androidsdk.navigator

internal class OnExternalLinkClickedReference constructor(
    navigator: Navigator
) : Function1<String?, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "onExternalLinkClicked",
        "onExternalLinkClicked(Ljava/lang/String;)V",
        0
    ) {

    override fun invoke(url: String?) {
        (this.receiver as Navigator).onExternalLinkClicked(url)
    }

}

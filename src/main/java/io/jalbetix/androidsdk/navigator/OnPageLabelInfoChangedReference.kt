/*
 * Wraps Navigator's onPageLabelInfoChanged as a one-argument function object bound to one
 * navigator; invoke passes the list of PageLabelInfo straight through.
 */
package io.jalbetix.androidsdk.navigator

internal class OnPageLabelInfoChangedReference constructor(
    navigator: Navigator
) : Function1<List<PageLabelInfo>, Any?>,
    kotlin.jvm.internal.FunctionReference(
        1,
        navigator,
        Navigator::class.java,
        "onPageLabelInfoChanged",
        "onPageLabelInfoChanged(Ljava/util/List;)V",
        0
    ) {

    override fun invoke(p0: List<PageLabelInfo>) {
        (this.receiver as Navigator).onPageLabelInfoChanged(p0)
    }

}

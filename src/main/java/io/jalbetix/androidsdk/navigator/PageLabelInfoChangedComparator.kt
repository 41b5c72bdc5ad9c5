package io.jalbetix.androidsdk.navigator

import app.notification.NotificationRegistry
import java.util.Comparator

/**
 * Orders subscribers by their registered priority, registering the default one where missing.
 */
class PageLabelInfoChangedComparator<T>(
    private val registry: NotificationRegistry<T>,
    private val priority: Int?,
    private val sub: Function1<*, *>,
    private val ls: MutableList<T>,
) : Comparator<T> {
    /**
     * Looking up a priority also stores the default for unregistered subscribers, so comparing
     * mutates the registry; null priorities sort first.
     */
    override fun compare(first: T, second: T): Int {
        val firstPriority = registry.priorities.getOrPut(first as Function1<*, *>) { priority }
        val secondPriority = registry.priorities.getOrPut(second as Function1<*, *>) { priority }
        return compareValues(firstPriority, secondPriority)
    }
}

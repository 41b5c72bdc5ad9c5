/*
 * Takes a new item list through updateItems and returns an untyped result.
 */
package nativeflow

interface NativeFlowDataProvider {
    fun updateItems(items: List<Any?>): Any?
}

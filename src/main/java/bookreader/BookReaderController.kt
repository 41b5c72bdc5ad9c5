/*
 * A single reload call with no arguments and no result.
 */
package bookreader

interface BookReaderController {
    fun reload()
}

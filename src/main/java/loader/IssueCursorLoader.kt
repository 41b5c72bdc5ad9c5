package loader

/**
 * Holds the issue content whose pages are read back from the database's page list when its
 * layout gave none.
 */
class IssueCursorLoader(@JvmField val target: Any?)

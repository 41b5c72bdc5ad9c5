/*
 * Carries one flag telling whether the loaded data came from the cache.
 */
package repository

class LoadResult(@JvmField val fromCache: Boolean)

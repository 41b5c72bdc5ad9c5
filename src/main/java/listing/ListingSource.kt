/*
 * Wraps a listing's data source for ListingPage.startLoading.
 */
package listing

class ListingSource(@JvmField val dataSource: Any?)

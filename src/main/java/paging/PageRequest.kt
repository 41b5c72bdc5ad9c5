/*
 * Carries a nullable cursor string, exposed to Java as a plain field.
 */
package paging

class PageRequest(@JvmField val cursor: String?)

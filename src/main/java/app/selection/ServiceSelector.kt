/*
 * Holds a single untyped pending value in a public mutable field.
 */
package app.selection

class ServiceSelector {
    @JvmField var pending: Any? = null
}

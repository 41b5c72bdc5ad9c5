/*
 * Event wrapping a nullable payload, exposed to Java as a plain field.
 */
package events

class PermissionsEvent(@JvmField val payload: Any?)

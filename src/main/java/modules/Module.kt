package modules

/**
 * A web view relay module, named by the key the page script loads it under.
 */
data class Module(val key: String)

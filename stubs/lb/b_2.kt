// Stands in for the Compass SDK's ping state (obfuscated name kept): page URL, ping counter, and the values a new page starts with (none, the current time, zero).
package lb

data class b_2(val a: String, val b: Int, val c: Any?, val d: Long, val e: Long)

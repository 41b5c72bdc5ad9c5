// Stands in for the Compass SDK's ping state (obfuscated name kept): page URL, ping counter, a value nothing here reads, page start time and a second time.
package lb

data class b_2(val a: String, val b: Int, val c: Any?, val d: Long, val e: Long)

package com.evsanor.pressreader.android.publications.model

/**
 * Which titles a hub section takes: all of them, or those with the cids listed (comma
 * separated).
 */
sealed class CidFilter {
    object All : CidFilter()
    object Main : CidFilter()

    data class Cid(val cid: String) : CidFilter()

    fun asCid(): Cid? = this as? Cid
}

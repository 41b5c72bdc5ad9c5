package com.evsanor.pressreader.android.publications.model

/**
 * A catalog document shown in the featured carousel; its id is the cid it is known by.
 */
class FeaturedDocument(val document: Document) {
    val cid: String
        get() = document.id.toString()
}

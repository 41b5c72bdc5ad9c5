package com.evsanor.pressreader.android.publications.model

/**
 * One entry of the featured carousel: a publication or a document; EMPTY keeps a slot free.
 */
sealed class FeaturedContent(val type: FeaturedContentHotSpotType) {

    enum class FeaturedContentHotSpotType { PUBLICATION, DOCUMENT, EMPTY }

    class FeaturedContentPublication(val data: FeaturedPublication) : FeaturedContent(FeaturedContentHotSpotType.PUBLICATION)

    class FeaturedContentDocument(val data: Document) : FeaturedContent(FeaturedContentHotSpotType.DOCUMENT)

    class FeaturedContentEmpty : FeaturedContent(FeaturedContentHotSpotType.EMPTY)
}

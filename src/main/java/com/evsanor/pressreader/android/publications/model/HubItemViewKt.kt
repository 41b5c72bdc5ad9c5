/*
 * Turns hub model lists into the view items a hub screen shows. Newspapers wrap one to one, each
 * featured entry is chosen by its content type, and featured publications are first rebuilt as
 * catalog Newspaper objects.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.Newspaper

fun List<HubItem.Newspaper>.toHubItemViewPublications() = map { HubItemView.Publication(it) }

fun List<HubItem.FeaturedContent>.featuredContentToHubItemView() = map {

    when (it.content.type) {
        FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
            // The cast relies on the content type matching its subclass; if they disagree, the
            // cast throws ClassCastException.
            val newspaper = (it.content as FeaturedContent.FeaturedContentPublication).data.toNewspaper()
            HubItemView.FeaturedContentNewspaper(HubItem.Newspaper(newspaper, true, true, true))
        }
        FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
            val featuredDocument = (it.content as FeaturedContent.FeaturedContentDocument).data.toFeaturedDocument()
            HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(featuredDocument))
        }
        FeaturedContent.FeaturedContentHotSpotType.EMPTY -> {
            HubItemView.FeaturedContentPlaceholder()
        }
    }
}

fun FeaturedPublication.toNewspaper(): Newspaper {
    return Newspaper().apply {
        cid = this@toNewspaper.cid
        title = this@toNewspaper.displayName
        // Without a latest issue or first page, issueDate stays null and the two numeric fields
        // fall back to 0.
        issueDate = this@toNewspaper.latestIssue?.issueDate
        position = this@toNewspaper.latestIssue?.firstPage?.height ?: 0
        priority = this@toNewspaper.latestIssue?.firstPage?.width ?: 0
    }
}

fun Document.toFeaturedDocument(): FeaturedDocument = FeaturedDocument(this)

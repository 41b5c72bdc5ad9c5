package com.evsanor.pressreader.android.publications.model

import java.util.Date

/**
 * A featured title with its latest issue and the size of that issue's first page.
 */
data class FeaturedPublication(val cid: String, val displayName: String?, val latestIssue: LatestIssue?) {

    data class LatestIssue(val issueDate: Date?, val firstPage: FirstPage?)

    data class FirstPage(val width: Int, val height: Int)
}

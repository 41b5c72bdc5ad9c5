package com.evsanor.pressreader.android.publications.model

/** What a publications hub section shows. */
enum class Type {
    All, Recommended, HotSpot, MyPublications, TopNewspapers, TopMagazines, Books, LinkedServices,
    RecentlyRead, CategoryButtons, Categories, CommonFilterButtons, MyDownloaded, LatestIssues
}

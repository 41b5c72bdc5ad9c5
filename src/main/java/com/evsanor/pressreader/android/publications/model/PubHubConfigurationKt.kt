/*
 * Maps the hub section sort options onto the catalog filter's sort types, with Alpha becoming
 * sorting by title.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType() = when (this) {
    Sort.Date -> NewspaperFilter.SortType.Date
    Sort.Alpha -> NewspaperFilter.SortType.Title
    Sort.Rate -> NewspaperFilter.SortType.Rate
    Sort.Order -> NewspaperFilter.SortType.Order
}

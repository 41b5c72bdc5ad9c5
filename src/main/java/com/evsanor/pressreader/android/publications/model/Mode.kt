package com.evsanor.pressreader.android.publications.model

/** How a hub section lays out its publications. */
enum class Mode { List, Grid }

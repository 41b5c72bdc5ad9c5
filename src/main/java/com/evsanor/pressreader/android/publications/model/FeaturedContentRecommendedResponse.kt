package com.evsanor.pressreader.android.publications.model

/** Reply of catalog/v1/featured: the featured publications, in their order. */
class FeaturedContentRecommendedResponse(val items: List<FeaturedContent.FeaturedContentPublication>?)

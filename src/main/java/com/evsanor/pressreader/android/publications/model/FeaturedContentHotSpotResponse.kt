/*
 * Holds the featured hot-spot entries of a reply; items may be null rather than empty.
 */
package com.evsanor.pressreader.android.publications.model


class FeaturedContentHotSpotResponse(val items: List<FeaturedContent>?)

package app.api

import com.evsanor.pressreader.android.publications.model.FeaturedContent

class FeaturedContentHotSpotResponse(val items: List<FeaturedContent>?)

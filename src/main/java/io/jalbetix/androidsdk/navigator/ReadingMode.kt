package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.Json

/**
 * The book reader's colour mode, handed to the page script under its wire name; "day" is the
 * default that the settings keep under books_reading_mode.
 */
enum class ReadingMode {
    @Json(name = "day")
    DAY
}

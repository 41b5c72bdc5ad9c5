/*
 * Describes which sections a publications hub shows and how each is sorted. The configuration
 * comes either from a JSON raw resource, parsed lazily once per file, or from a fixed built-in
 * list, and pubHubConfiguration picks between them from the app's current mode flags.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.ledevoirandroid.R
import app.di3.PressReaderApp
import app.io.FileIO.readStream

data class PubHubConfiguration(val items: List<Section>) {

    companion object {

        /**
         * Accepts a single section object, which is wrapped into a one-item list, or a JSON array
         * of sections; empty text gives an empty configuration rather than a parse error.
         */
        fun parse(json: String): PubHubConfiguration =
                if (json.isEmpty()) PubHubConfiguration(emptyList())
                else if (json.startsWith("{")) PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
                else {
                    val typeToken = object : TypeToken<List<Section>>() {}.type
                    PubHubConfiguration(Gson().fromJson(json, typeToken))
                }

        val oem_home: PubHubConfiguration by lazy {
            PressReaderApp.getInstance().applicationContext.resources.openRawResource(R.raw.home_config).use {
                val json = readStream(it).toString()
                parse(json)
            }
        }

        val oem_explorer: PubHubConfiguration by lazy {
            PressReaderApp.getInstance().applicationContext.resources.openRawResource(R.raw.pubhub_config).use {
                val json = readStream(it).toString()
                parse(json)
            }
        }

        /**
         * Ten fixed sections in display order; Books is hidden and opens in the web, and the
         * category buttons show no title.
         */
        val default =
            PubHubConfiguration(listOf(Section(Type.Recommended, sort = Sort.Order),
                    Section(Type.HotSpot, sort = Sort.Order),
                    Section(Type.MyPublications, sort = Sort.Date),
                    Section(Type.TopNewspapers, sort = Sort.Rate),
                    Section(Type.TopMagazines, sort = Sort.Rate),
                    Section(Type.Books, sort = Sort.Rate, hidden = true, openInWeb = true),
                    Section(Type.LinkedServices, sort = Sort.Alpha),
                    Section(Type.RecentlyRead, sort = Sort.Date),
                    Section(Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                    Section(Type.Categories, sort = Sort.Alpha)))

        /**
         * This is evaluated on each access, so a change to the OEM or explore mode takes effect on the next
         * read.
         */
        val pubHubConfiguration: PubHubConfiguration
            get() {
                val oem = PressReaderApp.getInstance().appConfiguration
                // The explorer file is used only when both OEM mode and explore mode are on; any
                // other combination gets the built-in default.
                return if (oem.appMode.oem && oem.navigationOptions.exploreMode) oem_explorer else default
            }
    }
}

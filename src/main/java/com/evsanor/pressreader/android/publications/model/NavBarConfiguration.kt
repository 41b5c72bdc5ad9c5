/*
 * Splits a menu list from a raw resource into the entries shown on the navigation bar and the
 * overflow behind a "More" item. The list is parsed once and kept, while the bar size is read from
 * an integer resource on every access. Both getters return null unless the build's nav bar config
 * flag is set.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import app.di3.PressReaderApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.ledevoirandroid.R
import app.io.FileIO.readStream

data class NavBarConfiguration(val items: List<MenuItem>) {

    companion object {

        private val config: NavBarConfiguration by lazy {
            PressReaderApp.getInstance().applicationContext.resources.openRawResource(R.raw.app_menu).use {
                val json = readStream(it).toString()
                parse(json)
            }
        }

        val navBarItems: List<MenuItem>?
            get() {
                if (isConfigExists) {
                    val maxItems = TypedValue().run {
                        PressReaderApp.getInstance().applicationContext.resources.getValue(R.integer.max_nav_bar_items, this, true)
                        data
                    }

                    // One slot is reserved for the "More" item
                    return mutableListOf<MenuItem>().apply {
                        // Example: with a maximum of 5 and seven unfolded items, the first four
                        // are kept and More makes five; maxItems must be at least 1, since take
                        // rejects a negative count.
                        addAll(config.items.filter { !it.isFolded }.take(maxItems - 1))
                        add(MenuItem(type = MenuItemType.MORE))
                    }
                }
                return null
            }

        val foldedItems: List<MenuItem>?
            get() {
                if (isConfigExists) {
                    val maxItems = TypedValue().run {
                        PressReaderApp.getInstance().applicationContext.resources.getValue(R.integer.max_nav_bar_items, this, true)
                        data
                    }

                    return mutableListOf<MenuItem>().apply {
                        // Continues where navBarItems stopped: with the same numbers, unfolded
                        // items five to seven come first, followed by every folded item in file
                        // order.
                        addAll(config.items.filter { !it.isFolded }.drop(maxItems - 1))
                        addAll(config.items.filter { it.isFolded })
                    }
                }
                return null
            }

        val isConfigExists: Boolean
            get() = PressReaderApp.getInstance().appConfiguration.oemBuildParams.isNavBarConfigExists


        private fun parse(json: String): NavBarConfiguration =
                if (json.isEmpty()) NavBarConfiguration(emptyList())
                else {
                    val typeToken = object : TypeToken<List<MenuItem>>() {}.type
                    NavBarConfiguration(Gson().fromJson(json, typeToken))
                }
    }

}

/*
 * Moshi converter that picks the LocalizedString variant from a decoded JSON object. A map
 * containing the empty-string key becomes NonLocalized holding that key's value, and any other map
 * becomes Localized with all of its entries. Encoding turns each variant back into text.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class LocalizedStringAdapter {
        @FromJson
        fun fromJson(input: JsonReader): LocalizedString {
                val map = input.readJsonValue() as Map<String, String>
                return if (map.containsKey("")) NonLocalized(
                        map[""] ?: error("Cannot parse Localized String as Map")
                ) else Localized(map)
        }
        @ToJson
        fun toJson(obj: LocalizedString): String {
                return when (obj) {
                        is Localized -> "{" + obj.entries.map { "\"${it.key}\":\"${it.value}\"" }.joinToString(",") + "}"
                        is NonLocalized -> "{ \"\": \"${obj.value}\"}"
                }
        }
}

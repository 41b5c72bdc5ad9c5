/*
 * Reads and writes TokenData as a JSON object with a string iss and a long exp, handing each value
 * to an adapter obtained from Moshi.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {
  /**
   * Name indices are iss at 0 and exp at 1, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iss", "exp")

  private val issAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "iss")

  private val expAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "exp")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TokenData").append(')')
      }

  public override fun fromJson(reader: JsonReader): TokenData {
      var iss: String? = null
      var exp: Long? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              // An explicit JSON null for either field throws at once. A repeated name overwrites
              // the earlier value, so the last one wins.
              0 -> iss = this.issAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iss",
                  "iss", reader)
              1 -> exp = this.expAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp",
                  "exp", reader)
          }
      }
      reader.endObject()
      // Any field still unset here was absent from the object, and that throws instead of building
      // a partial TokenData.
      return TokenData(
          iss = iss ?: throw Util.missingProperty("iss", "iss", reader),
          exp = exp ?: throw Util.missingProperty("exp", "exp", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: TokenData?) {
      // The adapter itself rejects null, and only a nullSafe wrapper writes JSON null.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("iss")
      this.issAdapter.toJson(writer, value_.iss)
      writer.name("exp")
      this.expAdapter.toJson(writer, value_.exp)
      writer.endObject()
  }
}

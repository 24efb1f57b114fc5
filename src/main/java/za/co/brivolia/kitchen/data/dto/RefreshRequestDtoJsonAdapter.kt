/*
 * Reads and writes RefreshRequestDto as a JSON object with the single key refresh_token. fromJson
 * scans all keys, keeps only refresh_token and skips any other key together with its value, then
 * requires that the token was found. toJson writes that one key and rejects a null DTO.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshRequestDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("refresh_token")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "refreshToken")

    override fun fromJson(reader: JsonReader): RefreshRequestDto {
        var refreshToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null token value throws at once; a repeated key keeps the last value.
                0 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached when refresh_token never appeared, for example in an empty object {}.
        return RefreshRequestDto(
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshRequestDto)"
}

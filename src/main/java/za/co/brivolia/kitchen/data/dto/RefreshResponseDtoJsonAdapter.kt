/*
 * Reads and writes RefreshResponseDto as a JSON object with three required string keys. fromJson
 * collects each key into a nullable local, in any order, and skips unknown keys. After the object
 * closes it throws for the first absent field. toJson rejects a null DTO and writes the keys in a
 * fixed order.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token", "refresh_token", "token_type"
    )

    /**
     * One string adapter serves all three fields, even though it is created under the accessToken
     * name.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): RefreshResponseDto {
        var accessToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any of the three keys throws here, naming both the Kotlin
                // property and its JSON key.
                0 -> accessToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                2 -> tokenType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
                -1 -> {
                    // Extra keys in the response, such as an expiry value, are skipped with their
                    // values, so they do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in the order accessToken, refreshToken, tokenType, so if both
        // refresh_token and token_type are absent, only refresh_token is reported.
        return RefreshResponseDto(
            accessToken = accessToken
                ?: throw Util.missingProperty("accessToken", "access_token", reader),
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            tokenType = tokenType
                ?: throw Util.missingProperty("tokenType", "token_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is always written because every field is non-null, so the output mirrors what
        // fromJson requires.
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshResponseDto)"
}

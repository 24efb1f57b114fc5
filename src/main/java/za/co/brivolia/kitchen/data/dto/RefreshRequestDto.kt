/*
 * Request body carrying a single refresh token as the refresh_token JSON field.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequestDto(
    @Json(name = "refresh_token") val refreshToken: String
)

/*
 * Result of a token refresh; access_token, refresh_token and token_type are all required and
 * non-null.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshResponseDto(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "token_type") val tokenType: String
)

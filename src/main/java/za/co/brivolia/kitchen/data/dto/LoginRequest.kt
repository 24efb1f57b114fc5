/*
 * Moshi writes it as a JSON object with the keys email and password.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val email: String,
    val password: String
)

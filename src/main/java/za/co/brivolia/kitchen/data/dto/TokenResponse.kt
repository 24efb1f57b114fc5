/*
 * Maps the login response and its user to domain types. In the response only accessToken and user
 * are required, and in the user only id, email and role; the other fields may be absent.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import za.co.brivolia.kitchen.domain.model.User
import za.co.brivolia.kitchen.domain.model.UserRole

/**
 * Login's response. The refresh token may be absent; AuthRepository then stores an empty one.
 */
@JsonClass(generateAdapter = true)
data class TokenResponse(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "refresh_token") val refreshToken: String? = null,
    @Json(name = "token_type") val tokenType: String? = null,
    val user: UserDto
)

@JsonClass(generateAdapter = true)
data class UserDto(
    val id: String,
    val email: String,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "is_active") val isActive: Boolean? = null,
    @Json(name = "is_admin") val isAdmin: Boolean? = null,
    val role: String,
    @Json(name = "business_id") val businessId: String? = null,
    @Json(name = "store_id") val storeId: String? = null
)

/**
 * Absent fields take defaults: an empty full name, active true and admin false. The role text goes
 * through UserRole.fromString, and businessId and storeId stay null.
 */
fun UserDto.toDomain() = User(
    id = id,
    email = email,
    fullName = fullName ?: "",
    isActive = isActive ?: true,
    isAdmin = isAdmin ?: false,
    role = UserRole.fromString(role),
    businessId = businessId,
    storeId = storeId
)

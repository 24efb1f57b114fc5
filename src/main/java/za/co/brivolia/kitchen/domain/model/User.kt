/*
 * Immutable user record with role; businessId and storeId may be null.
 */
package za.co.brivolia.kitchen.domain.model

data class User(
    val id: String,
    val email: String,
    val fullName: String,
    val isActive: Boolean,
    val isAdmin: Boolean,
    val role: UserRole,
    val businessId: String?,
    val storeId: String?
)

/*
 * Maps role strings from input to enum constants.
 */
package za.co.brivolia.kitchen.domain.model

enum class UserRole {
    ADMIN, KITCHEN_STAFF, MANAGER, STAFF;

    companion object {
        /**
         * Matching is exact and case-sensitive; any unrecognised value, such as "Admin", silently
         * becomes STAFF.
         */
        fun fromString(value: String): UserRole {
            return when (value) {
                "admin" -> ADMIN
                "staff" -> STAFF
                "manager" -> MANAGER
                "kitchen_staff" -> KITCHEN_STAFF
                else -> STAFF
            }
        }
    }
}

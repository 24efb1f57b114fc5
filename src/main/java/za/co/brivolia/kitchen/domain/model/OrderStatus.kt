/*
 * Converts order statuses both ways between the lowercase strings used by the API and enum
 * constants.
 */
package za.co.brivolia.kitchen.domain.model

import android.util.Log

enum class OrderStatus {
    PENDING, ACCEPTED, PREPARING, READY, DELAYED, EN_ROUTE, DELIVERED, COMPLETED, CANCELLED, REFUNDED;

    /**
     * Lowercases the constant name, so EN_ROUTE becomes en_route, the exact text that fromString
     * matches.
     */
    fun toApiString(): String = name.lowercase()

    companion object {
        private const val TAG = "OrderStatus"

        // Matching is exact and case-sensitive, so "Pending" or " pending" falls to the else
        // branch and yields PENDING.
        fun fromString(value: String): OrderStatus {
            return when (value) {
                "pending" -> PENDING
                "accepted" -> ACCEPTED
                "preparing" -> PREPARING
                "ready" -> READY
                "delayed" -> DELAYED
                "en_route" -> EN_ROUTE
                "delivered" -> DELIVERED
                "completed" -> COMPLETED
                "cancelled" -> CANCELLED
                "refunded" -> REFUNDED
                else -> {
                    // Unknown statuses are logged and fall back to PENDING.
                    Log.w(TAG, "Unknown OrderStatus from API: '$value' — falling back to PENDING")
                    OrderStatus.PENDING
                }
            }
        }
    }
}

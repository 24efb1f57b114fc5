/*
 * Carries a required status string and an optional, nullable version number.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatusUpdateRequest(
    val status: String,
    val version: Int?,
)

/*
 * Holds one page of orders read from JSON: a required items list and total_count, plus a nullable
 * next_cursor.
 */
package za.co.brivolia.kitchen.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedOrdersDto(
    val items: List<OrderDto>,
    @Json(name = "next_cursor") val nextCursor: String?,
    @Json(name = "total_count") val totalCount: Int,
)

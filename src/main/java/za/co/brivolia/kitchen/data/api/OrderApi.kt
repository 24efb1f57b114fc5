/*
 * Retrofit suspend calls for a store's orders: a paged, optionally status-filtered listing, and a
 * PATCH that changes one order's status and returns the order.
 */
package za.co.brivolia.kitchen.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.brivolia.kitchen.data.dto.OrderDto
import za.co.brivolia.kitchen.data.dto.OrderStatusUpdateRequest
import za.co.brivolia.kitchen.data.dto.PaginatedOrdersDto

interface OrderApi {

    /**
     * With the defaults, Retrofit drops the null cursor and status, so the request carries only
     * limit=200.
     */
    @GET("orders/stores/{storeId}/orders")
    suspend fun getOrders(
        @Path("storeId") storeId: String,
        @Query("limit") limit: Int = 200,
        @Query("cursor") cursor: String? = null,
        @Query("status") status: String? = null
    ): PaginatedOrdersDto

    /**
     * The order is addressed under its store path, and the response body is read as an OrderDto.
     */
    @PATCH("orders/stores/{storeId}/orders/{orderId}/status")
    suspend fun updateOrderStatus(
        @Path("storeId") storeId: String,
        @Path("orderId") orderId: String,
        @Body body: OrderStatusUpdateRequest
    ): OrderDto
}

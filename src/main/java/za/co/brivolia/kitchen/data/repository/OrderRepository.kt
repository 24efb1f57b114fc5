/*
 * Loads a store's orders and updates an order's status through OrderApi. Both methods return a
 * Result, and any Exception is logged and returned as a failure.
 */
package za.co.brivolia.kitchen.data.repository

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import za.co.brivolia.kitchen.data.api.OrderApi
import za.co.brivolia.kitchen.data.dto.OrderStatusUpdateRequest
import za.co.brivolia.kitchen.data.dto.toDomain
import za.co.brivolia.kitchen.domain.model.Order

private const val TAG = "OrderRepository"

@Singleton
class OrderRepository @Inject constructor(
    private val orderApi: OrderApi
) {
    suspend fun getOrders(storeId: String): Result<List<Order>> =
        try {
            // Only the response's items list is mapped; the rest of the response body is dropped.
            Result.success(
                orderApi.getOrders(storeId, 200).items.map { it.toDomain() }
            )
        } catch (e: Exception) {
            Log.e(TAG, "getOrders(storeId=$storeId) failed", e)
            Result.failure(e)
        }

    suspend fun updateOrderStatus(
        storeId: String,
        orderId: String,
        status: String,
        version: Int?
    ): Result<Order> =
        try {
            // A null version is passed through unchanged inside the request.
            Result.success(
                orderApi.updateOrderStatus(
                    storeId, orderId,
                    OrderStatusUpdateRequest(status = status, version = version)
                ).toDomain()
            )
        } catch (e: Exception) {
            // The version is not included in this log line.
            Log.e(TAG, "updateOrderStatus(storeId=$storeId, orderId=$orderId, status=$status) failed", e)
            Result.failure(e)
        }
}

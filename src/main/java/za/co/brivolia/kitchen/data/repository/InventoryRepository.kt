package za.co.brivolia.kitchen.data.repository

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import za.co.brivolia.kitchen.data.api.AddonApi
import za.co.brivolia.kitchen.data.api.ProductApi
import za.co.brivolia.kitchen.data.dto.AddonItemUpdateRequest
import za.co.brivolia.kitchen.data.dto.toDomain
import za.co.brivolia.kitchen.domain.model.AddonGroup
import za.co.brivolia.kitchen.domain.model.AddonItem
import za.co.brivolia.kitchen.domain.model.Product

private const val TAG = "InventoryRepository"

/**
 * Injection shares one instance, which holds no state beyond the two API clients.
 */
@Singleton
class InventoryRepository @Inject constructor(
    private val productApi: ProductApi,
    private val addonApi: AddonApi
) {
    // ── Products ──────────────────────────────────────────────────────────────

    suspend fun getProducts(storeId: String): Result<List<Product>> =
        try {
            Result.success(productApi.getProducts(storeId).map { it.toDomain() })
        } catch (e: Exception) {
            Log.e(TAG, "getProducts(storeId=$storeId) failed", e)
            Result.failure(e)
        }

    suspend fun toggleProductOOS(productId: String, outOfStock: Boolean): Result<Product> =
        try {
            // The patch body is a map holding just the "out_of_stock" key, so only that field is
            // sent. The returned product reflects the server's state, not a local copy.
            Result.success(
                productApi.patchProduct(productId, mapOf("out_of_stock" to outOfStock)).toDomain()
            )
        } catch (e: Exception) {
            Log.e(TAG, "toggleProductOOS(productId=$productId, outOfStock=$outOfStock) failed", e)
            Result.failure(e)
        }

    // ── Addons ────────────────────────────────────────────────────────────────

    suspend fun getAddonGroups(storeId: String): Result<List<AddonGroup>> =
        try {
            Result.success(addonApi.getAddonGroups(storeId).map { it.toDomain() })
        } catch (e: Exception) {
            Log.e(TAG, "getAddonGroups(storeId=$storeId) failed", e)
            Result.failure(e)
        }

    suspend fun toggleAddonItemOOS(itemId: String, outOfStock: Boolean): Result<AddonItem> =
        try {
            // Addon items send the same flag through a typed request object rather than a raw map.
            Result.success(
                addonApi.updateAddonItem(itemId, AddonItemUpdateRequest(outOfStock)).toDomain()
            )
        } catch (e: Exception) {
            Log.e(TAG, "toggleAddonItemOOS(itemId=$itemId, outOfStock=$outOfStock) failed", e)
            Result.failure(e)
        }
}

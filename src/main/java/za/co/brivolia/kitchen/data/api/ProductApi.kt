/*
 * Retrofit suspend calls to list a store's products and to patch boolean fields of one product by
 * id.
 */
package za.co.brivolia.kitchen.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

import za.co.brivolia.kitchen.data.dto.ProductDto

interface ProductApi {

    @GET("stores/{storeId}/products")
    suspend fun getProducts(
        @Path("storeId") storeId: String
    ): List<ProductDto>

    /**
     * Only the keys placed in the map are sent, as one JSON object of boolean values.
     */
    @PATCH("products/{productId}")
    suspend fun patchProduct(
        @Path("productId") productId: String,
        @Body body: Map<String, Boolean>
    ): ProductDto
}

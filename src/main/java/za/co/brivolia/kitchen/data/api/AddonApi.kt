/*
 * Retrofit suspend calls for add-ons: one lists a store's add-on groups, and one replaces a single
 * add-on item by its own id.
 */
package za.co.brivolia.kitchen.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

import za.co.brivolia.kitchen.data.dto.AddonGroupDto
import za.co.brivolia.kitchen.data.dto.AddonItemDto
import za.co.brivolia.kitchen.data.dto.AddonItemUpdateRequest

interface AddonApi {

    @GET("stores/{storeId}/addons/groups")
    suspend fun getAddonGroups(@Path("storeId") storeId: String): List<AddonGroupDto>

    /**
     * Addressed by item id alone, outside any store path; the response body is parsed as an
     * AddonItemDto.
     */
    @PUT("addons/items/{itemId}")
    suspend fun updateAddonItem(
        @Path("itemId") itemId: String,
        @Body body: AddonItemUpdateRequest
    ): AddonItemDto
}

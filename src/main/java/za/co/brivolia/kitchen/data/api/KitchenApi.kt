package za.co.brivolia.kitchen.data.api

import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

interface KitchenApi {
    /**
     * Registration and removal share this path and request body, and differ only in HTTP method.
     */
    @POST("stores/{storeId}/kitchen/fcm-subscription")
    suspend fun registerFcmToken(
        @Path("storeId") storeId: String,
        @Body body: FcmSubscriptionRequest
    ): Map<String, String>

    // Retrofit's @DELETE does not allow a @Body, so the body-carrying form is declared explicitly
    @HTTP(method = "DELETE", path = "stores/{storeId}/kitchen/fcm-subscription", hasBody = true)
    suspend fun unregisterFcmToken(
        @Path("storeId") storeId: String,
        @Body body: FcmSubscriptionRequest
    ): Map<String, String>
}

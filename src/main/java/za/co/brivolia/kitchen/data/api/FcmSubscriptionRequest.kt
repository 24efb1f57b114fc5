/*
 * Push-token subscription body; only token and device id are required, and the three descriptive
 * fields default to null.
 */
package za.co.brivolia.kitchen.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FcmSubscriptionRequest(
    @Json(name = "fcm_token") val fcmToken: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "app_version") val appVersion: String? = null,
    @Json(name = "os_version") val osVersion: String? = null,
    @Json(name = "device_model") val deviceModel: String? = null
)

package za.co.brivolia.kitchen.util

/**
 * Equality and hashing compare all four fields.
 */
data class DeviceMetadata(
    val deviceId: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String
)

package za.co.brivolia.kitchen.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import za.co.brivolia.kitchen.BuildConfig

/**
 * Equality and hashing compare all four fields.
 */
data class DeviceMetadata(
    val deviceId: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String
)

/**
 * ANDROID_ID, the app's version name, the OS release and the device model, as the backend's
 * device records and the WebSocket's query string take them.
 */
fun collectDeviceMetadata(context: Context) = DeviceMetadata(
    deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
    appVersion = BuildConfig.VERSION_NAME,
    osVersion = Build.VERSION.RELEASE ?: "",
    deviceModel = Build.MODEL ?: ""
)

/*
 * Handles Firebase Cloud Messaging events for the kitchen. A new device token is sent to the
 * backend for the logged-in store, on a background scope the service owns. Each order message
 * becomes a notification: onMessageReceived builds the channel, a tap intent back to MainActivity
 * and the notification, all on the calling thread.
 */
package za.co.brivolia.kitchen.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import za.co.brivolia.kitchen.MainActivity
import za.co.brivolia.kitchen.R
import za.co.brivolia.kitchen.data.api.FcmSubscriptionRequest
import za.co.brivolia.kitchen.data.api.KitchenApi
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.util.collectDeviceMetadata

private const val TAG = "KitchenFCMService"

/**
 * One channel holds all order notifications. Android keeps a channel's sound and importance from
 * its first creation, so changes here do not affect devices that already created it.
 */
private const val CHANNEL_ID = "kitchen_orders"

@AndroidEntryPoint
class KitchenFCMService : Hilt_KitchenFCMService() {

    @Inject lateinit var tokenManager: TokenManager

    @Inject lateinit var kitchenApi: KitchenApi

    /**
     * SupervisorJob keeps one failed registration from cancelling the scope for later tokens; IO
     * suits the network call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Registers a new token for the stored store. Without a store (logged out) nothing is sent;
     * login registers the token then.
     */
    override fun onNewToken(token: String) {
        scope.launch {
            val storeId = tokenManager.getStoreId() ?: return@launch
            try {
                val metadata = collectDeviceMetadata(this@KitchenFCMService)
                kitchenApi.registerFcmToken(storeId, FcmSubscriptionRequest(
                    fcmToken = token,
                    deviceId = metadata.deviceId,
                    appVersion = metadata.appVersion,
                    osVersion = metadata.osVersion,
                    deviceModel = metadata.deviceModel,
                ))
                Log.d(TAG, "FCM token registered for store $storeId")
            } catch (e: Exception) {
                Log.e(TAG, "Failed to register FCM token", e)
            }
        }
    }

    /**
     * Shows the order in the message's data (type, order_number, customer_name), with the app's
     * sound, opening MainActivity when tapped.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val orderNumber = data["order_number"] ?: return
        // Any other type, or none, gets the update title; for example, type new_order with number
        // 42 gives "New order #42".
        val title = if (data["type"] == "new_order") "New order #$orderNumber" else "Order #$orderNumber updated"
        val sound = Uri.parse("android.resource://$packageName/${R.raw.notification}")

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Orders", NotificationManager.IMPORTANCE_HIGH).apply {
                setSound(sound, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
        )
        // Request code 0 and the same intent every time mean all notifications share one
        // PendingIntent, and FLAG_UPDATE_CURRENT only refreshes it; CLEAR_TOP removes any
        // activities above an existing MainActivity in its task.
        val openApp = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(data["customer_name"] ?: "")
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The id comes from the order number, so a later message for the same order replaces its
        // earlier notification instead of adding another.
        manager.notify(orderNumber.hashCode(), notification)
    }
}

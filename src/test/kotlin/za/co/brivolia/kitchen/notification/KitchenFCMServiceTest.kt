/*
 * Drives KitchenFCMService as Robolectric creates it. The first test logs in, hands the service a
 * new token and checks the subscription the backend receives. It then removes that subscription
 * through the service's kitchenApi, logs out, and checks that a later token sends nothing. The
 * second test feeds a data message and checks the posted notification's title, text and channel
 * sound, and the activity its tap opens.
 */
package za.co.brivolia.kitchen.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import za.co.brivolia.kitchen.AppTest
import za.co.brivolia.kitchen.MainActivity
import za.co.brivolia.kitchen.R
import za.co.brivolia.kitchen.data.api.FcmSubscriptionRequest

/** Job 12: push notifications through KitchenFCMService, as the host creates it. */
@RunWith(AndroidJUnit4::class)
class KitchenFCMServiceTest : AppTest() {
    /**
     * create() runs the service's onCreate before get() returns the instance.
     */
    private fun createService() = Robolectric.buildService(KitchenFCMService::class.java).create().get()

    @Test
    fun aNewTokenIsRegisteredForTheStoredStoreOnlyAndCanBeDropped() {
        launch()
        logIn()
        // Seeing order #1002 means login has finished and the store is stored before the token
        // arrives.
        waitForText("#1002")
        val service = createService()

        service.onNewToken("fcm-token-1")
        // Polls for up to 5 s for the subscription to reach the backend.
        compose.waitUntil(5_000) { backend.subscriptions.isNotEmpty() }
        val subscription = backend.subscriptions.single()
        assertEquals("fcm-token-1", subscription["fcm_token"])
        assertEquals("store-1", subscription["store_id"])
        assertEquals("1.1.0", subscription["app_version"])
        // The device model comes from Build.MODEL as Robolectric reports it.
        assertEquals(android.os.Build.MODEL, subscription["device_model"])

        runBlocking {
            // device_id is read back from the registered subscription, so the removal names the
            // same device.
            service.kitchenApi.unregisterFcmToken("store-1", FcmSubscriptionRequest("fcm-token-1", subscription["device_id"] as String))
        }
        assertTrue(backend.subscriptions.isEmpty())

        // Logged out, no store is stored: nothing is sent.
        compose.onNodeWithText("Log out").performClick()
        waitForText("Log in")
        service.onNewToken("fcm-token-2")
        // When nothing is sent there is no event to wait for, so a fixed one-second pause gives
        // any request time to arrive.
        Thread.sleep(1_000)
        // The log has two entries, the register and the unregister; a third would mean the
        // logged-out token was sent.
        assertEquals(2, backend.subscriptionLog.size)
        assertTrue(backend.subscriptions.isEmpty())
    }

    @Test
    fun aMessageWithAnOrderPostsANotificationThatOpensTheApp() {
        // No launch or login is needed, since posting the notification doesn't use the session.
        createService().onMessageReceived(
            RemoteMessage.Builder("kitchen@fcm.example")
                .setData(mapOf("type" to "new_order", "order_id" to "o-1010", "order_number" to "1010", "customer_name" to "Zanele"))
                .build()
        )
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)!!
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("New order #1010", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Zanele", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The channel's sound URI ends with the raw resource id of the same sound the in-app alert
        // plays.
        assertTrue(manager.getNotificationChannel(notification.channelId).sound.toString().endsWith("/${R.raw.notification}"))
        // Checks that the content PendingIntent's intent targets MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}

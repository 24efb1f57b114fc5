/*
 * Checks the new-order sound, its switch and the offline notice. Before each test, recordPlayers
 * collects every player that Robolectric's ShadowMediaPlayer creates, and played() keeps those
 * playing the app's notification sound that have been started. The sound test relaunches the app
 * to show that the switch stays off. The offline test calls the shadow ConnectivityManager's
 * registered network callbacks directly, without changing any real connection.
 */
package za.co.brivolia.kitchen.ui

import android.net.ConnectivityManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import za.co.brivolia.kitchen.AppTest
import za.co.brivolia.kitchen.R

/** Jobs 8 and 9: the new-order sound and its switch; the offline notice. */
@RunWith(AndroidJUnit4::class)
class SoundAndOfflineTest : AppTest() {
    /**
     * Filled by the create listener set in recordPlayers; cleared mid-test so that only players
     * made after that point count.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    /** Players of the app's sound that were started. */
    private fun played() = players.filter {
        // A player that has already finished or been released still counts as played, so the check
        // does not depend on catching it mid-playback.
        it.sourceResId == R.raw.notification && it.state in setOf(State.STARTED, State.PLAYBACK_COMPLETED, State.END)
    }

    @Before
    fun recordPlayers() {
        // Every media source reports a 300 ms length and no preparation delay, so the app's
        // players can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    private fun openBoard() {
        launch()
        logIn()
        waitForText("#1002")
    }

    @Test
    fun waitingPaidOrdersRingUntilTheSwitchTurnsItOffAndItStaysOffAfterARestart() {
        openBoard()
        compose.waitUntil(5_000) { played().isNotEmpty() }

        compose.onNode(isToggleable()).performClick()
        // The switch shows what TokenManager holds.
        compose.waitUntil(5_000) { compose.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(runBlocking { tokenManager().soundEnabled.first() })
        // From here on, only players created after the relaunch are counted.
        players.clear()

        launch()
        waitForText("#1002")
        // The pause gives the app time to play the sound if it were going to, before the test
        // asserts that it did not.
        Thread.sleep(1_000)
        compose.waitForIdle()
        compose.onNode(isToggleable()).assertIsOff()
        assertTrue(played().isEmpty())
    }

    @Test
    fun theOfflineNoticeFollowsTheDefaultNetwork() {
        openBoard()
        val connectivity = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val callbacks = shadowOf(connectivity).networkCallbacks

        // Every registered callback hears that the active network is lost, as the app's own
        // callback would when the default network drops.
        callbacks.forEach { it.onLost(network) }
        waitForText("Offline")
        callbacks.forEach { it.onAvailable(network) }
        waitForNoText("Offline")
    }
}

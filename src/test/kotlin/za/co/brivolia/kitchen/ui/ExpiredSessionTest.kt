/*
 * Checks token expiry end to end against the backend. With a 2 s token lifetime, a status change
 * made after expiry triggers a refresh and then a retry of the same call. With access and refresh
 * tokens both refused, the same tap ends the session, shows login and leaves the order unchanged.
 */
package za.co.brivolia.kitchen.ui

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import za.co.brivolia.kitchen.AppTest

/** Job 10: an expired access token is refreshed; a refused refresh goes back to login. */
@RunWith(AndroidJUnit4::class)
class ExpiredSessionTest : AppTest() {
    /**
     * The status request for order o-1002, as it appears in the backend's request log.
     */
    private val statusCall = "PATCH /v1/orders/stores/store-1/orders/o-1002/status"

    private fun acceptLeratosOrder() {
        compose.onNodeWithText("Lerato").performClick()
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        backend.accessTokenTtlMs = 2_000
        launch()
        logIn()
        waitForText("#1002")
        val firstToken = runBlocking { tokenManager().getToken() }
        // Sleeping 2.5 s outlasts the 2 s lifetime, so the next call goes out with an expired
        // token. Clearing the log then leaves only the calls the tap causes.
        Thread.sleep(2_500)
        backend.requestLog.clear()

        acceptLeratosOrder()
        waitForText("Start preparing")
        // take(3) checks the order: the rejected call, the refresh, then the retried call.
        assertEquals(listOf(statusCall, "POST /v1/auth/refresh", statusCall), backend.requestLog.take(3))
        assertEquals("accepted", backend.order("o-1002")["status"])
        assertNotEquals(firstToken, runBlocking { tokenManager().getToken() })
    }

    @Test
    fun aRefusedRefreshEndsTheSessionAndShowsLogin() {
        launch()
        logIn()
        waitForText("#1002")
        backend.expireAccessTokens()
        backend.revokeRefreshTokens()

        acceptLeratosOrder()
        waitForText("Log in")
        assertNull(runBlocking { tokenManager().getToken() })
        // The order is still pending, so no retry reached the backend.
        assertEquals("pending", backend.order("o-1002")["status"])
    }
}

package za.co.brivolia.kitchen

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import za.co.brivolia.kitchen.data.local.TokenManager
import za.co.brivolia.kitchen.stub.BackendStub

/**
 * Runs the app as its users do: the backend stand-in on a free loopback port, the app's settings
 * pointed at it before the host creates KitchenApplication, and MainActivity launched by the host
 * (Robolectric). Each test starts from the seed data, logged out.
 */
abstract class AppTest {
    companion object {
        val backend: BackendStub by lazy {
            BackendStub().start().also {
                System.setProperty("kitchen.apiBaseUrl", it.apiBaseUrl)
                System.setProperty("kitchen.wsBaseUrl", it.wsBaseUrl)
            }
        }

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend
        }
    }

    // v2: effects resume on the main thread, as on a device (v1's unconfined dispatcher resumes
    // them on whichever thread completed the work, DataStore's for instance).
    @get:Rule val compose = createEmptyComposeRule()

    var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun resetBackendAndSession() {
        backend.reset()
        runBlocking { tokenManager().clearSession() }
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    fun tokenManager() = TokenManager(ApplicationProvider.getApplicationContext())

    /** A new start of the app, as from the launcher. */
    fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun logIn(email: String = "kitchen@brivolia.test", password: String = "kitchen123") {
        waitForText("Log in")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Log in").performClick()
    }

    fun waitForText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitForNoText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }
}

package com.cytevel.delivery.customer

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.stubs.StubServers
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith

/** J01 start-up through the health gate. */
@RunWith(AndroidJUnit4::class)
class StartupTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    @Test
    fun splashPassesTheHealthGateToHomeWithTheAreasRestaurants() {
        // The only open area is taken for a guest, and its feed fills Home.
        app.waitForText("Bangkok")
        app.scrollToText("Somtam Nua")
        app.waitForText("Go-Ang", substring = true)
    }
}

/** J01's mistake: an unhealthy server keeps the app on Splash with Retry, and Retry goes on once it is healthy. */
@RunWith(AndroidJUnit4::class)
class StartupHealthGateTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app) { StubServers.setHealthStatus("degraded") }

    @Test
    fun anUnhealthyServerKeepsSplashWithRetryUntilItRecovers() {
        val retry = app.activity.getString(R.string.common_retry)
        app.waitForText(retry)
        StubServers.setHealthStatus("ok")
        app.onNodeWithText(retry).performClick()
        app.waitForText("Categories")
    }
}

/** B08: a token the server revoked ends the session on Login, with its message. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class SessionEndTest {
    // The end is sent from OkHttp's thread. The default test dispatcher would resume the app's collector right
    // there; a queued one resumes it on the main thread, as the app's own Main dispatcher does.
    private val app = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    @Test
    fun revokedTokenEndsTheSessionOnLoginWithItsMessage() {
        app.waitForText("Categories")
        app.signIn()
        StubServers.revokeTokens(AppHarness.CUSTOMER)
        app.onAllNodesWithText("Orders")[0].performClick()
        app.waitForText(app.activity.getString(R.string.session_revoked))
        app.waitForText(app.activity.getString(R.string.auth_field_login))
    }
}

/*
 * Drives the whole app through AppHarness and the stub servers, checking jobs that span a session.
 * It covers the dev tools health check, the theme and language settings, what sign-in loads and
 * sign-out clears, a token refresh, the offline banner, and cached catalog content while the
 * server is down. Tests change the server side through StubServers (health status, expired tokens,
 * stop and start) and observe results as on-screen text or the shell view model's state. Tests
 * that stop the server or change the app locale undo it in finally, so later tests find the same
 * state.
 */
package com.cytevel.delivery.customer.feature.profile

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.AppHarness
import com.cytevel.delivery.customer.AppRule
import com.cytevel.delivery.customer.AppViewModel
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.scrollToText
import com.cytevel.delivery.customer.signIn
import com.cytevel.delivery.customer.waitForText
import com.cytevel.stubs.StubServers
import com.cytevel.stubs.server.addToCart
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J34 dev tools, B01 theme, B02 language, B03 + B11 sign-in sync, B07 refresh, B09 offline banner, B10 stale cache. */
@RunWith(AndroidJUnit4::class)
class SessionJobsTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    @Test
    fun devToolsShowTheHealthAnswerAndAnUnhealthyServer() {
        app.openAccountRow(app.str(R.string.devtools_open))
        // Matches only the start of the status line: the OK label followed by a separator and more
        // detail.
        app.waitForText("${app.str(R.string.devtools_status_ok)} · ", substring = true)
        app.waitForText("Cytevel API (local replacement)")
        app.waitForText(app.str(R.string.devtools_session_none))
        // The mistake: a server that answers anything but "ok" is a failure with its detail.
        StubServers.setHealthStatus("degraded")
        app.tap(app.str(R.string.devtools_check))
        // With "degraded", the check shows the maintenance error and the detail includes 503.
        app.waitForText(app.str(R.string.error_maintenance))
        app.waitForText("503", substring = true)
    }

    @Test
    fun themeChoiceIsKeptAndShown() {
        app.openAccountRow(app.str(R.string.account_theme))
        app.tap(app.str(R.string.theme_dark))
        // The row reads the stored setting back; the same setting drives MainActivity's theme.
        app.waitForBoth(app.str(R.string.account_theme), app.str(R.string.theme_dark))
    }

    @Test
    fun languageChoiceSetsTheAppLocaleAndTheProfile() {
        app.signIn()
        try {
            app.openAccountRow(app.str(R.string.account_language))
            app.tap(app.str(R.string.language_thai))
            // Waits up to 10 s for the server-side customer record to carry the new locale.
            app.waitUntil(10_000) { customer().locale == "th" }
            assertEquals("th", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        } finally {
            // Clears the app locale so that Thai does not carry over into later tests.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }

    @Test
    fun signInBringsCartAndUnreadBadgesAndSignOutClearsThem() {
        // Taken under the backend lock because the server threads use the same data; this puts
        // quantity 3 of item 1101 in the cart before sign-in.
        synchronized(StubServers.backend.lock) { StubServers.backend.addToCart(customer(), "1101", 3, emptyList(), null, false) }
        StubServers.createNotification(AppHarness.CUSTOMER, "Welcome", "Hello")
        app.signIn()
        // The tab badges' own semantics are cleared by NavigationBarItem: their counts are read from the
        // state that draws them, and the unread count also from the bell on Home.
        val shell = ViewModelProvider(app.activity)[AppViewModel::class.java]
        // The cart count of 3 matches the quantity added above, and the one unread matches the
        // single notification created.
        app.waitUntil(20_000) { shell.uiState.value.cartCount == 3 && shell.uiState.value.unreadNotifications == 1 }
        app.tap(app.str(R.string.nav_home))
        // The bell's content description is the plural title for a count of 1.
        val bell = app.activity.resources.getQuantityString(R.plurals.notifications_title_with_count, 1, 1)
        app.waitUntil(20_000) { app.onAllNodes(hasContentDescription(bell)).fetchSemanticsNodes().isNotEmpty() }
        // B03: without a Firebase app there is no FCM token, so no device is registered.
        assertTrue(FirebaseApp.getApps(app.activity).isEmpty())
        assertTrue(synchronized(StubServers.backend.lock) { StubServers.backend.deviceTokens.isEmpty() })

        app.openAccountRow(app.str(R.string.account_logout))
        // The confirm button is picked by being inside a dialog, since the account row carries the
        // same text.
        app.onNode(hasText(app.str(R.string.account_logout)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        app.tap(app.str(R.string.welcome_browse))
        // After sign-out and browsing as a guest, both counts fall back to 0.
        app.waitUntil(20_000) { shell.uiState.value.cartCount == 0 && shell.uiState.value.unreadNotifications == 0 }
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheUserStaysSignedIn() {
        app.signIn()
        // Exactly one live, unreplaced token was expired for the signed-in customer.
        assertEquals(1, StubServers.expireAccessTokens(AppHarness.CUSTOMER))
        // The order history call meets token_expired, so the list appears only after a refresh
        // succeeds.
        app.tap(app.str(R.string.nav_orders))
        app.tap(app.str(R.string.orders_tab_history))
        app.waitForText("Somtam Nua")
        app.tap(app.str(R.string.nav_account))
        // The profile name still shows, so the session survived the refresh.
        app.waitForText("Somchai Jaidee")
    }

    @Test
    fun losingTheNetworkShowsTheOfflineBanner() {
        app.waitForText("Categories")
        val manager = app.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork!!
        // The shadow's registered callbacks are invoked directly to simulate losing, and then
        // regaining, the active network.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        app.waitForText(app.str(R.string.offline_banner))
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        // The banner has to disappear again once the network is reported available.
        app.waitUntil(10_000) { app.onAllNodes(hasText(app.str(R.string.offline_banner))).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aStoppedServerLeavesTheCachedFeedWithItsStaleNotice() {
        // Scrolling loads the feed, so it is cached before the server stops.
        app.scrollToText("Somtam Nua")
        StubServers.stop()
        try {
            // A pull-to-refresh on the first scrollable node while the server is down.
            app.onAllNodes(hasScrollToNodeAction())[0].performTouchInput { swipeDown() }
            app.waitForText(app.str(R.string.catalog_showing_cached))
            // The cached categories stay on screen alongside the stale notice.
            app.waitForText(app.str(R.string.home_categories))
        } finally {
            StubServers.start()
        }
    }

    @Test
    fun aPullOnTheCachedRestaurantReloadsItOnceTheServerIsBack() {
        app.scrollToText("Somtam Nua")
        // Opening the restaurant once caches its menu.
        app.tap("Somtam Nua")
        app.waitForText("Som Tam Thai")
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        StubServers.stop()
        try {
            // Reopened with the server down, the screen falls back to the cached copy.
            app.tap("Somtam Nua")
            app.waitForText(app.str(R.string.catalog_showing_cached))
        } finally {
            StubServers.start()
        }
        // With the server back, a pull reloads the restaurant: the notice goes away and the menu
        // is still shown.
        app.onAllNodes(hasScrollToNodeAction())[0].performTouchInput { swipeDown() }
        app.waitUntil(20_000) { app.onAllNodes(hasText(app.str(R.string.catalog_showing_cached))).fetchSemanticsNodes().isEmpty() }
        app.waitForText("Som Tam Thai")
    }
}

/** A node (a bottom-bar tab, a menu row) shows [label] with [value] (its badge, its current choice). */
private fun AppRule.waitForBoth(label: String, value: String) =
    waitUntil(20_000) { onAllNodes(hasText(label) and hasText(value)).fetchSemanticsNodes().isNotEmpty() }

/*
 * Runs the whole app against the stub servers through the orders, review, notification and push
 * screens, acting as a user would. Before each test the rule chain places one more order for the
 * seeded customer on the stub backend, and the `order` property then names it. Each test changes
 * server state through `StubServers` (advancing status, moving the rider, adding a notification)
 * and then waits until the screen shows the change. The `tab` and `str` helpers resolve string
 * resources and wait for tab nodes, because content appears only after network calls.
 */
package com.cytevel.delivery.customer.feature.orders

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.cytevel.delivery.customer.AppHarness
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.notification.CytevelMessagingService
import com.cytevel.delivery.customer.signIn
import com.cytevel.delivery.customer.waitForText
import com.cytevel.stubs.StubServers
import com.cytevel.stubs.server.SeedLine
import com.cytevel.stubs.server.SeedOrder
import com.cytevel.stubs.server.placeSeedOrder
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J20 orders list, J21 detail and live tracking (B06), J22 cancel, J23 review, J24 notifications (B05),
 * B04 a push posted to the tray and B12 its tap opening the order. The customer has the seed's
 * delivered A1001 and a pending Go-Ang order A1002 placed on the server before the app starts.
 */
@RunWith(AndroidJUnit4::class)
class OrderJobsTest {
    /**
     * One app harness serves both the rule chain and every helper below, so all of them act on the
     * same activity.
     */
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app) {
        // The order is written while holding the backend's lock, the same lock other test code
        // takes before it reads backend state.
        synchronized(StubServers.backend.lock) {
            // One line with two of dish "1101"; the class comment says this becomes the pending
            // Go-Ang order A1002.
            StubServers.backend.placeSeedOrder(SeedOrder(AppHarness.CUSTOMER, listOf(SeedLine("1101", 2))))
        }
    }

    /**
     * This is a getter, so it reads the server again on each access and names the customer's most
     * recent order. The `!!` fails the test if the customer has no order.
     */
    private val order get() = StubServers.lastOrderId(AppHarness.CUSTOMER)!!
    /**
     * Resolves a string resource and formats it with `args`, so assertions use the text the screen
     * really shows.
     */
    private fun str(id: Int, vararg args: Any) = app.activity.getString(id, *args)
    private fun tab(id: Int): SemanticsNodeInteraction {
        // Matching the Tab role as well as the text keeps this from hitting a screen title or row
        // that shows the same words.
        val tab = hasText(str(id)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        // It waits up to 10 s for the tab to exist, then `onNode` requires exactly one match.
        app.waitUntil(10_000) { app.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
        return app.onNode(tab)
    }

    /** Signs in and opens A1002 from the active orders tab. */
    private fun openActiveOrder() {
        app.signIn()
        tab(R.string.nav_orders).performClick()
        app.waitForText("Go-Ang Pratunam Chicken Rice")
        app.onNodeWithText("Go-Ang Pratunam Chicken Rice").performClick()
        // The detail screen's title includes the order number, which confirms that A1002 is the
        // order that opened.
        app.waitForText(str(R.string.order_title, "A1002"))
    }

    @Test
    fun ordersListAsksAGuestToLogInThenShowsActiveAndHistoryLive() {
        // A guest sees the login prompt on the orders tab first. The tab is opened again after
        // signing in.
        tab(R.string.nav_orders).performClick()
        app.waitForText(str(R.string.orders_login_title))
        app.signIn()
        tab(R.string.nav_orders).performClick()
        app.waitForText("Go-Ang Pratunam Chicken Rice")
        app.waitForText("Pending")
        // One step forward takes the pending order to Confirmed. The list must update on its own,
        // without a reload from the test.
        StubServers.advanceOrder(order)
        app.waitForText("Confirmed")
        tab(R.string.orders_tab_history).performClick()
        // The History tab shows the seeded delivered order A1001 with its item count.
        app.waitForText("Order A1001 · 4 items")
    }

    @Test
    fun orderDetailFollowsStatusAndRiderLive() {
        openActiveOrder()
        app.waitForText(str(R.string.order_live))
        // The private channel is authorised over HTTP after the socket connects; an update before that reaches nobody.
        app.waitUntil(10_000) { StubServers.hasSubscriber("private-order.$order") }
        // Sent only after the subscriber exists, so the status change reaches the open screen.
        StubServers.advanceOrder(order)
        app.waitForText("Confirmed")
        // Jumping straight to delivering gives the order a rider, whose name the next check reads
        // from the backend.
        StubServers.advanceOrderTo(order, "delivering")
        app.waitForText("On the way")
        app.waitForText(StubServers.backend.orders[order]!!.rider!!.name)
        // Matched as a substring because the shown line contains more than the resource text
        // alone.
        app.waitForText(str(R.string.order_rider_location_updated), substring = true)
        app.onNodeWithText(str(R.string.order_map_fullscreen)).assertExists()
        // A rider move while tracking must leave the location line on screen.
        StubServers.moveRider(order, 13.7500, 100.5400)
        app.waitForText(str(R.string.order_rider_location_updated), substring = true)
    }

    /**
     * `beforeConfirm` runs after the reason is typed and before confirming, so a test can change
     * the order on the server in that gap.
     */
    private fun cancelWithReason(reason: String, beforeConfirm: () -> Unit = {}) {
        openActiveOrder()
        // Robolectric loops forever on a text field in a dialog wider than 320dp (robolectric#8460).
        RuntimeEnvironment.setQualifiers("+w320dp")
        // Scrolls first because the cancel button can lie below the visible part of the detail
        // screen.
        app.onNodeWithText(str(R.string.order_cancel)).performScrollTo().performClick()
        app.waitForText(str(R.string.order_cancel_title))
        // Only the text field inside the dialog takes the reason.
        app.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(reason)
        beforeConfirm()
        // The confirm button has the same text as the screen's cancel button, so the match is
        // limited to the dialog.
        app.onNode(hasText(str(R.string.order_cancel)) and hasAnyAncestor(isDialog())).performClick()
    }

    @Test
    fun cancelWithAReasonCancelsTheOrder() {
        cancelWithReason("Ordered twice")
        app.waitForText(str(R.string.order_cancelled_message))
        app.waitForText("Cancelled")
        assertEquals("cancelled", StubServers.orderStatus(order))
        // The typed reason shows up on the detail screen once it is cancelled.
        app.waitForText("Ordered twice", substring = true)
    }

    @Test
    fun cancellingAnOrderTheKitchenStartedShowsTheTransitionError() {
        // The kitchen starts preparing between typing and confirming, so the server refuses the
        // cancel.
        cancelWithReason("Too slow") { StubServers.advanceOrderTo(order, "preparing") }
        // The screen shows the transition error and then the status the server really holds.
        app.waitForText(str(R.string.error_order_transition))
        app.waitForText("Preparing")
        assertEquals("preparing", StubServers.orderStatus(order))
    }

    @Test
    fun reviewADeliveredOrderNeedsARestaurantRating() {
        app.signIn()
        tab(R.string.nav_orders).performClick()
        tab(R.string.orders_tab_history).performClick()
        app.waitForText("Somtam Nua")
        app.onNodeWithText("Somtam Nua").performClick()
        app.waitForText(str(R.string.review_title))
        val send = app.onNodeWithText(str(R.string.review_submit))
        // Send stays disabled until a rating is chosen.
        send.performScrollTo().assertIsNotEnabled()
        // Several rating rows share the "4 stars" description, and index 0 picks the first one.
        app.onAllNodesWithContentDescription("4 stars")[0].performClick()
        app.onNode(hasSetTextAction() and hasText(str(R.string.review_comment_hint))).performTextInput("Spicy and fresh")
        send.performScrollTo().performClick()
        app.waitForText(str(R.string.review_thanks))
        app.waitForText(str(R.string.review_yours))
        // The rating is stored on the backend order keyed "1".
        assertEquals(4, StubServers.backend.orders["1"]!!.review!!.rating)
    }

    @Test
    fun bellCountsLiveAndTheInboxOpensTheNotifiedOrder() {
        app.signIn()
        tab(R.string.nav_home).performClick()
        // The bell's content description is a plural string that contains the count, so matching
        // it checks the badge number.
        fun bell(n: Int) = hasContentDescription(app.activity.resources.getQuantityString(R.plurals.notifications_title_with_count, n, n))
        // Starts from the server's current unread count rather than a fixed number.
        val unread = StubServers.backend.run { unread(findLogin(AppHarness.CUSTOMER)!!.id) }
        app.waitUntil(20_000) { app.onAllNodes(bell(unread)).fetchSemanticsNodes().isNotEmpty() }
        // The new notification is linked to the test's order, and tapping it later must open that
        // order.
        StubServers.createNotification(AppHarness.CUSTOMER, "Lunch deal", "Free iced tea today", order)
        app.waitUntil(20_000) { app.onAllNodes(bell(unread + 1)).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(bell(unread + 1)).performClick()
        app.waitForText("Lunch deal")
        app.onNodeWithText(str(R.string.notifications_mark_all)).performClick()
        // Mark-all must bring the server's unread count to zero, not just the badge.
        app.waitUntil(10_000) { StubServers.backend.unread(StubServers.backend.findLogin(AppHarness.CUSTOMER)!!.id) == 0 }
        app.onNodeWithText("Lunch deal").performClick()
        app.waitForText(str(R.string.order_title, "A1002"))
    }

    @Test
    fun aPushIsPostedToTheTrayAndItsTapOpensTheOrder() {
        app.signIn()
        // The service is built directly, so the test calls `onMessageReceived` without Firebase
        // delivering anything.
        val service = Robolectric.buildService(CytevelMessagingService::class.java).create().get()
        val title = "Order #A1002 confirmed"
        // The payload carries the title, body and the order id that the tap opens.
        service.onMessageReceived(RemoteMessage(bundleOf("title" to title, "body" to "Go-Ang accepted your order.", "order_id" to order)))
        // Earlier tests' app instances stay subscribed in this JVM and post their own entries too.
        val posted = shadowOf(app.activity.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TITLE) == title }
        // The intent stored in the notification's content intent is what a tray tap would send.
        val tap = shadowOf(posted.contentIntent).savedIntent
        // It is delivered to the running activity as a new intent on the UI thread.
        app.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.activity, tap) }
        app.waitForText(str(R.string.order_title, "A1002"))
    }
}

/*
 * Compose UI tests that run the whole app over the stub servers, covering the cart, its coupon,
 * the delivery address, the address book, checkout and a PromptPay payment. The rule seeds the
 * customer's cart before each test, and the server helper runs a block under the backend's lock so
 * the test's reads and writes don't interleave with the app's requests. Each test acts through the
 * screens, waits for text, and then checks the backend's cart or address data.
 */
package com.cytevel.delivery.customer.feature.cart

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.AppHarness
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.scrollToText
import com.cytevel.delivery.customer.signIn
import com.cytevel.delivery.customer.waitForText
import com.cytevel.stubs.StubServers
import com.cytevel.stubs.server.Backend
import com.cytevel.stubs.server.addToCart
import com.cytevel.stubs.server.cartOf
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J13–J19: the customer's cart (seeded on the replacement: 2 × Som Tam Poo Pla Ra, 1 × Sticky Rice), its coupon and
 *  address, the address book, checkout and a PromptPay payment marked paid by the operator while the screen polls. */
@RunWith(AndroidJUnit4::class)
class CartJobsTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app) {
        server { addToCart(me(), "1002", 2, emptyList(), null, false); addToCart(me(), "1006", 1, emptyList(), null, false) }
    }

    /**
     * The block runs while holding the backend's lock and returns its result.
     */
    private fun <T> server(block: Backend.() -> T): T = StubServers.backend.let { synchronized(it.lock) { it.block() } }
    /**
     * Throws if the harness customer has no login on the backend.
     */
    private fun Backend.me() = findLogin(AppHarness.CUSTOMER)!!
    private fun s(id: Int) = app.activity.getString(id)
    /**
     * Waits up to ten seconds until no node shows the text.
     */
    private fun gone(text: String) = app.waitUntil(10_000) { app.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Scrolls first because the save button can sit below the visible part of the form.
     */
    private fun save() = app.onNodeWithText(s(R.string.common_save)).performScrollTo().performClick()

    private fun openCart() {
        app.signIn()
        app.onAllNodesWithText(s(R.string.nav_cart))[0].performClick()
        app.waitForText("Sticky Rice")
    }

    @Test
    fun cartLinesChangeAndSave10AppliesWhileAnUnknownCodeIsRefused() {
        openCart()
        // The first line's increase takes 2 to 3; the backend's count is awaited before the
        // screen's.
        app.onAllNodesWithContentDescription(s(R.string.catalog_quantity_increase))[0].performClick()
        app.waitUntil(10_000) { server { cartOf(me()).lines.first().quantity } == 3 }
        app.waitForText("3")
        // Index 1 is the second line's decrease button.
        app.onAllNodesWithContentDescription(s(R.string.catalog_quantity_decrease))[1].performClick() // 1 → 0 removes it
        gone("Sticky Rice")
        // (The note dialog is left out: a text field in a dialog never idles at this screen width, Robolectric #8460.)

        app.scrollToText(s(R.string.cart_coupon_hint))
        val field = app.onNodeWithText(s(R.string.cart_coupon_hint))
        // An unknown code gets the general validation error.
        field.performTextInput("NOPE")
        app.onNodeWithText(s(R.string.cart_coupon_apply)).performClick()
        app.waitForText(s(R.string.error_validation))
        field.performTextClearance()
        // Entered in lower case; the backend stores it as "SAVE10", as the check below shows.
        field.performTextInput("save10")
        app.onNodeWithText(s(R.string.cart_coupon_apply)).performClick()
        app.waitForText("10% off")
        app.waitForText("Coupon SAVE10 applied")
        check(server { cartOf(me()).couponCode } == "SAVE10")
    }

    @Test
    fun homeIsChosenBeachHouseRefusedThenAPromptPayOrderIsPaidWhileTheScreenPolls() {
        openCart()
        app.scrollToText(s(R.string.checkout_deliver_to))
        // The deliver-to row opens the address picker.
        app.onNodeWithText(s(R.string.checkout_deliver_to)).performClick()
        app.waitForText("Beach house")
        app.onNodeWithText("Beach house").performClick()
        // Beach house is refused as not serviceable, and Home is then chosen from the same list.
        app.waitForText(s(R.string.address_not_serviceable))
        app.onNodeWithText("Home").performClick()
        app.waitForText("Sticky Rice")
        val home = server { myAddresses(me()).first { it.label == "Home" }.id }
        // The backend cart now points at Home's address id.
        check(server { cartOf(me()).addressId } == home)

        // The click action filter skips any node that only shows the same text.
        app.onNode(hasText(s(R.string.cart_checkout)).and(hasClickAction())).performClick()
        app.waitForText("Place order", substring = true)
        app.onNodeWithText(s(R.string.payment_promptpay)).performClick()
        // After PromptPay is chosen, the place-order button shows an amount in baht.
        app.waitUntil(10_000) { app.onAllNodesWithText("Place order ฿", substring = true).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithText("Place order", substring = true).performClick()
        app.waitForText(s(R.string.payment_waiting))
        app.onNodeWithContentDescription(s(R.string.payment_qr_description)).assertExists()

        // The payment is marked paid on the server side; this throws if the customer has no order.
        StubServers.markPaymentPaid(StubServers.lastOrderId(AppHarness.CUSTOMER)!!)
        app.waitUntil(20_000) { // the screen polls every 5 s: let the main looper's clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            app.onAllNodesWithText(s(R.string.payment_success)).fetchSemanticsNodes().isNotEmpty()
        }
        // View order leaves the success screen.
        app.onNodeWithText(s(R.string.payment_view_order)).performClick()
        gone(s(R.string.payment_success))
    }

    @Test
    fun addressBookSetsDefaultEditsDeletesAndAddingNeedsALabelAndAPin() {
        app.signIn()
        app.scrollToText(s(R.string.account_addresses))
        app.onNodeWithText(s(R.string.account_addresses)).performClick()
        // The list has loaded once the outside-area note shows.
        app.waitForText(s(R.string.address_outside_area))
        app.onNodeWithText(s(R.string.address_set_default)).performClick() // only Beach house offers it
        // The backend's default address becomes Beach house.
        app.waitUntil(10_000) { server { myAddresses(me()).first { it.isDefault }.label } == "Beach house" }

        app.onNodeWithText("Home").performClick()
        app.waitForText(s(R.string.address_field_label)) // the form, once the address has loaded
        val label = app.onNodeWithText(s(R.string.address_field_label)).performScrollTo()
        // Saving with the label cleared shows the label error.
        label.performTextClearance()
        save()
        app.waitForText(s(R.string.address_error_label))
        label.performScrollTo().performTextInput("Condo")
        save()
        // After the rename the backend holds exactly "Condo" and "Beach house".
        app.waitUntil(10_000) { server { myAddresses(me()).map { it.label }.toSet() } == setOf("Condo", "Beach house") }
        app.waitForText(s(R.string.address_outside_area)) // back on the list
        app.waitForText("Condo")

        // The second delete button belongs to Beach house; the dialog's confirm button is the last
        // node with that text.
        app.onAllNodesWithText(s(R.string.address_delete))[1].performClick()
        app.waitForText(s(R.string.address_delete_title))
        app.onAllNodesWithText(s(R.string.address_delete)).onLast().performClick()
        gone("Beach house")

        // The unmerged tree reaches the button's label inside the floating action button.
        app.onNodeWithText(s(R.string.address_add), useUnmergedTree = true).performClick() // the FAB
        app.waitForText("Somchai Jaidee") // recipient taken from the profile
        save()
        app.waitForText(s(R.string.address_error_label))
        app.waitForText(s(R.string.address_error_location)) // no pin: the map can't be moved and there is no fix here
    }
}

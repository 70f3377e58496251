/*
 * Drives the whole app through Compose semantics against the stub servers to cover the catalog
 * jobs: delivery location, the home feed and search, a restaurant as a guest, and a signed-in
 * customer who favourites, adds with options and replaces a cart from another restaurant. Small
 * helpers wait for a node before clicking it. backend() reads the stub backend's state under its
 * lock for the signed-in customer's id, so server-side effects can be asserted. Tests run in name
 * order so that the map test comes first.
 */
package com.cytevel.delivery.customer.feature

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.AppHarness
import com.cytevel.delivery.customer.AppRule
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.scrollToText
import com.cytevel.delivery.customer.signIn
import com.cytevel.delivery.customer.waitForText
import com.cytevel.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters

/** J06 home, J07 delivery location, J08 search, J09 restaurant, J10 add to cart, J11 favourite, J12 reviews. */
@RunWith(AndroidJUnit4::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the map test runs before any text field is focused
class CatalogJobsTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    /**
     * Resolves a string through the running activity, so the text matches what the app shows.
     */
    private fun s(id: Int) = app.activity.getString(id)

    /**
     * Waits for the text, then clicks its last match, scrolling to it first; runCatching lets
     * nodes that cannot scroll be clicked as they are.
     */
    private fun AppRule.tap(text: String) {
        waitForText(text)
        onAllNodes(hasText(text)).onLast().apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * Matches a substring of the content description and waits up to ten seconds, then clicks the
     * first match.
     */
    private fun AppRule.tapDescribed(description: String) {
        waitUntil(10_000) { onAllNodes(hasContentDescription(description, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        onAllNodes(hasContentDescription(description, substring = true))[0].performClick()
    }

    /**
     * Back goes through the activity's dispatcher on the UI thread.
     */
    private fun back() = app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * Runs the block on the stub backend while holding its lock, passing the id of the customer's
     * login; the !! throws if that login is not found.
     */
    private fun <T> backend(block: com.cytevel.stubs.server.Backend.(userId: String) -> T): T =
        synchronized(StubServers.backend.lock) { StubServers.backend.block(StubServers.backend.findLogin(AppHarness.CUSTOMER)!!.id) }

    @Test
    fun deliveryLocationWithoutAPinCannotBeConfirmed() {
        app.waitForText(s(R.string.home_deliver_to))
        // Tapping the area name on Home opens the delivery location screen.
        app.tap("Bangkok")
        app.waitForText(s(R.string.delivery_location_title))
        // The map path: the centred pin over the map; no fix and no drag here, so the hint stays and Confirm stays off.
        app.tapDescribed(s(R.string.address_pin_title))
        app.waitForText(s(R.string.delivery_location_hint))
        // Clicking the disabled Confirm must leave the screen where it is.
        app.onNode(hasText(s(R.string.delivery_location_confirm))).assertIsNotEnabled().performClick()
        app.waitForText(s(R.string.delivery_location_title))
        back()
        app.waitForText(s(R.string.home_categories))
    }

    @Test
    fun homeFeedLeadsToSearchWhichFindsRestaurantsAndDishes() {
        // Checks the feed's promotion, a category and the featured section, then scrolls until the
        // second restaurant shows.
        app.waitForText("20% off at Somtam Nua")
        app.waitForText("Noodles")
        app.waitForText(s(R.string.home_featured))
        app.scrollToText("Go-Ang Pratunam Chicken Rice")
        app.tap(s(R.string.search_hint))
        val field = app.onAllNodes(hasSetTextAction()).onLast()
        // A blank query sends nothing and keeps the start hint.
        field.performTextInput("   ")
        app.waitForText(s(R.string.search_start_title))
        // Replacing the text runs a new search, and "tam" matches both a restaurant and a dish.
        field.performTextReplacement("tam")
        app.waitForText(s(R.string.search_section_menus))
        app.waitForText("Somtam Nua")
        app.waitForText("Som Tam Thai")
        // A query with no match shows the empty state.
        field.performTextReplacement("zzzz")
        app.waitForText(s(R.string.search_empty_title))
        field.performTextReplacement("chicken rice")
        // A dish result opens its restaurant.
        app.tap("Fried Chicken Rice")
        app.waitForText("Hainanese chicken rice since 1960")
    }

    @Test
    fun restaurantAsGuestShowsMenuAndReviewsButAsksToLogInToFavouriteOrAdd() {
        app.scrollToText("Somtam Nua")
        app.tap("Somtam Nua")
        app.waitForText("Isan papaya salads and grilled chicken")
        // J12: the rating opens the reviews with the merchant's reply.
        app.tapDescribed("out of 5")
        app.waitForText(app.activity.getString(R.string.reviews_title, "Somtam Nua"))
        app.waitForText("Best som tam in Siam.")
        app.waitForText("Thank you!")
        back()
        // J11 as a guest: the heart leads to Login.
        app.tapDescribed(s(R.string.restaurant_favorite))
        app.waitForText(s(R.string.auth_field_login))
        back()
        // A sold-out item opens no sheet.
        app.scrollToText("Crispy Pork Salad")
        app.tap("Crispy Pork Salad")
        // Lets any sheet open before checking that none did.
        app.waitForIdle()
        // No Add to cart button anywhere means no item sheet opened.
        assertTrue(app.onAllNodes(hasText(s(R.string.restaurant_add_to_cart))).fetchSemanticsNodes().isEmpty())
        // J10 as a guest: Add leads to Login.
        app.scrollToText("Som Tam Thai")
        app.tap("Som Tam Thai")
        app.tap(s(R.string.restaurant_add_to_cart))
        app.waitForText(s(R.string.auth_field_login))
    }

    @Test
    fun signedInFavouritesAndAddsWithOptionsThenReplacesTheCartFromAnotherRestaurant() {
        app.waitForText(s(R.string.home_categories))
        app.signIn()
        // Returns to the Home tab after signing in.
        app.tap("Home")
        app.scrollToText("Somtam Nua")
        app.tap("Somtam Nua")
        app.tapDescribed(s(R.string.restaurant_favorite))
        // The heart's description turns to unfavourite once the app records the favourite.
        app.waitUntil(10_000) { app.onAllNodes(hasContentDescription(s(R.string.restaurant_unfavorite))).fetchSemanticsNodes().isNotEmpty() }
        // On the server, this customer's favourites are exactly restaurant 10.
        app.waitUntil(10_000) { backend { favorites[it].orEmpty() == setOf("10") } }
        // Options, quantity and note in the item sheet; the single group keeps its one required choice.
        app.scrollToText("Som Tam Thai")
        app.tap("Som Tam Thai")
        app.waitForText(s(R.string.option_rule_required_one))
        app.waitForText(app.activity.getString(R.string.option_rule_optional_max, "2"))
        app.tap("Medium")
        app.tap("Medium")
        app.tap("Salted egg")
        // One increase gives the quantity of 2 that is checked on the server below.
        app.tapDescribed(s(R.string.catalog_quantity_increase))
        // The note field is the last text field in the sheet.
        app.onAllNodes(hasSetTextAction()).onLast().performScrollTo().performTextInput("No peanuts")
        app.tap(s(R.string.restaurant_add_to_cart))
        app.waitForText(s(R.string.restaurant_added_to_cart))
        app.waitForText(s(R.string.catalog_view_cart))
        // single() fails unless the customer has exactly one server cart with exactly one line.
        val line = backend { carts.values.single { c -> c.userId == it }.lines.single() }
        // Food id, quantity, note and the two chosen option ids are compared as one list, so a
        // mismatch shows them all.
        assertEquals(listOf("1001", "2", "No peanuts", listOf("302", "304")), listOf(line.foodId, "${line.quantity}", line.note, line.optionIds))
        // A second restaurant's item asks to start a new cart.
        back()
        app.scrollToText("Go-Ang Pratunam Chicken Rice")
        app.tap("Go-Ang Pratunam Chicken Rice")
        app.tap("Chicken Rice")
        app.tap(s(R.string.restaurant_add_to_cart))
        app.waitForText(s(R.string.restaurant_replace_cart_message))
        // Confirming replaces the old cart, so the server cart's only line becomes the new
        // restaurant's item.
        app.tap(s(R.string.restaurant_replace_cart_confirm))
        app.waitForText(s(R.string.restaurant_added_to_cart))
        assertEquals("1101", backend { carts.values.single { c -> c.userId == it }.lines.single().foodId })
    }
}

/*
 * Three test classes. CheckoutRulesTest drives the checkout and address-form view models over the
 * stub servers through LiveBackend and judges results by the stub's last order id and by the
 * events recorded from each view model. PriceSummaryTest renders the price summary composable on
 * its own, and PaymentRulesTest drives the payment view model against a TestBackend whose answers
 * are changed part-way through the test.
 */
package com.cytevel.delivery.customer.feature.checkout

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.network.NetworkMonitor
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl
import com.cytevel.delivery.customer.data.repository.MemoryCacheDao
import com.cytevel.delivery.customer.data.repository.OrderRepositoryImpl
import com.cytevel.delivery.customer.domain.model.CartQuote
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.feature.TestBackend
import com.cytevel.delivery.customer.feature.address.AddressFormEvent
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel
import com.cytevel.delivery.customer.feature.cart.PriceRow
import com.cytevel.delivery.customer.feature.cart.PriceSummary
import com.cytevel.delivery.customer.feature.cart.quoteRows
import com.cytevel.delivery.customer.feature.orders.LiveBackend
import com.cytevel.delivery.customer.feature.orders.eventually
import com.cytevel.delivery.customer.feature.orders.record
import com.cytevel.stubs.StubServers
import java.math.BigDecimal
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.create

/** Cart, address form and checkout over the stub servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutRulesTest {
    @get:Rule val live = LiveBackend()

    /**
     * The network monitor's isOnline emits one fixed value, so the view model sees the device as
     * always online or always offline.
     */
    private fun checkout(online: Boolean) = CheckoutViewModel(
        live.cart, live.orders, Clock.systemUTC(),
        object : NetworkMonitor { override val isOnline = flowOf(online) },
    )

    @Test
    fun checkoutIsRefusedOffline() {
        live.fillCart()
        // The last order id before the test, so it can show that no order was created.
        val before = StubServers.lastOrderId(LiveBackend.CUSTOMER)
        val vm = checkout(online = false)
        // The quote has loaded and allows checkout, so only being offline can block placing.
        eventually { vm.uiState.value.quote?.canCheckout == true }

        assertFalse(vm.uiState.value.canPlace)
        vm.placeOrder()
        // placeOrder does nothing offline: no placing state, and the last order id is unchanged.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.uiState.value.isPlacing)
        assertEquals(before, StubServers.lastOrderId(LiveBackend.CUSTOMER))
    }

    @Test
    fun aTotalThatChangedSinceItWasShownIsConfirmedBeforePlacing() {
        live.fillCart()
        val before = StubServers.lastOrderId(LiveBackend.CUSTOMER)
        val vm = checkout(online = true)
        eventually { vm.uiState.value.canPlace }
        // The quote as it was shown before the server cart changes.
        val shown = vm.uiState.value.quote!!

        // The coupon lands on the server cart behind this screen's back.
        runBlocking { live.newCart().applyCoupon("SAVE10") }
        vm.placeOrder()
        // The first tap finds the total changed: it shows price_changed, reloads a lower quote and
        // creates no order.
        eventually { !vm.uiState.value.isPlacing }
        assertEquals(UiText.Res(R.string.checkout_price_changed), vm.uiState.value.error)
        assertTrue(vm.uiState.value.quote!!.grandTotal < shown.grandTotal)
        assertEquals(before, StubServers.lastOrderId(LiveBackend.CUSTOMER))

        // The second tap places the order at the total now on screen.
        val events = vm.record(vm.events)
        vm.placeOrder()
        eventually { events.isNotEmpty() }
        val placed = events.single() as CheckoutEvent.Placed
        // compareTo rather than equals, because BigDecimal equals also compares scale, so "194"
        // and "194.00" would differ.
        assertEquals(0, vm.uiState.value.quote!!.grandTotal.compareTo(placed.order.pricing.grandTotal))
    }

    @Test
    fun theAddressFormNeedsItsFieldsAndAValidPhone() {
        val noFix = object : CurrentLocationProvider {
            override suspend fun current(): LatLng? = null
            override fun hasPermission() = false
        }
        // An empty SavedStateHandle opens the form for a new address.
        val vm = AddressFormViewModel(live.addresses, noFix, live.auth, SavedStateHandle())
        // A new address starts with the customer's name and phone.
        eventually { vm.uiState.value.recipientName.isNotEmpty() }

        // Label, address and pin are missing, while the prefilled recipient and phone pass.
        vm.save()
        with(vm.uiState.value) {
            assertNotNull(labelError); assertNotNull(addressError); assertNotNull(locationError)
            assertNull(recipientError); assertNull(phoneError)
        }

        // Filling label, address and a pin leaves a four-digit phone as the only failing field.
        vm.update { it.copy(label = "Beach", address = "8 Naresdamri Road", phone = "1234") }
        vm.setLocation(LatLng(12.5684, 99.9577))
        vm.save()
        assertEquals(UiText.Res(R.string.auth_error_phone_invalid), vm.uiState.value.phoneError)
        assertNull(vm.uiState.value.labelError)

        // Dashes and spaces are allowed; the point lies outside every service area.
        val events = vm.record(vm.events)
        vm.update { it.copy(phone = "081-234 5678") }
        vm.save()
        eventually { events.isNotEmpty() }
        // The only event is the outside-area notice.
        assertEquals(listOf(AddressFormEvent.ShowOutsideArea), events)
    }
}

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PriceSummaryTest {
    // The test activity is not in the app's manifest, so it is registered first.
    @get:Rule(order = 0) val testActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    /**
     * Created after the activity rule, which order 0 runs first.
     */
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun theQuoteShowsItsRowsAndTotal() {
        val (zero, d) = BigDecimal.ZERO to { v: String -> BigDecimal(v) }
        // 200 subtotal less 20 discount plus 14 tax gives the 194 grand total; service fee,
        // delivery discount and rounding are zero.
        val quote = CartQuote(
            "THB", subtotal = d("200"), discountTotal = d("20"), deliveryFee = zero, deliveryFeeDiscount = zero,
            deliveryFeeFinal = zero, serviceFee = zero, taxTotal = d("14"), roundingAdjustment = zero,
            grandTotal = d("194"), minimumOrder = d("100"), meetsMinimumOrder = true, distanceKm = 2.5,
            warnings = emptyList(), canCheckout = true,
        )
        compose.setContent { PriceSummary(quoteRows(quote), quote.grandTotal, quote.currencyCode) }
        val context = ApplicationProvider.getApplicationContext<Application>()
        fun shows(res: Int) = compose.onNodeWithText(context.getString(res)).assertExists()
        fun hides(res: Int) = compose.onNodeWithText(context.getString(res)).assertDoesNotExist()

        // Subtotal and delivery fee show even at zero; other zero rows are left out.
        shows(R.string.price_subtotal); shows(R.string.price_delivery_fee); shows(R.string.price_tax)
        hides(R.string.price_service_fee); hides(R.string.price_delivery_discount); hides(R.string.price_rounding)
        // The 20 discount is shown as a reduction, with a minus before the formatted amount.
        compose.onNodeWithText("-" + MoneyFormatter.format(d("20"), "THB")).assertExists()
        shows(R.string.price_total)
        compose.onNodeWithText(MoneyFormatter.format(d("194"), "THB")).assertExists()
    }

    @Test
    fun aRoundingDownShowsAsAReduction() {
        // 100.25 with -0.25 rounding gives 100.00, and the negative rounding is shown as "-"
        // before the formatted 0.25.
        val rows = listOf(PriceRow(R.string.price_subtotal, BigDecimal("100.25")), PriceRow(R.string.price_rounding, BigDecimal("-0.25")))
        compose.setContent { PriceSummary(rows, BigDecimal("100.00"), "THB") }
        compose.onNodeWithText("-" + MoneyFormatter.format(BigDecimal("0.25"), "THB")).assertExists()
    }
}

/** The payment screen's state, with the backend's answers set per test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentRulesTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun aPendingPaymentIsPolledUntilExpiredOrPaid() {
        // extra is spliced before the closing braces, so it must start with a comma or be empty.
        fun payment(status: String, extra: String) =
            """{"success":true,"data":{"id":"p1","method":"promptpay","status":"$status","amount":"194.00"$extra}}"""
        // Paying answers pending with a QR payload.
        backend.on("POST", "customer/payments/p1/pay", body = payment("pending", ""","qr_payload":"000201QR""""))
        // Polls answer pending and expired, with no QR payload.
        backend.on("GET", "customer/payments/p1", body = payment("pending", ""","is_expired":true"""))
        val cart = CartRepositoryImpl(backend.retrofit.create(), backend.apiCaller, MemoryCacheDao(), backend.json, Clock.systemUTC(), backend.sessionStore)
        val orders = OrderRepositoryImpl(backend.retrofit.create(), backend.apiCaller, cart, backend.json)
        val vm = PaymentViewModel(orders, SavedStateHandle(mapOf("paymentId" to "p1")))
        // Each check moves the looper clock on 250 ms, so the screen's poll delay can elapse.
        fun settle(condition: () -> Boolean) = eventually {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            condition()
        }

        settle { vm.uiState.value.payment?.isExpired == true }
        // A poll without a QR keeps the one shown.
        assertEquals("000201QR", vm.uiState.value.payment!!.qrPayload)
        assertFalse(vm.uiState.value.isPaid)

        // Replacing the route makes the next poll see the payment succeeded.
        backend.on("GET", "customer/payments/p1", body = payment("succeeded", ""))
        settle { vm.uiState.value.isPaid }
        // The pay request was sent once, however many polls ran.
        assertEquals(1, backend.received.count { it == "POST /customer/payments/p1/pay" })
    }
}

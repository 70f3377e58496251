/*
 * Robolectric tests that drive the delivery-location, search and restaurant view models against a
 * TestBackend and then check their ui state and the requests the server received. Each test first
 * registers answers with backend.on, then acts, then waits with settle until the state it expects
 * appears. The catalog and favorites repositories are built lazily from backend.retrofit, so they
 * exist only once the rule has started the server.
 */
package com.cytevel.delivery.customer.feature

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl
import com.cytevel.delivery.customer.data.repository.CatalogRepositoryImpl
import com.cytevel.delivery.customer.data.repository.FavoritesRepositoryImpl
import com.cytevel.delivery.customer.data.repository.MemoryCacheDao
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.feature.home.DeliveryLocationUiState
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel
import com.cytevel.delivery.customer.feature.search.SearchViewModel
import java.math.BigDecimal
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.create

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogRulesTest {
    /**
     * The rule starts a fresh mock server before each test and shuts it down after, so routes and
     * received requests never carry over between tests.
     */
    @get:Rule val backend = TestBackend()

    /**
     * Lazy because backend.retrofit is lateinit and only assigned in the rule's before(); building
     * this at construction time would throw.
     */
    private val catalog by lazy { CatalogRepositoryImpl(backend.retrofit.create(), backend.apiCaller, MemoryCacheDao(), backend.json, Clock.systemUTC()) }
    private val favorites by lazy { FavoritesRepositoryImpl(backend.retrofit.create(), backend.apiCaller) }

    /** Like [awaitUntil], but moves the main looper's clock on, so debounces and delays elapse. */
    private fun settle(condition: () -> Boolean) {
        // The deadline is five seconds of wall-clock time, and check throws IllegalStateException
        // with the message once it passes.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            // idleFor moves the shadow clock forward 100 ms per pass, which idle() in awaitUntil
            // does not; the 10 ms real sleep lets OkHttp threads finish and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun aPointGetsTheFirstAreaWhoseCircleHoldsIt() {
        // A provider with no fix and no permission, so the only point the view model gets is the
        // one passed to setLocation.
        val noFix = object : CurrentLocationProvider {
            override suspend fun current(): LatLng? = null
            override fun hasPermission() = false
        }
        val vm = DeliveryLocationViewModel(catalog, backend.settingsStore, noFix, backend.authRepository, favorites, RuntimeEnvironment.getApplication())
        // Each call replaces the service-areas route, sets the same point again and waits until
        // isResolving is false, so later calls see only their own area list.
        fun pick(areas: String): DeliveryLocationUiState {
            backend.on("GET", "service-areas", body = """{"success":true,"data":$areas}""")
            vm.setLocation(LatLng(13.75, 100.5))
            settle { !vm.uiState.value.isResolving }
            return vm.uiState.value
        }
        // Distance 8.0 km is beyond its 5.0 km radius, so this area never holds the point.
        val far = """{"id":"far","name":"Far","distance_km":8.0,"radius_km":5.0}"""

        // "far" is listed first but does not hold the point; "bkk" at 2.0 km within 5.0 km is the
        // first that does.
        assertEquals("bkk", pick("""[$far,{"id":"bkk","name":"Bangkok","distance_km":2.0,"radius_km":5.0}]""").area?.id)
        // With only the far area nothing matches: area is null and outsideArea is set.
        val outside = pick("[$far]")
        assertNull(outside.area)
        assertTrue(outside.outsideArea)
        // A zero radius sets no limit.
        assertEquals("all", pick("""[{"id":"all","name":"All","distance_km":50.0,"radius_km":0}]""").area?.id)
    }

    @Test
    fun aBlankQuerySendsNoSearch() {
        // Settings hold a service area before the view model is built.
        runBlocking { backend.settingsStore.setServiceArea("1", "Bangkok") }
        backend.on("GET", "restaurants", body = """{"success":true,"data":[]}""")
        backend.on("GET", "search/menus", body = """{"success":true,"data":[]}""")
        val vm = SearchViewModel(catalog, backend.settingsStore, SavedStateHandle())

        // A whitespace-only query: after a full second of looper time no request has reached the
        // server and isSearching stays false.
        vm.onQueryChange("   ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(backend.received.isEmpty())
        assertFalse(vm.uiState.value.isSearching)

        // A padded query does search, and both the menu search and the restaurant list are
        // requested; the dispatcher drops query strings, so the trimmed text itself is not
        // checked.
        vm.onQueryChange(" som ")
        settle { "GET /search/menus" in backend.received }
        assertTrue("GET /restaurants" in backend.received)
    }

    @Test
    fun aSecondTapOnMoreWhileAPageLoadsAsksForItOnce() {
        runBlocking { backend.settingsStore.setServiceArea("1", "Bangkok") }
        // current_page 1 of last_page 3 makes hasMoreRestaurants true, and every page answers with
        // the same single restaurant, so two loaded pages give a list of size 2.
        backend.on("GET", "restaurants", body = """{"success":true,"data":[{"id":"7","name":"Baan Somtam"}],"meta":{"current_page":1,"last_page":3}}""")
        backend.on("GET", "search/menus", body = """{"success":true,"data":[]}""")
        val vm = SearchViewModel(catalog, backend.settingsStore, SavedStateHandle())
        vm.onQueryChange("som")
        settle { vm.uiState.value.hasMoreRestaurants }

        // Both taps are issued before the main looper runs, so the second arrives while the first
        // page is still loading.
        vm.loadMoreRestaurants()
        vm.loadMoreRestaurants()
        settle { vm.uiState.value.restaurants.size == 2 }
        // Real time plus a final idle give any duplicate request the chance to arrive and be
        // counted before the asserts.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // Two requests: the first page from the query and exactly one for the extra page.
        assertEquals(2, backend.received.count { it == "GET /restaurants" })
        assertEquals(2, vm.uiState.value.restaurants.size)
    }

    @Test
    fun anItemFromAnotherRestaurantOpensTheReplaceDialog() {
        // The cart repository below gets a signed-in session from this in-memory store.
        backend.sessionStore.signIn()
        // A 409 with error_code cart_restaurant_conflict is the answer that should raise the
        // replace-cart dialog.
        backend.on("POST", "customer/cart/items", 409, """{"success":false,"message":"Other restaurant","error_code":"cart_restaurant_conflict"}""")
        val cart = CartRepositoryImpl(backend.retrofit.create(), backend.apiCaller, MemoryCacheDao(), backend.json, Clock.systemUTC(), backend.sessionStore)
        val vm = RestaurantViewModel(catalog, cart, favorites, backend.authRepository, SavedStateHandle(mapOf("key" to "somtam-nua")))
        // A dish of restaurant r2 at 50 THB.
        val dish = MenuItem("f9", "r2", "Som Tam", null, null, BigDecimal("50"), null, "THB", true, false, emptyList())

        vm.openItem(dish)
        vm.addToCart()
        settle { vm.uiState.value.showReplaceCartDialog }
        // The selection stays, so confirming resubmits the same dish.
        assertNotNull(vm.uiState.value.selection)
        // The conflict also ends the add, so the adding flag is cleared.
        assertFalse(vm.uiState.value.isAdding)
    }
}

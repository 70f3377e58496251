package com.cytevel.delivery.customer.feature.orders

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.AuthInterceptor
import com.cytevel.delivery.customer.core.network.auth.SessionManager
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.data.repository.AddressRepositoryImpl
import com.cytevel.delivery.customer.data.repository.AuthRepositoryImpl
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl
import com.cytevel.delivery.customer.data.repository.MemoryCacheDao
import com.cytevel.delivery.customer.data.repository.OrderRepositoryImpl
import com.cytevel.delivery.customer.data.repository.OsrmRouteRepository
import com.cytevel.delivery.customer.di.NetworkModule
import com.cytevel.delivery.customer.domain.model.CheckoutRequest
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import com.cytevel.delivery.customer.feature.MemorySessionStore
import com.cytevel.stubs.StubServers
import java.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

/**
 * The app's data layer (real repositories and realtime client) over the stub servers, freshly
 * seeded and signed in as the seeded customer.
 */
class LiveBackend : ExternalResource() {
    val json = NetworkModule.provideJson()
    val apiCaller = ApiCaller(json)
    val sessionStore = MemorySessionStore()
    private val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(sessionStore)).build()
    private val retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
    val auth = AuthRepositoryImpl(retrofit.create(), apiCaller, sessionStore, SessionManager(sessionStore, MemoryCacheDao()))
    val addresses = AddressRepositoryImpl(retrofit.create(), apiCaller)
    val cart = newCart()
    val orders = OrderRepositoryImpl(retrofit.create(), apiCaller, cart, json)
    val realtime by lazy { RealtimeClient(sessionStore, json) }
    val routes by lazy { OsrmRouteRepository(OkHttpClient(), json) }

    /** A second client of the same server-side cart, changing it behind [cart]'s back. */
    fun newCart() = CartRepositoryImpl(retrofit.create(), apiCaller, MemoryCacheDao(), json, Clock.systemUTC(), sessionStore)

    override fun before() {
        StubServers.start()
        StubServers.reset()
        runBlocking { check(auth.login(CUSTOMER, "secret123") is AppResult.Success) }
    }

    // Signing out also closes the realtime socket.
    override fun after() = runBlocking { sessionStore.clear() }

    /** Puts one dish (above the minimum order) in the cart, delivered to the default address. */
    fun fillCart(): String = runBlocking {
        cart.add(DISH, 1, emptyList(), null, replaceExisting = true)
        val home = (addresses.addresses() as AppResult.Success).data.first { it.isDefault }
        cart.setAddress(home.id)
        home.id
    }

    /** Places a cash order of that cart; returns the order id. */
    fun placeOrder(): String {
        val addressId = fillCart()
        return runBlocking {
            (orders.place(CheckoutRequest(PaymentMethod.CASH, addressId, null, null)) as AppResult.Success).data.id
        }
    }

    companion object {
        const val CUSTOMER = "customer@cytevel.test"
        const val DISH = "1005"
    }
}

/** Gathers the flow's values on the main looper (where a blocking wait would stall the view model). */
fun <T> ViewModel.record(flow: Flow<T>): List<T> =
    mutableListOf<T>().also { seen -> viewModelScope.launch { flow.collect { seen += it } } }

/** Runs the main looper until [condition] holds, for up to 20 s (the socket may take a moment). */
fun eventually(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

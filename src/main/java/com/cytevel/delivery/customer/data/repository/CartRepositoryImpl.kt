package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.database.CachedPayloadDao
import com.cytevel.delivery.customer.core.database.CachedPayloadEntity
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.api.CartApi
import com.cytevel.delivery.customer.data.remote.dto.AddCartItemRequestDto
import com.cytevel.delivery.customer.data.remote.dto.ApplyCouponRequestDto
import com.cytevel.delivery.customer.data.remote.dto.CartDto
import com.cytevel.delivery.customer.data.remote.dto.CartQuoteDto
import com.cytevel.delivery.customer.data.remote.dto.SetCartAddressRequestDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateCartItemRequestDto
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartQuote
import com.cytevel.delivery.customer.domain.repository.AddToCartResult
import com.cytevel.delivery.customer.domain.repository.CartRepository
import java.time.Clock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * [CartRepository] backed by the server-side cart.
 *
 * The last-fetched cart is also persisted to the payload cache - written on every refresh/mutation,
 * hydrated on sign-in - so the cart can be shown while [refresh] revalidates. The in-process
 * [StateFlow] is the single source of truth for the UI.
 *
 * The cart belongs to the signed-in customer, so [cart] is only filled while a session with an
 * access token exists, and cleared (with its cached copy) on sign-out.
 */
@Singleton
class CartRepositoryImpl
    @Inject
    constructor(
        private val api: CartApi,
        private val apiCaller: ApiCaller,
        private val cacheDao: CachedPayloadDao,
        private val json: Json,
        private val clock: Clock,
        sessionStore: SessionStore,
    ) : CartRepository {
        // App-lifetime scope for the session observer below; not cancelled.
        private val scope = CoroutineScope(SupervisorJob())

        // Null means signed out, or signed in with no cart loaded from cache or server yet.
        private val _cart = MutableStateFlow<Cart?>(null)
        override val cart: StateFlow<Cart?> = _cart.asStateFlow()

        /**
         * Track the signed-in session. On sign-in we hydrate the cart (cache first) and refresh it
         * from the server; on sign-out we drop the in-memory and the cached cart.
         */
        init {
            scope.launch {
                // Only transitions of the signed-in flag reach the collector, so a token change
                // that keeps a token present triggers no reload.
                sessionStore.session.map { it?.accessToken != null }.distinctUntilChanged().collect { signedIn ->
                    if (signedIn) {
                        // The cache is read only when nothing is held in memory, so a cart already
                        // held is never replaced by an older stored copy.
                        if (_cart.value == null) _cart.value = loadCached()
                        // The result is ignored; on failure the cached cart stays shown until a
                        // later call succeeds.
                        refresh()
                    } else {
                        // The cached row under CACHE_KEY goes too, so the next customer to sign in
                        // is never shown this one's cart.
                        _cart.value = null
                        cacheDao.delete(CACHE_KEY)
                    }
                }
            }
        }

        // Going through mutate means a refresh also rewrites the cache and pushes the new cart.
        override suspend fun refresh(): AppResult<Cart> = mutate { api.cart() }

        override suspend fun add(
            foodItemId: String,
            quantity: Int,
            optionIds: List<String>,
            note: String?,
            replaceExisting: Boolean,
        ): AppResult<AddToCartResult> =
            // We send option ids only, plus an optional confirm-replace flag. The note is trimmed;
            // whitespace-only collapses to null so a blank box stores no note. A
            // cart_restaurant_conflict error is surfaced as the typed
            // [AddToCartResult.DifferentRestaurant] (ask to replace) rather than an error.
            when (
                val result =
                    mutate {
                        // A false replaceExisting is passed as null, so the flag only ever carries
                        // true.
                        api.addItem(
                            body =
                                AddCartItemRequestDto(
                                    foodItemId = foodItemId,
                                    quantity = quantity,
                                    note = note?.trim()?.takeIf { it.isNotEmpty() },
                                    options = optionIds,
                                ),
                            replace = replaceExisting.takeIf { it },
                        )
                    }
            ) {
                is AppResult.Success -> AppResult.Success(AddToCartResult.Added(result.data))
                is AppResult.Failure ->
                    if (result.error is AppError.Http && result.error.code == "cart_restaurant_conflict") {
                        // The conflict is reported as a success, and the cart is left unchanged
                        // because mutate only publishes on success.
                        AppResult.Success(AddToCartResult.DifferentRestaurant)
                    } else {
                        result
                    }
            }

        override suspend fun updateQuantity(
            lineId: String,
            quantity: Int,
        ): AppResult<Cart> =
            mutate {
                // Only quantity is set here; the line's options and note are left to the DTO
                // defaults.
                api.updateItem(lineId, UpdateCartItemRequestDto(quantity = quantity))
            }

        override suspend fun updateLine(
            lineId: String,
            quantity: Int,
            optionIds: List<String>,
            note: String?,
        ): AppResult<Cart> =
            mutate {
                api.updateItem(
                    itemId =
                        lineId,
                    body =
                        UpdateCartItemRequestDto(
                            quantity = quantity,
                            // The note is always sent (blank when absent) so an edit can set or
                            // clear it.
                            note = note?.trim().orEmpty(),
                            options = optionIds,
                        ),
                )
            }

        override suspend fun remove(lineId: String): AppResult<Cart> = mutate { api.removeItem(lineId) }

        override suspend fun clear(): AppResult<Cart> = mutate { api.clear() }

        override suspend fun setAddress(addressId: String): AppResult<Cart> =
            mutate {
                api.setAddress(SetCartAddressRequestDto(customerAddressId = addressId))
            }

        override suspend fun applyCoupon(code: String): AppResult<Cart> =
            mutate {
                // The code is normalised before sending, e.g. " save10 " becomes "SAVE10".
                api.applyCoupon(ApplyCouponRequestDto(code = code.trim().uppercase()))
            }

        override suspend fun removeCoupon(): AppResult<Cart> = mutate { api.removeCoupon() }

        // Quotes are neither cached nor pushed into the cart flow.
        override suspend fun quote(): AppResult<CartQuote> =
            when (val result = apiCaller.data { api.quote() }) {
                is AppResult.Success -> AppResult.Success(result.data.toDomain())
                is AppResult.Failure -> result
            }

        /** Runs a cart call, and on success caches the DTO and pushes the refreshed domain [Cart]. */
        private suspend fun mutate(call: suspend () -> Response<ApiEnvelope<CartDto>>): AppResult<Cart> =
            when (val result = apiCaller.data(call)) {
                is AppResult.Success -> {
                    // The cart is persisted before it is published, so an exception from upsert
                    // leaves the previous cart in the flow.
                    cacheDao.upsert(
                        CachedPayloadEntity(
                            cacheKey = CACHE_KEY,
                            payload = json.encodeToString(CartDto.serializer(), result.data),
                            cachedAt = clock.millis(),
                        ),
                    )
                    val cart = result.data.toDomain()
                    _cart.value = cart
                    AppResult.Success(cart)
                }
                is AppResult.Failure -> result
            }

        private suspend fun loadCached(): Cart? {
            val entity = cacheDao.get(CACHE_KEY) ?: return null
            // A payload that no longer decodes, or fails mapping, is treated as no cache rather
            // than an error.
            return runCatching { json.decodeFromString(CartDto.serializer(), entity.payload).toDomain() }.getOrNull()
        }

        private companion object {
            /**
             * There is one cache row for the cart, so each successful call overwrites the previous
             * one.
             */
            const val CACHE_KEY = "cart"
        }
    }

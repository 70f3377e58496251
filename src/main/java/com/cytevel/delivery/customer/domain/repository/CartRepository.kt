/*
 * Suspend contract for the one live cart, which is exposed as a StateFlow. Each call that changes
 * the cart returns the resulting Cart in AppResult. The exceptions are add, which wraps an
 * AddToCartResult, and quote, which returns a CartQuote.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartQuote
import kotlinx.coroutines.flow.StateFlow

/**
 * The single live cart.
 */
interface CartRepository {
    /**
     * Null while signed out or before a cart is loaded; refresh and every mutation yield the cart.
     */
    val cart: StateFlow<Cart?>
    suspend fun refresh(): AppResult<Cart>
    /**
     * replaceExisting defaults to false. A successful result may be DifferentRestaurant, which
     * holds no cart.
     */
    suspend fun add(
        foodItemId: String,
        quantity: Int,
        optionIds: List<String>,
        note: String?,
        replaceExisting: Boolean = false,
    ): AppResult<AddToCartResult>
    suspend fun updateQuantity(lineId: String, quantity: Int): AppResult<Cart>
    /**
     * Takes options and a note as well as the quantity, unlike updateQuantity, which takes the
     * quantity alone.
     */
    suspend fun updateLine(
        lineId: String,
        quantity: Int,
        optionIds: List<String>,
        note: String?,
    ): AppResult<Cart>
    suspend fun remove(lineId: String): AppResult<Cart>
    suspend fun clear(): AppResult<Cart>
    suspend fun applyCoupon(code: String): AppResult<Cart>
    suspend fun removeCoupon(): AppResult<Cart>
    suspend fun setAddress(addressId: String): AppResult<Cart>
    suspend fun quote(): AppResult<CartQuote>
}

/*
 * Outcome of a successful add: Added carries the updated cart, and DifferentRestaurant carries
 * none.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.domain.model.Cart

sealed interface AddToCartResult {
    data class Added(val cart: Cart) : AddToCartResult
    data object DifferentRestaurant : AddToCartResult
}

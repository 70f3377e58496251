package com.cytevel.delivery.customer.feature.cart

/**
 * Callbacks bundle used by the cart screen.
 */
internal class CartActions(
    val onLogin: () -> Unit,
    val onBrowse: () -> Unit,
    val onOpenRestaurant: (String) -> Unit,
    val onChooseAddress: () -> Unit,
    val onCheckout: () -> Unit,
)

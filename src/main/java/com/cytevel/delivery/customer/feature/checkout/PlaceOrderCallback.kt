package com.cytevel.delivery.customer.feature.checkout

/** Places the order through the given view model. */
internal fun placeOrderCallback(viewModel: CheckoutViewModel): () -> Unit = viewModel::placeOrder

package com.cytevel.delivery.customer.feature.checkout

/** Passes an edited note to the given view model. */
internal fun noteChangeCallback(viewModel: CheckoutViewModel): (String) -> Unit = viewModel::setNote

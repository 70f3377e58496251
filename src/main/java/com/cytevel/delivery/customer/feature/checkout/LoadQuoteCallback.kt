package com.cytevel.delivery.customer.feature.checkout

/** Reloads the quote through the given view model. */
internal fun loadQuoteCallback(viewModel: CheckoutViewModel): () -> Unit = viewModel::loadQuote

/*
 * Renders checkout from the view model's UI state and sends every user action back to the view
 * model through callbacks, so the screen itself keeps no state beyond scroll position. It collects
 * one-off events once per view model instance and calls onResume each time the screen resumes. The
 * Scaffold keeps the place-order bar fixed at the bottom while the body scrolls. Until a cart
 * exists, the body shows only a loading state. Two extension functions map each payment method to
 * its label and description strings.
 */
package com.cytevel.delivery.customer.feature.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import com.cytevel.delivery.customer.feature.auth.FormErrorBanner
import com.cytevel.delivery.customer.feature.cart.PriceSummary
import com.cytevel.delivery.customer.feature.cart.quoteRows

/** Checkout screen: delivery address, payment method, order note and price summary. */
@Composable
fun CheckoutScreen(
    onBack: () -> Unit,
    onChooseAddress: () -> Unit,
    onPlaced: (Order) -> Unit,
    viewModel: CheckoutViewModel = hiltViewModel(),
) {
    // State is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes whatever reads it.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the view model, so the collector starts once and restarts only if the instance
    // changes.
    LaunchedEffect(viewModel) {
        // The collector is built with the onPlaced value from the run that started this effect;
        // passing a new onPlaced lambda does not restart it, because only the view model is a key.
        viewModel.events.collect(CheckoutEventCollector(onPlaced))
    }

    // The block runs on every ON_RESUME, including each return to this screen, so onResume is
    // called again each time and must tolerate repeated calls.
    LifecycleResumeEffect(viewModel) {
        viewModel.onResume()
        // A LifecycleResumeEffect block must end with a pause-or-dispose result; this call
        // supplies it, so nothing extra runs on pause.
        emptyPauseEffect()
    }

    // The bottom bar sits outside the scrolling column, so the order button stays visible however
    // long the body is.
    Scaffold(
        topBar = { CytevelTopBar(title = stringResource(R.string.checkout_title), onBack = onBack) },
        bottomBar = {
            Surface(shadowElevation = 8.dp) {
                Column(modifier = Modifier.padding(Spacing.lg)) {
                    // Blocked reasons shown as text, not just a dimmed button.
                    val blockReason = when {
                        // The first matching case wins: offline beats an address problem, which
                        // beats an uncheckoutable quote. If the device is offline and the address
                        // is also invalid, only the offline message is shown.
                        !state.isOnline -> stringResource(R.string.cart_offline_checkout)
                        // state is a delegated property, so the compiler cannot smart-cast after
                        // the null check; the non-null assertion is needed even though the value
                        // was just checked.
                        state.addressProblem != null -> state.addressProblem!!.asString()
                        state.quote != null && !state.quote!!.canCheckout -> stringResource(R.string.checkout_cannot_place)
                        else -> null
                    }
                    // A null reason does not mean the button is enabled; enabled comes separately
                    // from state.canPlace, so the button can be disabled with no reason shown.
                    if (blockReason != null) {
                        Text(
                            text = blockReason,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The label embeds the formatted grand total in the quote's currency; with no
                    // quote, no amount is formatted. While isPlacing is true the button shows its
                    // loading state.
                    CytevelPrimaryButton(
                        text = stringResource(
                            R.string.checkout_place_order,
                            state.quote?.let { MoneyFormatter.format(it.grandTotal, it.currencyCode) }.orEmpty(),
                        ),
                        onClick = placeOrderCallback(viewModel),
                        enabled = state.canPlace,
                        loading = state.isPlacing,
                    )
                    Text(
                        text = stringResource(R.string.checkout_terms_notice),
                        modifier = Modifier.padding(top = Spacing.xs),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
    ) { padding ->
        val cart = state.cart
        // Returning from the Scaffold content lambda skips the rest of the body, but the bottom
        // bar is still composed, so block reasons and the button can appear while the cart loads.
        if (cart == null) {
            LoadingState(modifier = Modifier.padding(padding))
            return@Scaffold
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(vertical = Spacing.md),
            verticalArrangement = Arrangement.spacedBy(Spacing.md),
        ) {
            // Sits above the address card, so any form-level error is the first item in the scroll
            // column.
            FormErrorBanner(state.error)

            // Delivery address.
            Card(
                onClick = onChooseAddress,
                enabled = !state.isPlacing,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg),
            ) {
                // The whole card is the click target; the row inside only arranges the icon, the
                // text and the Change label.
                Row(modifier = Modifier.padding(Spacing.lg), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.LocationOn, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(Spacing.md))
                    // weight(1f) gives this column all remaining width, pushing the Change label
                    // to the trailing edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.checkout_deliver_to),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        val address = cart.address
                        // With no address, a prompt in the primary color stands in for the
                        // recipient lines.
                        if (address == null) {
                            Text(stringResource(R.string.checkout_choose_address), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                        } else {
                            Text("${address.recipientName} · ${address.phone}", style = MaterialTheme.typography.titleSmall)
                            Text(address.summary, style = MaterialTheme.typography.bodySmall)
                            // A note that is null, empty or only whitespace is skipped, so no
                            // blank line is drawn.
                            address.note?.takeIf { it.isNotBlank() }?.let {
                                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    // Plain text, not a button; tapping it reaches onChooseAddress through the
                    // card's own onClick, which is disabled while an order is being placed.
                    Text(stringResource(R.string.common_change), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
                }
            }

            // Fixed text with no state behind it; no delivery time can be chosen here.
            Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
                Text(
                    "Delivery as soon as possible",
                    modifier = Modifier.padding(Spacing.lg),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // Payment method: one of the available methods.
            Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
                // selectableGroup marks the rows below as one radio group for accessibility
                // services.
                Column(modifier = Modifier.padding(vertical = Spacing.md).selectableGroup()) {
                    Text(
                        stringResource(R.string.checkout_payment_method),
                        modifier = Modifier.padding(horizontal = Spacing.lg),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // One row per method in PaymentMethod.available. The row itself is selectable,
                    // so a tap anywhere on it calls setPaymentMethod, and taps are ignored while
                    // placing.
                    PaymentMethod.available.forEach { method ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 56.dp)
                                .selectable(
                                    selected = state.paymentMethod == method,
                                    onClick = { viewModel.setPaymentMethod(method) },
                                    role = Role.RadioButton,
                                    enabled = !state.isPlacing,
                                )
                                .padding(horizontal = Spacing.lg),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onClick is null so the radio button does not take clicks itself; the
                            // row's selectable handles them, giving one touch target and one
                            // callback.
                            RadioButton(selected = state.paymentMethod == method, onClick = null)
                            Spacer(Modifier.width(Spacing.md))
                            // CASH gets the payments icon; every other method gets the QR icon.
                            Icon(
                                imageVector = if (method == PaymentMethod.CASH) Icons.Outlined.Payments else Icons.Outlined.QrCode2,
                                contentDescription = null,
                            )
                            Spacer(Modifier.width(Spacing.md))
                            Column {
                                Text(stringResource(method.labelRes()), style = MaterialTheme.typography.bodyLarge)
                                Text(
                                    stringResource(method.descriptionRes()),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }

            // The field shows only state.note, so each keystroke is visible only after the view
            // model stores it through the change callback. maxLines limits the visible height, not
            // the note's length.
            OutlinedTextField(
                value = state.note,
                onValueChange = noteChangeCallback(viewModel),
                enabled = !state.isPlacing,
                label = { Text("Order note") },
                placeholder = { Text("e.g. call on arrival, no chili") },
                maxLines = 3,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg),
            )

            // What's ordered + the price breakdown (shared with Cart).
            Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
                Column {
                    // itemCount both picks the plural form and fills the count argument; the
                    // restaurant name becomes empty when the cart has none. For example, 1 item
                    // selects the singular form in English.
                    Text(
                        pluralStringResource(R.plurals.checkout_summary, cart.itemCount, cart.restaurant?.name.orEmpty(), cart.itemCount),
                        modifier = Modifier.padding(start = Spacing.lg, top = Spacing.lg, end = Spacing.lg),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The coupon line appears only when the cart carries a coupon code.
                    cart.couponCode?.let {
                        Text(
                            stringResource(R.string.checkout_coupon_used, it),
                            modifier = Modifier.padding(horizontal = Spacing.lg),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // A present quote takes priority over a quote error, so if both exist the old
                    // quote stays on screen, with isLoadingQuote marking a refresh in progress.
                    val quote = state.quote
                    if (quote != null) {
                        PriceSummary(
                            rows = quoteRows(quote),
                            total = quote.grandTotal,
                            currencyCode = quote.currencyCode,
                            isLoading = state.isLoadingQuote,
                        )
                    } else if (state.quoteError != null) {
                        // Reached only when there is no quote but there is an error; the message
                        // and a retry button replace the price rows.
                        Column(modifier = Modifier.padding(Spacing.lg)) {
                            // Same delegated-property rule as above, so the assertion follows the
                            // null check.
                            Text(state.quoteError!!.asString(), style = MaterialTheme.typography.bodyMedium)
                            // Retrying goes through the same loadQuoteCallback path as any other
                            // quote load, so the view model decides how to reset the error.
                            TextButton(onClick = loadQuoteCallback(viewModel)) { Text("Refresh quote") }
                        }
                    } else {
                        // No quote yet: show the summary in its loading state.
                        PriceSummary(rows = emptyList(), total = null, currencyCode = cart.currencyCode, isLoading = true)
                    }
                }
            }
        }
    }
}

/**
 * Public so other screens can reuse the labels. The when has no else branch, so it compiles only
 * while CASH and PROMPTPAY are the only cases; adding a method requires a branch here.
 */
fun PaymentMethod.labelRes(): Int = when (this) {
    PaymentMethod.CASH -> R.string.payment_cash
    PaymentMethod.PROMPTPAY -> R.string.payment_promptpay
}

/**
 * Private to this screen and bound by the same exhaustive-when rule; supplies the secondary line
 * shown under each method's label.
 */
private fun PaymentMethod.descriptionRes(): Int = when (this) {
    PaymentMethod.CASH -> R.string.payment_cash_description
    PaymentMethod.PROMPTPAY -> R.string.payment_promptpay_description
}

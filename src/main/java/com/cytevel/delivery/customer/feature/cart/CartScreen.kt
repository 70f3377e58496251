/*
 * Cart screen. It collects CartViewModel's state and snackbar messages and refreshes the cart on
 * every resume. It picks one body from the login, loading, error, empty or full-cart states. The
 * full cart is a lazy list of the restaurant header, line items, clear, coupon, address and quote.
 * Two dialogs live here as local state: clearing the cart, and editing one line's note. Navigation
 * goes out through CartActions, and data changes go through the view model.
 */
package com.cytevel.delivery.customer.feature.cart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.QuantityStepper
import com.cytevel.delivery.customer.core.ui.component.Tag
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartLine
import com.cytevel.delivery.customer.feature.checkout.emptyPauseEffect

/**
 * The cart: lines with steppers, notes and remove, the coupon, the delivery address, the quote and
 * the checkout button. Guests get a login prompt and an empty cart a way to browse.
 */
@Composable
internal fun CartScreen(
    actions: CartActions,
    viewModel: CartViewModel = hiltViewModel(),
) {
    // Collection pauses below STARTED, so no cart updates are gathered while the screen is hidden.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so queued snackbars survive recomposition. It is rebuilt only when the screen
    // leaves composition.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Saveable, so the clear dialog is still open after a rotation. noteLine below uses plain
    // remember and closes its dialog on recreation.
    var confirmClear by rememberSaveable { mutableStateOf(false) }
    var noteLine by remember { mutableStateOf<CartLine?>(null) }

    // Keyed on the view model, so collection starts once and is not restarted by recomposition.
    // Each message is resolved to text with the current context, and snackbars show one after
    // another.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { snackbarHostState.showSnackbar(it.asString(context)) }
    }
    // Re-prices on every resume, e.g. after choosing an address.
    LifecycleResumeEffect(viewModel) {
        // Runs on every resume, including the first, so the quote follows changes made on other
        // screens, such as a new address.
        viewModel.onResume()
        // LifecycleResumeEffect requires the block to end with an on-pause result.
        // emptyPauseEffect supplies it.
        emptyPauseEffect()
    }

    // Read into a local so the null and empty checks below narrow it for the branch that uses it.
    val cart = state.cart
    // The checkout bar appears only for a logged-in user with a loaded, non-empty cart, so guests
    // and empty carts get no bottom bar.
    Scaffold(
        topBar = { CytevelTopBar(title = stringResource(R.string.nav_cart)) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            if (state.isLoggedIn && cart != null && !cart.isEmpty) CheckoutBar(state, actions.onCheckout)
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Order decides the body. Guests always get the login prompt, even while loading.
            // Loading comes before the null check, so a missing cart only shows an error once
            // loading has finished.
            when {
                !state.isLoggedIn -> EmptyState(
                    title = stringResource(R.string.cart_login_title),
                    icon = Icons.Outlined.ShoppingCart,
                    actionLabel = stringResource(R.string.welcome_login),
                    onAction = actions.onLogin,
                )
                state.isLoading -> LoadingState()
                // A missing cart with no error message still shows the error state, with empty
                // text and a retry that calls refresh.
                cart == null -> ErrorState(
                    message = state.errorMessage?.asString().orEmpty(),
                    onRetry = viewModel::refresh,
                )
                cart.isEmpty -> EmptyState(
                    title = stringResource(R.string.cart_empty_title),
                    message = stringResource(R.string.cart_empty_message),
                    icon = Icons.Outlined.ShoppingCart,
                    actionLabel = stringResource(R.string.cart_browse),
                    onAction = actions.onBrowse,
                )
                else -> CartContent(
                    state = state,
                    cart = cart,
                    actions = actions,
                    viewModel = viewModel,
                    onEditNote = { noteLine = it },
                    onClear = { confirmClear = true },
                )
            }
        }
    }

    // Confirm closes the dialog before calling clear(), so it doesn't stay on screen while the
    // cart updates.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmClear = false
                        viewModel.clear()
                    },
                ) { Text(stringResource(R.string.cart_clear)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmClear = false }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.cart_clear_title)) },
        )
    }

    // The line is captured when the dialog opens, so later cart updates don't change which line's
    // note gets saved.
    noteLine?.let { line ->
        var note by rememberSaveable(line.id) { mutableStateOf(line.note.orEmpty()) }
        // The draft note is keyed on line.id, so opening another line starts from that line's
        // saved note. Cancel and dismiss throw the draft away. Save passes it to updateNote
        // unchanged, even if empty.
        AlertDialog(
            onDismissRequest = { noteLine = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        noteLine = null
                        viewModel.updateNote(line, note)
                    },
                ) { Text(stringResource(R.string.common_save)) }
            },
            dismissButton = {
                TextButton(onClick = { noteLine = null }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.cart_edit_note)) },
            text = {
                CytevelTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = stringResource(R.string.restaurant_note_label),
                    placeholder = stringResource(R.string.restaurant_note_hint),
                    singleLine = false,
                )
            },
        )
    }
}

/**
 * Lays out the loaded cart as one lazy list. Each section has a stable key, so scroll position and
 * item state follow the section, not its position.
 */
@Composable
private fun CartContent(
    state: CartUiState,
    cart: Cart,
    actions: CartActions,
    viewModel: CartViewModel,
    onEditNote: (CartLine) -> Unit,
    onClear: () -> Unit,
) {
    // Computed once per composition and reused for each row's sold-out check.
    val unavailable = state.unavailableLineIds()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // The header is left out when the cart has no restaurant. Both the row and its button open
        // the same restaurant by key.
        cart.restaurant?.let { restaurant ->
            item(key = "restaurant") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { actions.onOpenRestaurant(restaurant.key) }
                        .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    NetworkImage(restaurant.logoUrl, modifier = Modifier.size(40.dp))
                    Spacer(Modifier.width(Spacing.md))
                    Column(Modifier.weight(1f)) {
                        Text(restaurant.name, style = MaterialTheme.typography.titleMedium)
                        if (!restaurant.isAcceptingOrders) {
                            Text(
                                stringResource(R.string.restaurant_closed_notice),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.error,
                            )
                        }
                    }
                    TextButton(onClick = { actions.onOpenRestaurant(restaurant.key) }) {
                        Text(stringResource(R.string.cart_add_more))
                    }
                }
            }
        }
        // A single notice above the lines if any line's price changed. Those lines also show their
        // totals in the error colour.
        if (cart.lines.any { it.priceChanged }) {
            item(key = "price_changed") { Notice(stringResource(R.string.cart_price_changed)) }
        }
        // Keys on line id, so a removed or moved line keeps the right row state. Ids must be
        // unique, because LazyColumn rejects duplicate keys.
        items(cart.lines, key = { it.id }) { line ->
            CartLineItem(
                line = line,
                currencyCode = cart.currencyCode,
                unavailable = line.id in unavailable,
                busy = line.id in state.busyLineIds,
                onQuantityChange = { viewModel.changeQuantity(line, it) },
                onRemove = { viewModel.remove(line) },
                onEditNote = { onEditNote(line) },
            )
        }
        // Only raises the confirmation dialog. Nothing is cleared until the user confirms.
        item(key = "clear") {
            TextButton(onClick = onClear, modifier = Modifier.padding(horizontal = Spacing.sm)) {
                Text(stringResource(R.string.cart_clear))
            }
        }
        item(key = "coupon") { CouponSection(state, cart, viewModel) }
        item(key = "address") { AddressRow(cart, actions.onChooseAddress) }
        // The quote card falls back to the cart's currency until a quote arrives.
        item(key = "quote") {
            Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
                val quote = state.quote
                // The error and retry show only when there is no quote at all. If an older quote
                // is still held, it stays visible instead. Retry goes through onResume, the same
                // path the resume effect uses.
                if (quote == null && state.quoteError != null) {
                    Column(Modifier.padding(Spacing.lg)) {
                        Text(state.quoteError.asString(), style = MaterialTheme.typography.bodyMedium)
                        TextButton(onClick = viewModel::onResume) { Text(stringResource(R.string.common_retry)) }
                    }
                } else {
                    // With no quote yet and no error, isLoading is true, so the summary shows
                    // loading rather than empty rows. Rows come from quoteRows only once a quote
                    // exists.
                    PriceSummary(
                        rows = quote?.let(::quoteRows).orEmpty(),
                        total = quote?.grandTotal,
                        currencyCode = quote?.currencyCode ?: cart.currencyCode,
                        isLoading = state.isQuoteLoading || quote == null,
                    )
                }
                // Below the price summary, an unmet minimum shows the formatted minimum in the
                // quote's own currency.
                if (quote != null && !quote.meetsMinimumOrder) {
                    Text(
                        stringResource(
                            R.string.cart_below_minimum,
                            MoneyFormatter.format(quote.minimumOrder, quote.currencyCode),
                        ),
                        modifier = Modifier.padding(start = Spacing.lg, end = Spacing.lg, bottom = Spacing.lg),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
}

/**
 * One cart line. The stepper, note and remove callbacks go straight to the view model, and busy
 * swaps the remove button for a spinner while that line is being updated.
 */
@Composable
private fun CartLineItem(
    line: CartLine,
    currencyCode: String,
    unavailable: Boolean,
    busy: Boolean,
    onQuantityChange: (Int) -> Unit,
    onRemove: () -> Unit,
    onEditNote: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.lg, vertical = Spacing.xs),
        verticalAlignment = Alignment.Top,
    ) {
        NetworkImage(line.imageUrl, modifier = Modifier.size(56.dp))
        Spacer(Modifier.width(Spacing.md))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                // fill = false lets a short name take only its width, so the sold-out tag sits
                // right after it. A long name still shrinks to leave the tag room.
                Text(line.name, modifier = Modifier.weight(1f, fill = false), style = MaterialTheme.typography.titleSmall)
                if (unavailable) {
                    Tag(
                        text = stringResource(R.string.catalog_sold_out),
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    )
                }
            }
            // Option names are joined with the default ", " separator, for example "Large, Extra
            // cheese".
            if (line.options.isNotEmpty()) {
                Text(
                    line.options.joinToString { it.name },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Notes that are null, empty or only whitespace are not shown.
            line.note?.takeIf { it.isNotBlank() }?.let {
                Text(
                    stringResource(R.string.cart_note_value, it),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The total uses the cart's currency code, passed in from CartContent.
            Text(
                MoneyFormatter.format(line.estimatedLineTotal, currencyCode),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = if (line.priceChanged) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Zero is allowed, so the minus on a single item removes the line.
                QuantityStepper(
                    quantity = line.quantity,
                    onQuantityChange = onQuantityChange,
                    min = 0,
                )
                // Disabled while the line is busy, so a note can't be opened during an update to
                // that line.
                TextButton(onClick = onEditNote, enabled = !busy) { Text(stringResource(R.string.cart_edit_note)) }
                // While busy, the spinner takes the remove button's place, so a second remove
                // can't be sent.
                if (busy) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                } else {
                    IconButton(onClick = onRemove) {
                        Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.cart_remove_item))
                    }
                }
            }
        }
    }
}

/**
 * Shows the applied coupon with a remove action, or an input with an apply button when the cart
 * has none. The cart's couponCode decides which.
 */
@Composable
private fun CouponSection(state: CartUiState, cart: Cart, viewModel: CartViewModel) {
    Column(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        Text(stringResource(R.string.cart_coupon), style = MaterialTheme.typography.titleSmall)
        val applied = cart.couponCode
        if (applied != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.cart_coupon_applied, applied), style = MaterialTheme.typography.bodyMedium)
                    cart.couponName?.let {
                        Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
                TextButton(onClick = viewModel::removeCoupon) { Text(stringResource(R.string.cart_coupon_remove)) }
            }
        } else {
            // The server's coupon message shows as the field error. Both the field and its Apply
            // button are disabled while a coupon is being applied.
            CytevelTextField(
                value = state.couponInput,
                onValueChange = viewModel::onCouponChange,
                label = stringResource(R.string.cart_coupon_hint),
                error = state.couponMessage,
                enabled = !state.isApplyingCoupon,
                trailingIcon = {
                    TextButton(
                        onClick = viewModel::applyCoupon,
                        enabled = state.couponInput.isNotBlank() && !state.isApplyingCoupon,
                    ) { Text(stringResource(R.string.cart_coupon_apply)) }
                },
            )
        }
    }
}

/**
 * The whole card opens address selection, so the trailing "change" label is only a visual cue.
 */
@Composable
private fun AddressRow(cart: Cart, onChooseAddress: () -> Unit) {
    Card(
        onClick = onChooseAddress,
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg),
    ) {
        Row(Modifier.padding(Spacing.lg), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.LocationOn, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(Spacing.md))
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.checkout_deliver_to),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                val address = cart.address
                // Without an address, the card asks for one and says it is needed for the delivery
                // fee.
                if (address == null) {
                    Text(
                        stringResource(R.string.checkout_choose_address),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                    Text(stringResource(R.string.cart_choose_address_for_fee), style = MaterialTheme.typography.bodySmall)
                } else {
                    // Shown as "recipient · phone" above the address summary.
                    Text("${address.recipientName} · ${address.phone}", style = MaterialTheme.typography.titleSmall)
                    Text(address.summary, style = MaterialTheme.typography.bodySmall)
                    // The address stays shown even when it can't be served, with a warning in the
                    // error colour underneath.
                    if (!address.isServiceable) {
                        Text(
                            stringResource(R.string.address_not_serviceable),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
            }
            Text(
                stringResource(R.string.common_change),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/** Checkout needs the cart's own rules, a quote that allows checkout (once loaded) and a connection. */
@Composable
private fun CheckoutBar(state: CartUiState, onCheckout: () -> Unit) {
    // Shadow elevation separates the bar from the list that scrolls behind it.
    Surface(shadowElevation = 8.dp) {
        Column(Modifier.fillMaxWidth().padding(Spacing.lg)) {
            // The offline note appears above the button. Whether checkout is allowed is left to
            // canProceed().
            if (!state.isOnline) {
                Text(
                    stringResource(R.string.cart_offline_checkout),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // A null quote makes `null != false` true, so only canProceed() blocks checkout until
            // a quote loads. A loaded quote with canCheckout false disables the button.
            CytevelPrimaryButton(
                text = stringResource(R.string.cart_checkout),
                onClick = onCheckout,
                enabled = state.canProceed() && state.quote?.canCheckout != false,
            )
        }
    }
}

/**
 * Full-width warning text in the error colour, with the same horizontal inset as the other list
 * sections.
 */
@Composable
private fun Notice(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.error,
    )
}

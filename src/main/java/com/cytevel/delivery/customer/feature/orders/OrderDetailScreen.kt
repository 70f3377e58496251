/*
 * Shows one order. OrderDetailScreen collects the view model's uiState, sends its one-shot events
 * to a snackbar through MessageCollector, and picks between a spinner, an error with retry, a
 * fullscreen tracking map, or the pull-to-refresh OrderContent. OrderContent builds a scrolling
 * column of Section cards from the Order, combined with live tracking data from the state. It
 * reports navigation through OrderDetailActions and sends cancel, refresh and review back to the
 * view model as lambdas. TrackingMap draws the route, markers and rider, and drives the camera
 * through CenterOnRiderEffect and FitRouteEffect. The helpers at the end map enums to string
 * resources and domain coordinates to Google Maps ones.
 */
package com.cytevel.delivery.customer.feature.orders

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelOutlinedButton
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.Tag
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.OrderPricing
import com.cytevel.delivery.customer.domain.model.OrderReview
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.PaymentState
import com.cytevel.delivery.customer.feature.cart.PriceRow
import com.cytevel.delivery.customer.feature.cart.PriceSummary
import com.cytevel.delivery.customer.feature.restaurant.Stars
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import kotlinx.coroutines.launch
import com.google.android.gms.maps.model.LatLng as GoogleLatLng

/**
 * One order: status and history, the live map while it is delivered, payment, rider, restaurant,
 * address, items and pricing, cancel (when the server allows it) and the review of a delivered
 * order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderDetailScreen(
    actions: OrderDetailActions,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    // Every part of the page, including the map and the review form, reads this one state object.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // The dialog flag and the fullscreen flag are saveable, so an open dialog or a fullscreen map
    // survives rotation.
    var showCancel by rememberSaveable { mutableStateOf(false) }
    var mapFullscreen by rememberSaveable { mutableStateOf(false) }

    // The effect is keyed on the view model, so events are collected once for its lifetime and
    // collection restarts only if the instance changes.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(MessageCollector(snackbarHostState, context))
    }

    // Reading order into a local lets the branches below use it as non-null after the null check.
    val order = state.order
    // Until an order is loaded the title falls back to the generic orders label.
    Scaffold(
        topBar = {
            CytevelTopBar(
                title = order?.let { stringResource(R.string.order_title, it.orderNumber) }
                    ?: stringResource(R.string.nav_orders),
                onBack = actions.onBack,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The branches are tried top down. While isLoading is true the spinner replaces
            // everything, even an order that is already known.
            when {
                state.isLoading -> LoadingState()
                // With no order and no error the error view shows an empty message; retry reloads
                // through refresh.
                order == null -> ErrorState(
                    message = state.error?.asString().orEmpty(),
                    onRetry = { viewModel.refresh() },
                )
                // Fullscreen needs both the flag and showTrackingMap. If the map stops being
                // shown, the normal content returns, but the flag stays set and the map reopens
                // fullscreen once tracking comes back. The Column is needed because TrackingMap
                // runs in a ColumnScope.
                mapFullscreen && state.showTrackingMap -> Column(Modifier.fillMaxSize()) {
                    TrackingMap(state, fullscreen = true, onToggleFullscreen = { mapFullscreen = false })
                }
                else -> PullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    OrderContent(
                        state = state,
                        order = order,
                        actions = actions,
                        onCancel = { showCancel = true },
                        onFullscreenMap = { mapFullscreen = true },
                        onSubmitReview = viewModel::submitReview,
                    )
                }
            }
        }
    }

    // reason is saveable only inside this if, so it is dropped when the dialog closes and starts
    // empty the next time.
    if (showCancel) {
        var reason by rememberSaveable { mutableStateOf("") }
        // Confirming hides the dialog first and then sends the reason exactly as typed, which may
        // be empty.
        AlertDialog(
            onDismissRequest = { showCancel = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showCancel = false
                        viewModel.cancel(reason)
                    },
                ) { Text(stringResource(R.string.order_cancel)) }
            },
            dismissButton = {
                TextButton(onClick = { showCancel = false }) { Text(stringResource(R.string.order_keep)) }
            },
            title = { Text(stringResource(R.string.order_cancel_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                    Text(stringResource(R.string.order_cancel_message))
                    // The reason field is multi-line, so a long reason wraps instead of scrolling
                    // sideways.
                    CytevelTextField(
                        value = reason,
                        onValueChange = { reason = it },
                        label = stringResource(R.string.order_cancel_reason),
                        placeholder = stringResource(R.string.order_cancel_reason_hint),
                        singleLine = false,
                    )
                }
            },
        )
    }
}

@Composable
private fun OrderContent(
    state: OrderDetailUiState,
    order: Order,
    actions: OrderDetailActions,
    onCancel: () -> Unit,
    onFullscreenMap: () -> Unit,
    onSubmitReview: (Int, Int?, String) -> Unit,
) {
    // The formatted times below use the device's primary locale.
    val context = LocalContext.current
    val locale = LocalConfiguration.current.locales[0]
    // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
    // permission is needed. The phone is put into the tel: URI as it is.
    val dial: (String) -> Unit = { phone ->
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
    // restaurantKey is preferred over restaurantId. When both are null, the restaurant row is not
    // clickable and no reorder button shows.
    val restaurantKey = order.restaurantKey ?: order.restaurantId
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        // Status, live badge and times.
        Section {
            // The chip and the live or auto-refresh note sit on one row. Below it, the ETA prefers
            // the live tracking estimate over the order's own and is hidden once the order is
            // finished.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                StatusChip(order.status, order.statusLabel)
                // Finished orders get no live note; unfinished ones show "live" while isLive is
                // true and the auto-refresh label otherwise.
                if (!order.status.isFinished) {
                    Text(
                        stringResource(if (state.isLive) R.string.order_live else R.string.order_auto_refresh),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (state.isLive) CytevelTheme.colors.success else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            (state.tracking?.estimatedDeliveryAt ?: order.estimatedDeliveryAt)
                ?.takeIf { !order.status.isFinished }
                ?.let { Text(stringResource(R.string.order_eta, DateTimeFormatting.formatTime(it, locale))) }
            order.placedAt?.let {
                Text(
                    DateTimeFormatting.formatDateTime(it, locale),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A blank cancel reason is skipped, not shown as an empty label.
            order.cancelReason?.takeIf { it.isNotBlank() }?.let {
                Text("${stringResource(R.string.order_cancel_reason)}: $it", style = MaterialTheme.typography.bodySmall)
            }
        }

        // Payment: the action while a PromptPay payment is still open, else its state.
        val payment = order.payment
        // Without a payment record the whole payment section is left out.
        if (payment != null) {
            Section {
                // The payment's own method label is preferred, with the order's label as fallback.
                // If both are null, only the state label shows.
                Text(
                    listOfNotNull(
                        payment.methodLabel ?: order.paymentMethodLabel,
                        stringResource(payment.state.labelRes()),
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The pay button sends the payment's id to actions.onPay.
                if (order.awaitsPrepayment) {
                    Text(stringResource(R.string.order_payment_pending), color = MaterialTheme.colorScheme.error)
                    CytevelPrimaryButton(
                        text = stringResource(R.string.order_pay_now),
                        onClick = { actions.onPay(payment.id) },
                    )
                }
            }
        }

        // The inline map is the non-fullscreen TrackingMap inside a card; its toggle sets
        // mapFullscreen.
        if (state.showTrackingMap) {
            Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
                TrackingMap(state, fullscreen = false, onToggleFullscreen = onFullscreenMap)
            }
        }

        (order.rider ?: state.tracking?.rider)?.let { rider ->
            Section(title = stringResource(R.string.order_rider)) {
                // The rider comes from order.rider, or from the tracking data when the order has
                // none. Each line shows only if its field is present.
                rider.name?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
                // Vehicle type and plate are joined with " · ", and the line is left out when both
                // are null.
                listOfNotNull(rider.vehicleType, rider.vehiclePlate).takeIf { it.isNotEmpty() }?.let {
                    Text(it.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                }
                rider.phone?.let { phone ->
                    TextButton(onClick = { dial(phone) }) { Text(stringResource(R.string.order_call_rider)) }
                }
            }
        }

        // Each status change shows our own step label, its time when known, and any non-blank note
        // under it.
        if (order.history.isNotEmpty()) {
            Section(title = stringResource(R.string.order_timeline)) {
                order.history.forEach { change ->
                    Row(Modifier.fillMaxWidth()) {
                        Text(stringResource(change.status.stepRes()), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                        change.at?.let {
                            Text(
                                DateTimeFormatting.formatTime(it, locale),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    change.note?.takeIf { it.isNotBlank() }?.let {
                        Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }

        Section(title = stringResource(R.string.order_restaurant)) {
            Row(
                modifier = if (restaurantKey != null) {
                    Modifier.clickable { actions.onOpenRestaurant(restaurantKey) }
                } else {
                    Modifier
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                NetworkImage(order.restaurantLogoUrl, modifier = Modifier.size(40.dp))
                Spacer(Modifier.width(Spacing.md))
                Text(order.restaurantName, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            }
            Row {
                // Reorder appears only for finished orders with a key. It opens the restaurant
                // through the same onOpenRestaurant action rather than copying the items.
                if (restaurantKey != null && order.status.isFinished) {
                    TextButton(onClick = { actions.onOpenRestaurant(restaurantKey) }) {
                        Text(stringResource(R.string.order_reorder))
                    }
                }
                order.restaurantPhone?.let { phone ->
                    TextButton(onClick = { dial(phone) }) { Text(stringResource(R.string.order_call_restaurant)) }
                }
            }
        }

        Section(title = stringResource(R.string.checkout_deliver_to)) {
            // Recipient and phone are joined on one line, which is left out when both are missing.
            listOfNotNull(order.deliveryRecipient, order.deliveryPhone).takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), style = MaterialTheme.typography.titleSmall)
            }
            order.deliveryAddress?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            order.customerNote?.takeIf { it.isNotBlank() }?.let {
                Text(stringResource(R.string.cart_note_value, it), style = MaterialTheme.typography.bodySmall)
            }
        }

        // The item list and the price summary share one card, separated by a divider.
        Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
            Column(Modifier.padding(top = Spacing.lg)) {
                order.items.forEach { item ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg, vertical = Spacing.xs)) {
                        Column(Modifier.weight(1f)) {
                            // Each line reads like "2× Name", followed by its option names joined
                            // with ", " and its note if not blank.
                            Text("${item.quantity}× ${item.name}", style = MaterialTheme.typography.bodyMedium)
                            if (item.options.isNotEmpty()) {
                                Text(
                                    item.options.joinToString { it.name },
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            item.note?.takeIf { it.isNotBlank() }?.let {
                                Text(
                                    stringResource(R.string.cart_note_value, it),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        // Line totals use the order's currency code, the same one the price
                        // summary gets.
                        Text(
                            MoneyFormatter.format(item.lineTotal, order.pricing.currencyCode),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                HorizontalDivider(Modifier.padding(top = Spacing.sm))
                // The summary gets the fixed row list from rows() and the server's grand total.
                PriceSummary(
                    rows = order.pricing.rows(),
                    total = order.pricing.grandTotal,
                    currencyCode = order.pricing.currencyCode,
                )
            }
        }

        // The delivery proof photo shows only when the server sent a URL for it.
        order.deliveryProofUrl?.let { url ->
            Section(title = stringResource(R.string.order_delivery_proof)) {
                NetworkImage(url, modifier = Modifier.fillMaxWidth().height(200.dp))
            }
        }

        // When canReview is true the form shows. Otherwise the saved review shows if there is one,
        // and if both are absent nothing shows.
        if (state.canReview) {
            ReviewForm(
                withRider = order.rider != null,
                submitting = state.isSubmittingReview,
                onSubmit = onSubmitReview,
            )
        } else {
            state.review?.let { ReviewCard(it) }
        }

        // Cancel is offered only when the order says it can be cancelled, and the button shows a
        // spinner while isCancelling is true.
        if (order.canCancel) {
            CytevelOutlinedButton(
                text = stringResource(R.string.order_cancel),
                onClick = onCancel,
                modifier = Modifier.padding(horizontal = Spacing.lg),
                loading = state.isCancelling,
            )
        }
    }
}

/**
 * The rider on a map over the planned route. Follows the rider by default; "show all" fits route
 * and rider. Without maps (MAPS_ENABLED false) only the rider's status line shows.
 */
@Composable
private fun ColumnScope.TrackingMap(
    state: OrderDetailUiState,
    fullscreen: Boolean,
    onToggleFullscreen: () -> Unit,
) {
    // Both the map and the status line at the end read the rider position.
    val rider = state.riderLocation
    val route = state.plannedRoute
    val locale = LocalConfiguration.current.locales[0]
    // The status line at the end shows whether or not maps are enabled.
    if (BuildConfig.MAPS_ENABLED) {
        // The first camera target is the rider, else the restaurant, else the destination.
        val start = rider ?: state.tracking?.restaurant ?: state.tracking?.destination
        // The initializer runs only once, so later changes to start do not move the camera. With
        // no point known it opens on DEFAULT_CENTER at zoom 6; otherwise it opens at the
        // street-level zoom 15.
        val camera = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(start?.toMaps() ?: DEFAULT_CENTER, if (start == null) 6f else 15f)
        }
        val scope = rememberCoroutineScope()
        // follow is saveable and starts true, so a newly opened map tracks the rider.
        var follow by rememberSaveable { mutableStateOf(true) }
        // Each new rider fix recentres the map while following.
        LaunchedEffect(rider, follow) {
            if (follow && rider != null) CenterOnRiderEffect(camera, rider).center()
        }
        // The colour and titles are resolved here and then captured by the map content below.
        val routeColor = MaterialTheme.colorScheme.primary
        val restaurantTitle = stringResource(R.string.order_restaurant)
        val destinationTitle = stringResource(R.string.checkout_deliver_to)
        val riderTitle = stringResource(R.string.order_rider)
        // Fullscreen takes the rest of the column's height through weight; inline it is a fixed
        // 240 dp.
        Box(
            if (fullscreen) Modifier.fillMaxWidth().weight(1f) else Modifier.fillMaxWidth().height(240.dp),
        ) {
            // The my-location and zoom buttons are turned off, so only the row of buttons below
            // controls the camera.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = camera,
                uiSettings = MapUiSettings(myLocationButtonEnabled = false, zoomControlsEnabled = false),
            ) {
                // Only the part of the route still ahead of the rider is drawn.
                val ahead = if (rider != null) remainingRoute(route, rider) else route
                // A polyline needs at least two points, so when one point or none remains ahead of
                // the rider, no line is drawn.
                if (ahead.size >= 2) Polyline(points = ahead.map { it.toMaps() }, color = routeColor, width = 12f)
                state.tracking?.restaurant?.let {
                    Marker(state = rememberUpdatedMarkerState(it.toMaps()), title = restaurantTitle)
                }
                state.tracking?.destination?.let {
                    Marker(state = rememberUpdatedMarkerState(it.toMaps()), title = destinationTitle)
                }
                if (rider != null) {
                    // The rider icon is remembered, so its descriptor is created once rather than
                    // on every recomposition.
                    val icon = remember { BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rider) }
                    // flat and the centred anchor make the marker turn with the map and pivot on
                    // the rider's exact position when riderBearing rotates it.
                    Marker(
                        state = rememberUpdatedMarkerState(rider.toMaps()),
                        title = riderTitle,
                        icon = icon,
                        rotation = state.riderBearing,
                        flat = true,
                        anchor = Offset(0.5f, 0.5f),
                    )
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = Spacing.sm)) {
            // When follow is already true, the effect's keys do not change and it would not rerun,
            // so this button also launches a recentre itself.
            TextButton(
                onClick = {
                    follow = true
                    if (rider != null) scope.launch { CenterOnRiderEffect(camera, rider).center() }
                },
                enabled = rider != null,
            ) { Text(stringResource(R.string.order_map_follow_rider)) }
            // Turning follow off stops the automatic recentring, and then the whole planned route,
            // not just the part ahead, is fitted together with the rider.
            TextButton(
                onClick = {
                    follow = false
                    if (rider != null) scope.launch { FitRouteEffect(route.map { it.toMaps() }, rider, camera).fit() }
                },
                enabled = rider != null,
            ) { Text(stringResource(R.string.order_map_show_all)) }
            // The same button opens and closes fullscreen; its label follows the current mode.
            TextButton(onClick = onToggleFullscreen) {
                Text(stringResource(if (fullscreen) R.string.order_map_close else R.string.order_map_fullscreen))
            }
        }
    } else {
        // Without maps only this notice shows, followed by the rider status line below.
        Text(
            stringResource(R.string.delivery_location_map_unavailable),
            modifier = Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.sm),
            style = MaterialTheme.typography.titleSmall,
        )
    }
    // With no rider position the line says it is waiting. Otherwise it says the position was
    // updated, adding the time when riderLocationAt is known.
    Text(
        if (rider == null) stringResource(R.string.order_rider_location_waiting)
        else listOfNotNull(
            stringResource(R.string.order_rider_location_updated),
            state.riderLocationAt?.let { DateTimeFormatting.formatTime(it, locale) },
        ).joinToString(" · "),
        modifier = Modifier.padding(start = Spacing.lg, end = Spacing.lg, bottom = Spacing.md),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** Restaurant stars (required), rider stars when there was a rider, and a comment. */
@Composable
private fun ReviewForm(
    withRider: Boolean,
    submitting: Boolean,
    onSubmit: (Int, Int?, String) -> Unit,
) {
    // 0 means no rating has been chosen; all three inputs are saveable.
    var restaurantRating by rememberSaveable { mutableIntStateOf(0) }
    var riderRating by rememberSaveable { mutableIntStateOf(0) }
    var comment by rememberSaveable { mutableStateOf("") }
    Section(title = stringResource(R.string.review_title)) {
        Text(stringResource(R.string.review_restaurant), style = MaterialTheme.typography.labelLarge)
        RatingInput(restaurantRating, onRate = { restaurantRating = it })
        // Without a rider, riderRating stays 0 and is sent as null.
        if (withRider) {
            Text(stringResource(R.string.review_rider), style = MaterialTheme.typography.labelLarge)
            RatingInput(riderRating, onRate = { riderRating = it })
        }
        CytevelTextField(
            value = comment,
            onValueChange = { comment = it },
            label = stringResource(R.string.review_comment_hint),
            singleLine = false,
        )
        // Submit is enabled only for a restaurant rating from 1 to 5. A rider rating of 0 is sent
        // as null, so restaurant 4 with the rider left untouched calls onSubmit(4, null, comment).
        CytevelPrimaryButton(
            text = stringResource(R.string.review_submit),
            onClick = { onSubmit(restaurantRating, riderRating.takeIf { it > 0 }, comment) },
            enabled = restaurantRating in 1..5,
            loading = submitting,
        )
    }
}

@Composable
private fun RatingInput(rating: Int, onRate: (Int) -> Unit) {
    Row {
        // Tapping star v sets the rating to v, so with a rating of 3 stars one to three are filled
        // and four and five are outlined.
        for (value in 1..5) {
            IconButton(onClick = { onRate(value) }) {
                // Each star is described by its own value through a plural string, so screen
                // readers announce the rating it would set.
                Icon(
                    imageVector = if (value <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                    contentDescription = pluralStringResource(R.plurals.reviews_stars, value, value),
                    tint = if (value <= rating) CytevelTheme.colors.rating else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun ReviewCard(review: OrderReview) {
    // The rider row, the comment and the merchant reply each show only when present, and the
    // comment and reply only when not blank.
    Section(title = stringResource(R.string.review_yours)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            Text(stringResource(R.string.review_restaurant), style = MaterialTheme.typography.bodySmall)
            Stars(review.restaurantRating)
        }
        review.riderRating?.let {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                Text(stringResource(R.string.review_rider), style = MaterialTheme.typography.bodySmall)
                Stars(it)
            }
        }
        review.comment?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        review.merchantReply?.takeIf { it.isNotBlank() }?.let {
            Text(stringResource(R.string.reviews_reply), style = MaterialTheme.typography.labelMedium)
            Text(it, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Every section is the same padded card; the title line is left out when title is null.
 */
@Composable
private fun Section(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth().padding(horizontal = Spacing.lg)) {
        Column(Modifier.padding(Spacing.lg), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            title?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
            content()
        }
    }
}

/** The order's status as a small coloured label; a blank server label falls back to ours. */
@Composable
internal fun StatusChip(status: OrderStatus, label: String) {
    // Delivered orders use success colours, cancelled ones error colours, and every other status
    // the primary container colours.
    val (container, content) = when (status) {
        OrderStatus.DELIVERED -> CytevelTheme.colors.successContainer to CytevelTheme.colors.onSuccessContainer
        OrderStatus.CANCELLED -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
        else -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
    }
    Tag(text = label.ifBlank { stringResource(status.stepRes()) }, containerColor = container, contentColor = content)
}

/** Pricing rows in display order, as the cart's quote shows them. */
private fun OrderPricing.rows(): List<PriceRow> = listOf(
    PriceRow(R.string.price_subtotal, subtotal, hideWhenZero = false),
    PriceRow(R.string.price_discount, discountTotal, negative = true),
    PriceRow(R.string.price_delivery_fee, deliveryFee, hideWhenZero = false),
    PriceRow(R.string.price_delivery_discount, deliveryFeeDiscount, negative = true),
    PriceRow(R.string.price_service_fee, serviceFee),
    PriceRow(R.string.price_tax, taxTotal),
)

/**
 * The when is an expression, so it must cover every OrderStatus value; adding a new status will
 * not compile until it gets a string here.
 */
private fun OrderStatus.stepRes(): Int = when (this) {
    OrderStatus.PENDING -> R.string.order_status_pending
    OrderStatus.CONFIRMED -> R.string.order_status_confirmed
    OrderStatus.PREPARING -> R.string.order_status_preparing
    OrderStatus.READY_FOR_PICKUP -> R.string.order_status_ready
    OrderStatus.RIDER_ASSIGNED -> R.string.order_status_rider_assigned
    OrderStatus.PICKED_UP -> R.string.order_status_picked_up
    OrderStatus.DELIVERING -> R.string.order_status_delivering
    OrderStatus.DELIVERED -> R.string.order_status_delivered
    OrderStatus.CANCELLED -> R.string.order_status_cancelled
    OrderStatus.UNKNOWN -> R.string.order_status_unknown
}

/** There is no string of its own for PROCESSING, which still waits like PENDING. */
private fun PaymentState.labelRes(): Int = when (this) {
    PaymentState.PENDING, PaymentState.PROCESSING -> R.string.payment_state_pending
    PaymentState.SUCCEEDED -> R.string.payment_state_paid
    PaymentState.FAILED -> R.string.payment_state_failed
    PaymentState.REFUNDED -> R.string.payment_state_refunded
    PaymentState.CANCELLED -> R.string.payment_state_cancelled
}

/**
 * Converts a domain coordinate to the Google Maps type, field for field.
 */
internal fun LatLng.toMaps(): GoogleLatLng = GoogleLatLng(latitude, longitude)

/** Moves the camera so the points and the rider are all in view. */
internal suspend fun fitAll(points: List<GoogleLatLng>, rider: LatLng, camera: CameraPositionState, animate: Boolean) {
    // The rider is always included after the points, so the bounds are never empty even when
    // points is empty.
    val bounds = LatLngBounds.builder()
    points.forEach { bounds.include(it) }
    bounds.include(rider.toMaps())
    // The update keeps FIT_PADDING_PX pixels around the bounds; animate chooses between a smooth
    // camera move and a jump.
    val update = CameraUpdateFactory.newLatLngBounds(bounds.build(), FIT_PADDING_PX)
    if (animate) camera.animate(update) else camera.move(update)
}

/** Padding, in pixels, kept around the fitted route. */
private const val FIT_PADDING_PX = 96

/** The camera's centre before any point is known: the middle of Thailand. */
private val DEFAULT_CENTER = GoogleLatLng(15.87, 100.99)

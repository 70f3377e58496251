/*
 * Renders the signed-in customer's order list and the notifications list, plus the card used for
 * each order row. Each screen reads its view model's uiState through collectAsStateWithLifecycle
 * and shows one of four states: loading skeleton, error, empty, or the list. Scrolling near the
 * list's end asks the view model for another page, and a spinner row appears while that page
 * loads. OrdersScreen also keeps live updates running while the screen is started. It shows a
 * sign-in prompt in place of the tabs and list when the user is not logged in.
 */
package com.cytevel.delivery.customer.feature.orders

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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.SkeletonListItem
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.Order

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdersScreen(
    onOpenOrder: (String) -> Unit,
    onLogin: () -> Unit,
    onBrowse: () -> Unit,
    viewModel: OrdersViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, so no state changes reach a hidden
    // screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // True once the last visible item is within three items of the end of the list.
    val nearEnd by remember {
        derivedStateOf {
            // With no items laid out, as while the skeleton or empty state shows, last is 0 and
            // the total is 0, so 0 >= -3 makes nearEnd true.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 3
        }
    }
    // Keying on the list size as well as nearEnd re-runs the effect after each page arrives. If 20
    // orders grow to 40 while the user is still near the end, loadMore is called again.
    LaunchedEffect(nearEnd, uiState.orders.size) {
        if (nearEnd) viewModel.loadMore()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Restarts only when the view model or lifecycle owner changes, not on every recomposition.
    LaunchedEffect(viewModel, lifecycleOwner) {
        // Live updates run while the screen is STARTED; each return (e.g. from an order) also
        // reloads the tab. The block is cancelled when the screen drops below STARTED.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.observeLive()
        }
    }
    Column(Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.nav_orders))
        // The return exits OrdersScreen from inside the inline Column lambda, so tabs and list are
        // skipped for guests. The effects above are already registered and still run.
        if (!uiState.isLoggedIn) {
            EmptyState(
                title = stringResource(R.string.orders_login_title),
                message = stringResource(R.string.account_guest_message),
                icon = Icons.AutoMirrored.Outlined.ReceiptLong,
                actionLabel = stringResource(R.string.welcome_login),
                onAction = onLogin,
            )
            return
        }
        // Tab index 0 is the active tab and 1 is history, both derived from the single activeOnly
        // flag.
        PrimaryTabRow(selectedTabIndex = if (uiState.activeOnly) 0 else 1) {
            Tab(
                selected = uiState.activeOnly,
                onClick = { viewModel.selectTab(true) },
                text = { Text(stringResource(R.string.orders_tab_active)) },
            )
            Tab(
                selected = !uiState.activeOnly,
                onClick = { viewModel.selectTab(false) },
                text = { Text(stringResource(R.string.orders_tab_history)) },
            )
        }
        // Every state below sits inside the refresh box, so pull-to-refresh also works from the
        // error and empty states.
        PullToRefreshBox(
            isRefreshing = uiState.isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Branch order matters: loading wins over everything. An error replaces the content
            // only when no orders are held, so a failed refresh with 10 orders still shows those
            // 10.
            when {
                uiState.isLoading -> Column { repeat(4) { SkeletonListItem() } }
                // The non-null assertion holds because the same condition has just checked error
                // against null.
                uiState.error != null && uiState.orders.isEmpty() ->
                    ErrorState(uiState.error!!.asString(), viewModel::refresh)
                uiState.orders.isEmpty() -> EmptyState(
                    title = stringResource(
                        if (uiState.activeOnly) R.string.orders_empty_active else R.string.orders_empty_history,
                    ),
                    icon = Icons.AutoMirrored.Outlined.ReceiptLong,
                    actionLabel = stringResource(R.string.cart_browse),
                    onAction = onBrowse,
                )
                else -> LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(Spacing.lg),
                    verticalArrangement = Arrangement.spacedBy(Spacing.md),
                ) {
                    // Keys by order id so rows keep their identity and scroll position when the
                    // list reloads. LazyColumn rejects duplicate keys, so ids must be unique
                    // within one list.
                    items(uiState.orders, key = { it.id }) { order ->
                        OrderCard(order = order, onClick = { onOpenOrder(order.id) })
                    }
                    // The spinner row is one more list item, so it raises totalItemsCount and
                    // shifts where nearEnd turns true.
                    if (uiState.isLoadingMore) {
                        item {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(Spacing.md),
                                contentAlignment = Alignment.Center,
                            ) { CircularProgressIndicator() }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun OrderCard(order: Order, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Dates are formatted with the first locale in the current configuration.
    val locale = LocalConfiguration.current.locales[0]
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Row(
            Modifier.padding(Spacing.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NetworkImage(order.restaurantLogoUrl, modifier = Modifier.size(52.dp))
            Spacer(Modifier.width(Spacing.md))
            // Weight 1 gives this column all width left after the logo and price, so the price
            // keeps its natural width at the row's end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(order.restaurantName, style = MaterialTheme.typography.titleSmall)
                // itemCount is passed twice: first as the quantity that picks the plural form,
                // then as a format argument after orderNumber. An order with 1 item and one with 3
                // take different plural entries.
                Text(
                    pluralStringResource(R.plurals.orders_card_meta, order.itemCount, order.orderNumber, order.itemCount),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // When placedAt is null the date line is omitted entirely rather than shown blank.
                order.placedAt?.let {
                    Text(
                        DateTimeFormatting.formatDateTime(it, locale),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                StatusChip(order.status, order.statusLabel)
            }
            // The total is formatted with the order's own currency code, not one tied to the
            // device locale.
            Text(
                MoneyFormatter.format(order.pricing.grandTotal, order.pricing.currencyCode),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}

@Composable
fun NotificationsScreen(
    onBack: () -> Unit,
    onOpenOrder: (String) -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val locale = LocalConfiguration.current.locales[0]
    val listState = rememberLazyListState()
    // True once the last visible item is within three items of the end of the list.
    val nearEnd by remember {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 3
        }
    }
    // Paging here calls load(false), while the error retry below calls load(true).
    LaunchedEffect(nearEnd, uiState.items.size) {
        if (nearEnd) viewModel.load(false)
    }
    Column(Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.notifications_title), onBack = onBack)
        when {
            // Shows five skeleton rows here, against four on the orders screen.
            uiState.isLoading -> Column { repeat(5) { SkeletonListItem() } }
            uiState.error != null && uiState.items.isEmpty() ->
                ErrorState(uiState.error!!.asString(), { viewModel.load(true) })
            // This empty state has no action button, unlike the orders empty state.
            uiState.items.isEmpty() -> EmptyState(
                title = stringResource(R.string.notifications_empty),
                icon = Icons.Outlined.Notifications,
            )
            else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // The mark-all button is the list's first item, so it scrolls away with the
                // content, only appears when there are notifications, and counts toward
                // totalItemsCount.
                item {
                    TextButton(
                        onClick = viewModel::markAllRead,
                        modifier = Modifier.padding(horizontal = Spacing.sm),
                    ) { Text(stringResource(R.string.notifications_mark_all)) }
                }
                items(uiState.items, key = { it.id }) { item ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The notification is marked read before any navigation. One with
                                // no orderId is only marked read.
                                viewModel.open(item)
                                item.orderId?.let(onOpenOrder)
                            }
                            .padding(horizontal = Spacing.lg, vertical = Spacing.md),
                    ) {
                        // Unread notifications show a bold title; the weight updates once isRead
                        // changes in the state.
                        Text(
                            item.title,
                            style = MaterialTheme.typography.titleSmall.copy(
                                fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.Bold,
                            ),
                        )
                        Text(item.body, style = MaterialTheme.typography.bodySmall)
                        item.createdAt?.let {
                            Text(
                                DateTimeFormatting.formatDateTime(it, locale),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                // As on the orders screen, the spinner is an extra trailing item that counts
                // toward the near-end check.
                if (uiState.isLoadingMore) {
                    item {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(Spacing.md),
                            contentAlignment = Alignment.Center,
                        ) { CircularProgressIndicator() }
                    }
                }
            }
        }
    }
}

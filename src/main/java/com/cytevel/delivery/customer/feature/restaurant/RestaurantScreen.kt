/*
 * Displays one restaurant from RestaurantViewModel, collecting uiState and the cart as
 * lifecycle-aware state and a one-shot events flow for snackbars and the login redirect.
 * RestaurantScreen picks between a loading view, a full-screen error and the content.
 * RestaurantContent filters the menu by the query and lays out the header, an inline error row,
 * the search field and keyed sections. Choosing a dish calls openItem, and while selection is
 * non-null ItemSheet is shown in a bottom sheet. While showReplaceCartDialog is set, a dialog
 * offers to repeat addToCart with replaceExisting = true.
 */
package com.cytevel.delivery.customer.feature.restaurant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.PriceText
import com.cytevel.delivery.customer.core.ui.component.QuantityStepper
import com.cytevel.delivery.customer.core.ui.component.Rating
import com.cytevel.delivery.customer.core.ui.component.SectionHeader
import com.cytevel.delivery.customer.core.ui.component.Tag
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.BusinessHour
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.OptionGroup
import com.cytevel.delivery.customer.domain.model.Restaurant
import com.cytevel.delivery.customer.domain.model.SelectionType
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * One restaurant: its header, the filterable sectioned menu, the item sheet for the chosen dish,
 * the replace-cart dialog and, while the cart holds items, the cart button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RestaurantScreen(
    actions: RestaurantActions,
    viewModel: RestaurantViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Collected apart from uiState and nullable; the bottom bar shows the cart button only when
    // the cart is non-null and not empty.
    val cart by viewModel.cart.collectAsStateWithLifecycle()
    // Remembered across recompositions so queued snackbars are not lost when the screen redraws.
    val snackbarHostState = remember { SnackbarHostState() }
    // Read here because composition locals cannot be read inside the collector coroutine, where
    // event.text.asString(context) needs it.
    val context = LocalContext.current

    // Keyed on the view model, so the events flow is collected for as long as this screen is
    // composed with the same instance.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // Shown in its own coroutine, so a later event is not held until it is dismissed.
                is RestaurantEvent.Message -> launch { snackbarHostState.showSnackbar(event.text.asString(context)) }
                // Handled directly in the collector; navigation itself is left to the caller's
                // actions.
                RestaurantEvent.LoginRequired -> actions.onLoginRequired()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = state.restaurant?.name.orEmpty(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = actions.onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    if (state.restaurant != null) {
                        // Only offered once a restaurant is loaded. isFavorite switches the icon,
                        // its tint and its content description together.
                        IconButton(onClick = viewModel::toggleFavorite) {
                            Icon(
                                imageVector = if (state.isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                                contentDescription = stringResource(
                                    if (state.isFavorite) R.string.restaurant_unfavorite else R.string.restaurant_favorite,
                                ),
                                tint = if (state.isFavorite) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                },
            )
        },
        bottomBar = {
            cart?.takeIf { !it.isEmpty }?.let { CartButton(it, actions.onOpenCart) }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Copied into a local so the else branch below can smart-cast it to non-null; a
            // property read through the delegated state cannot be smart-cast.
            val restaurant = state.restaurant
            // Order matters: isLoading wins even if a restaurant is already known, and the
            // full-screen error appears only when there is no restaurant. Every later branch
            // therefore has a restaurant.
            when {
                state.isLoading -> LoadingState()
                // If error is also null, the message is empty but retry is still offered.
                restaurant == null -> ErrorState(
                    message = state.error?.asString().orEmpty(),
                    onRetry = viewModel::load,
                )
                // A pull reloads with the restaurant kept on screen; isRefreshing marks a stale cache here, not a reload.
                else -> PullToRefreshBox(
                    isRefreshing = false,
                    onRefresh = viewModel::load,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The restaurant is passed separately from state so the content receives the
                    // already non-null value.
                    RestaurantContent(
                        state = state,
                        restaurant = restaurant,
                        onOpenReviews = { actions.onOpenReviews(restaurant.id, restaurant.name) },
                        onRetry = viewModel::load,
                        onMenuQueryChange = viewModel::onMenuQueryChange,
                        onItem = viewModel::openItem,
                    )
                }
            }
        }
    }

    // The sheet exists only while selection is non-null, so it stays open until dismissItem or
    // another view-model call clears the selection.
    state.selection?.let { selection ->
        ModalBottomSheet(
            onDismissRequest = viewModel::dismissItem,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            // addToCart runs with its default replaceExisting here; only the replace-cart dialog
            // below passes true.
            ItemSheet(
                selection = selection,
                isAdding = state.isAdding,
                onToggle = viewModel::toggleOption,
                onQuantity = viewModel::setQuantity,
                onNote = viewModel::setNote,
                onAdd = { viewModel.addToCart() },
            )
        }
    }

    if (state.showReplaceCartDialog) {
        // Both dismissing the dialog and pressing cancel call cancelReplaceCart, so either way the
        // view model decides when showReplaceCartDialog clears.
        AlertDialog(
            onDismissRequest = viewModel::cancelReplaceCart,
            title = { Text(stringResource(R.string.restaurant_replace_cart_title)) },
            text = { Text(stringResource(R.string.restaurant_replace_cart_message)) },
            confirmButton = {
                TextButton(onClick = { viewModel.addToCart(replaceExisting = true) }) {
                    Text(stringResource(R.string.restaurant_replace_cart_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::cancelReplaceCart) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
        )
    }
}

/**
 * Builds the scrollable body: an optional cached-data notice, the header, an inline error row,
 * and, once a menu exists, the search field and the filtered sections.
 */
@Composable
private fun RestaurantContent(
    state: RestaurantUiState,
    restaurant: Restaurant,
    onOpenReviews: () -> Unit,
    onRetry: () -> Unit,
    onMenuQueryChange: (String) -> Unit,
    onItem: (MenuItem) -> Unit,
) {
    // The filter matches a dish's name or description; sections left without a match are hidden.
    val query = state.menuQuery.trim()
    // The filter runs again on every recomposition. Each section is paired with its matching
    // items, and an empty trimmed query keeps them all. A null description is a non-match because
    // of the == true check. For example, the query " pho " trims to "pho" and matches "Beef Pho"
    // ignoring case, and a section whose items all miss is dropped.
    val sections = state.menu?.sections.orEmpty()
        .map { section ->
            section to section.items.filter {
                query.isEmpty() ||
                    it.name.contains(query, ignoreCase = true) ||
                    it.description?.contains(query, ignoreCase = true) == true
            }
        }
        .filter { (_, items) -> items.isNotEmpty() }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = Spacing.xl),
    ) {
        // The caching notice is driven by isRefreshing, which is why the pull indicator above is
        // held at false.
        if (state.isRefreshing) {
            item {
                Text(
                    text = stringResource(R.string.catalog_showing_cached),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The menu's minimumOrder takes precedence, and the restaurant's own value is used until a
        // menu is loaded.
        item {
            RestaurantHeader(
                restaurant = restaurant,
                isAcceptingOrders = state.isAcceptingOrders,
                minimumOrder = state.menu?.minimumOrder ?: restaurant.minimumOrder,
                onOpenReviews = onOpenReviews,
            )
        }
        // With the restaurant shown, a failed menu is reported here instead of on the whole screen.
        state.error?.let { error ->
            item {
                // Retry calls the same load used by pull-to-refresh and the full-screen error.
                Row(
                    modifier = Modifier.padding(horizontal = Spacing.lg),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = error.asString(),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
                }
            }
        }
        // The search field stays visible even when the query hides every section, so the customer
        // can still clear it.
        if (state.menu != null) {
            item {
                OutlinedTextField(
                    value = state.menuQuery,
                    onValueChange = onMenuQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
                    placeholder = { Text(stringResource(R.string.restaurant_search_menu)) },
                    leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
                    singleLine = true,
                )
            }
            // The same message covers both a menu with no sections and a query that filtered every
            // section out.
            if (sections.isEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.restaurant_no_menu),
                        modifier = Modifier.padding(Spacing.lg),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Lazy list keys must be unique. The "s-" and "i-" prefixes keep header and item keys
            // apart, and putting the section id in item keys lets one dish appear in two sections
            // without a collision.
            sections.forEach { (section, items) ->
                item(key = "s-${section.id}") { SectionHeader(text = section.name) }
                items(items, key = { "i-${section.id}-${it.id}" }) { item ->
                    MenuItemRow(item = item, onClick = { onItem(item) })
                }
            }
        }
    }
}

/**
 * Shows the cover with the logo overlaid, the name with an open or closed tag, the details line,
 * an optional closed notice and collapsible business hours.
 */
@Composable
private fun RestaurantHeader(
    restaurant: Restaurant,
    isAcceptingOrders: Boolean,
    minimumOrder: java.math.BigDecimal,
    onOpenReviews: () -> Unit,
) {
    // rememberSaveable keeps the hours expanded or collapsed across configuration changes; it is
    // the header's only own state.
    var showHours by rememberSaveable { mutableStateOf(false) }
    Column {
        // The logo is drawn after the cover, so it sits on top of it at the bottom-start corner.
        Box {
            NetworkImage(
                url = restaurant.coverUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
            )
            NetworkImage(
                url = restaurant.logoUrl,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(Spacing.lg)
                    .size(64.dp)
                    .clip(CircleShape),
            )
        }
        Column(
            modifier = Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.sm),
            verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            // The name takes the remaining width, so the open or closed tag always stays at the
            // end of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = restaurant.name,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.headlineSmall,
                )
                if (isAcceptingOrders) {
                    Tag(stringResource(R.string.catalog_open))
                } else {
                    Tag(
                        text = stringResource(R.string.catalog_closed),
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    )
                }
            }
            restaurant.description?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The row opens the reviews.
            Rating(
                rating = restaurant.rating,
                count = restaurant.ratingCount,
                modifier = Modifier.clickable(role = Role.Button, onClick = onOpenReviews).padding(vertical = Spacing.xs),
            )
            // listOfNotNull drops the preparation time when it is null. The details line then
            // holds only the minimum order, with no " · " separator.
            val details = listOfNotNull(
                restaurant.preparationTime?.let { stringResource(R.string.catalog_eta, it) },
                stringResource(R.string.restaurant_minimum_order, MoneyFormatter.format(minimumOrder, restaurant.currencyCode)),
            )
            Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
            restaurant.address?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The closed notice repeats the closed tag in full width and is shown only when orders
            // are not accepted.
            if (!isAcceptingOrders) {
                Surface(
                    color = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    shape = MaterialTheme.shapes.small,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(R.string.restaurant_closed_notice),
                        modifier = Modifier.padding(Spacing.sm),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The hours toggle is hidden entirely when the restaurant lists no business hours.
            if (restaurant.businessHours.isNotEmpty()) {
                TextButton(onClick = { showHours = !showHours }) {
                    Text(stringResource(if (showHours) R.string.restaurant_hours_hide else R.string.restaurant_hours_show))
                }
                if (showHours) {
                    // The first configured locale names the weekdays in HourRow.
                    val locale = LocalConfiguration.current.locales[0]
                    restaurant.businessHours.forEach { HourRow(it, locale) }
                }
            }
        }
        HorizontalDivider()
    }
}

/**
 * The day label falls back from the server's name to a localized weekday, then to the raw number.
 * DayOfWeek.of throws outside 1..7, and runCatching turns that into null, so a dayOfWeek of 0
 * shows as "0".
 */
@Composable
private fun HourRow(hour: BusinessHour, locale: Locale) {
    // day_of_week is read as ISO (1 = Monday); the server's day name wins when it sends one.
    val day = hour.dayName
        ?: runCatching { DayOfWeek.of(hour.dayOfWeek).getDisplayName(TextStyle.FULL, locale) }.getOrNull()
        ?: hour.dayOfWeek.toString()
    // Open times are joined with an en dash. If opensAt is "09:00" and closesAt is "17:00" this
    // gives "09:00–17:00". If one is missing only the other is shown, and if both are missing the
    // text is empty.
    val time = if (hour.isClosed) {
        stringResource(R.string.restaurant_day_closed)
    } else {
        listOfNotNull(hour.opensAt, hour.closesAt).joinToString("–")
    }
    Row(Modifier.fillMaxWidth()) {
        Text(day, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        Text(time, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The whole row is clickable whether or not the dish is orderable, so sold-out dishes still reach
 * onItem.
 */
@Composable
private fun MenuItemRow(item: MenuItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.xs), verticalAlignment = Alignment.CenterVertically) {
                // fill = false lets the name shrink only as far as it needs, so the recommended
                // tag sits right after it rather than being pushed to the edge.
                Text(
                    text = item.name,
                    modifier = Modifier.weight(1f, fill = false),
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                if (item.isRecommended) Tag(stringResource(R.string.catalog_recommended))
            }
            item.description?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.sm), verticalAlignment = Alignment.CenterVertically) {
                PriceText(amount = item.price, currencyCode = item.currencyCode, originalAmount = item.originalPrice)
                // The sold-out tag sits next to the price and appears only when isOrderable is
                // false; it does not change the row's click.
                if (!item.isOrderable) {
                    Tag(
                        text = stringResource(R.string.catalog_sold_out),
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    )
                }
            }
        }
        // Without an image, the spacer is left out as well, so the text column reaches the row's
        // end.
        if (item.imageUrl != null) {
            Spacer(Modifier.width(Spacing.md))
            NetworkImage(
                url = item.imageUrl,
                modifier = Modifier
                    .size(80.dp)
                    .clip(MaterialTheme.shapes.medium),
            )
        }
    }
}

/** Options with their rules, quantity, note and the add button of the chosen dish. */
@Composable
private fun ItemSheet(
    selection: MenuItemSelection,
    isAdding: Boolean,
    onToggle: (OptionGroup, String) -> Unit,
    onQuantity: (Int) -> Unit,
    onNote: (String) -> Unit,
    onAdd: () -> Unit,
) {
    val item = selection.item
    // The column scrolls because the sheet skips the partially expanded state, and long option
    // lists can be taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Spacing.lg)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        if (item.imageUrl != null) {
            NetworkImage(
                url = item.imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(MaterialTheme.shapes.medium),
            )
        }
        Text(item.name, style = MaterialTheme.typography.titleLarge)
        item.description?.let {
            Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        PriceText(amount = item.price, currencyCode = item.currencyCode, originalAmount = item.originalPrice)

        item.optionGroups.forEach { group ->
            HorizontalDivider()
            // Groups listed in incompleteGroups show their rule text in the error color.
            val incomplete = group in selection.incompleteGroups
            Text(group.name, style = MaterialTheme.typography.titleSmall)
            Text(
                text = group.ruleText(),
                style = MaterialTheme.typography.bodySmall,
                color = if (incomplete) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            group.options.forEach { option ->
                val checked = selection.isSelected(group.id, option.id)
                // SINGLE groups get radio buttons and the radio-button role; every other selection
                // type gets checkboxes.
                val single = group.selectionType == SelectionType.SINGLE
                // The row carries the toggle, and the control below gets null click handlers, so
                // the whole row is one touch target and the control cannot consume the tap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(
                            value = checked,
                            role = if (single) Role.RadioButton else Role.Checkbox,
                            onValueChange = { onToggle(group, option.id) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (single) RadioButton(selected = checked, onClick = null) else Checkbox(checked = checked, onCheckedChange = null)
                    Spacer(Modifier.width(Spacing.sm))
                    Text(option.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                    // signum ignores BigDecimal scale, so both 0 and 0.00 count as no adjustment,
                    // where equals would treat them as different.
                    if (option.priceAdjustment.signum() != 0) {
                        Text(
                            text = MoneyFormatter.formatAdjustment(option.priceAdjustment, item.currencyCode),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }

        HorizontalDivider()
        // The counter only displays the note length against MAX_NOTE_LENGTH; this field does not
        // cut the note off.
        CytevelTextField(
            value = selection.note,
            onValueChange = onNote,
            label = stringResource(R.string.restaurant_note_label),
            placeholder = stringResource(R.string.restaurant_note_hint),
            supportingText = "${selection.note.length}/${MenuItemSelection.MAX_NOTE_LENGTH}",
            singleLine = false,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            QuantityStepper(quantity = selection.quantity, onQuantityChange = onQuantity)
            Spacer(Modifier.weight(1f))
            // The view model supplies estimatedTotal; this row only formats it in the item's
            // currency.
            PriceText(amount = selection.estimatedTotal, currencyCode = item.currencyCode)
        }
        if (selection.incompleteGroups.isNotEmpty()) {
            Text(
                text = stringResource(R.string.restaurant_option_required),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
            )
        }
        // Disabled until the selection is valid. The loading state follows isAdding from the
        // screen state, not the selection.
        CytevelPrimaryButton(
            text = stringResource(R.string.restaurant_add_to_cart),
            onClick = onAdd,
            enabled = selection.isValid,
            loading = isAdding,
        )
        Spacer(Modifier.padding(bottom = Spacing.sm))
    }
}

/** The group's rule as the customer reads it, from its effective min and max. */
@Composable
private fun OptionGroup.ruleText(): String {
    // The cases are checked in order. min 0 with no max is optional, and min 0 with max 3 is
    // optional up to 3. min 1 with max 1 is required one, and min 2 with no max is at least 2. Any
    // other pair, such as 1 and 3 or 2 and 2, uses the range text. max cannot be null in the
    // second case, because the first case already took min 0 with a null max.
    val min = effectiveMin
    val max = effectiveMax
    return when {
        min == 0 && max == null -> stringResource(R.string.option_rule_optional)
        min == 0 -> stringResource(R.string.option_rule_optional_max, max!!)
        min == 1 && max == 1 -> stringResource(R.string.option_rule_required_one)
        max == null -> stringResource(R.string.option_rule_required_min, min)
        else -> stringResource(R.string.option_rule_required_range, min, max)
    }
}

/** Item count, "View cart" and the estimated subtotal; opens the cart. */
@Composable
private fun CartButton(cart: Cart, onClick: () -> Unit) {
    // Placed in the scaffold's bottom bar only while the cart holds items. The shadow separates it
    // from the list scrolling beneath.
    Surface(shadowElevation = 8.dp) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        ) {
            Badge(
                containerColor = MaterialTheme.colorScheme.onPrimary,
                contentColor = MaterialTheme.colorScheme.primary,
            ) { Text(cart.itemCount.toString()) }
            Spacer(Modifier.width(Spacing.sm))
            Text(stringResource(R.string.catalog_view_cart), modifier = Modifier.weight(1f))
            // The subtotal is formatted in the cart's own currency, which can differ from the
            // currency of the restaurant on screen.
            Text(MoneyFormatter.format(cart.estimatedSubtotal, cart.currencyCode))
        }
    }
}

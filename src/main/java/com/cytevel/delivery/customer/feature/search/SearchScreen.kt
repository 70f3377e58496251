/*
 * Shows a search screen with a query field, an open-now switch and sort chips above a body that
 * changes with the search state. State comes from SearchViewModel's uiState flow. Every input goes
 * back to the view model as a call, and the screen redraws only from the next state it emits. The
 * body is either one of several placeholder states or a list of restaurant and dish sections.
 * Tapping any row passes a restaurant id to onRestaurant. The private SearchField, Filters and
 * DishItem composables keep no state, only the focus manager read in SearchField.
 */
package com.cytevel.delivery.customer.feature.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.PriceText
import com.cytevel.delivery.customer.core.ui.component.RestaurantListItem
import com.cytevel.delivery.customer.core.ui.component.SectionHeader
import com.cytevel.delivery.customer.core.ui.component.SortChip
import com.cytevel.delivery.customer.core.ui.component.Tag
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.RestaurantSort
import com.cytevel.delivery.customer.feature.home.HomeActions

/**
 * Search over restaurants and dishes of the chosen area. A restaurant row or a dish opens the
 * restaurant; [onBack] adds a back arrow when the screen was opened with a query.
 */
@Composable
fun SearchScreen(
    onRestaurant: (String) -> Unit,
    onBack: (() -> Unit)? = null,
    focusOnEnter: Boolean = false,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so no states are collected while the screen is below
    // STARTED; the last collected value is kept.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same requester survives recompositions; SearchField attaches it to the
    // text field itself, not to its row.
    val focusRequester = remember { FocusRequester() }
    // Restaurant rows are the Home list's rows; only their open action is used here.
    val rowActions = remember(onRestaurant) {
        // The other three actions are no-ops, so a row here can never select an area, start a
        // search or open notifications.
        HomeActions(onSelectArea = {}, onSearch = {}, onOpenRestaurant = onRestaurant, onOpenNotifications = {})
    }
    // Keyed on focusOnEnter, so the request runs after the first composition and again only if the
    // flag changes; a change to false does nothing and leaves focus where it is.
    LaunchedEffect(focusOnEnter) {
        if (focusOnEnter) focusRequester.requestFocus()
    }

    Column(Modifier.fillMaxSize()) {
        SearchField(
            query = state.query,
            onQueryChange = viewModel::onQueryChange,
            onBack = onBack,
            modifier = Modifier.focusRequester(focusRequester),
        )
        Filters(
            openOnly = state.openOnly,
            onOpenOnlyChange = viewModel::onOpenOnlyChange,
            sort = state.sort,
            onSortChange = viewModel::onSortChange,
        )
        // The bar sits above whichever body is chosen below, so it can show over old results and
        // over the placeholder states alike.
        if (state.isSearching) LinearProgressIndicator(Modifier.fillMaxWidth())

        // A blank query wins, then a missing area; results from an earlier query stay on screen
        // while a new search runs.
        when {
            !state.hasQuery -> EmptyState(
                title = stringResource(R.string.search_start_title),
                message = stringResource(R.string.search_start_message),
                icon = Icons.Outlined.Search,
            )
            !state.hasArea -> EmptyState(
                title = stringResource(R.string.home_choose_area_title),
                message = stringResource(R.string.home_choose_area_message),
                icon = Icons.Outlined.LocationOn,
            )
            // state is a delegated local, which Kotlin never smart-casts, so error has to be read
            // again with !! after the null check.
            state.error != null -> ErrorState(
                message = state.error!!.asString(),
                onRetry = viewModel::retry,
            )
            state.isEmptyResult -> EmptyState(
                title = stringResource(R.string.search_empty_title),
                message = stringResource(R.string.search_empty_message),
                icon = Icons.Outlined.Search,
            )
            // Example: a first search with no results yet shows the full-screen spinner; a later
            // search while three restaurants are listed keeps the list and shows only the top bar.
            state.isSearching && state.restaurants.isEmpty() && state.menus.isEmpty() -> LoadingState()
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = Spacing.xl),
            ) {
                if (state.restaurants.isNotEmpty()) {
                    item { SectionHeader(text = stringResource(R.string.search_section_restaurants)) }
                    // Keys are prefixed because restaurants and dishes share one LazyColumn, where
                    // keys must be unique; a restaurant and a dish with the same id would
                    // otherwise clash.
                    items(state.restaurants, key = { "r-${it.id}" }) { r -> RestaurantListItem(r, rowActions) }
                    // The button is the last item of the restaurant section, before any dishes,
                    // and shows only while the state reports more restaurants.
                    if (state.hasMoreRestaurants) {
                        item {
                            TextButton(
                                onClick = viewModel::loadMoreRestaurants,
                                modifier = Modifier.padding(horizontal = Spacing.lg),
                            ) {
                                Text(stringResource(R.string.search_more_restaurants))
                            }
                        }
                    }
                }
                if (state.menus.isNotEmpty()) {
                    item { SectionHeader(text = stringResource(R.string.search_section_menus)) }
                    // A dish opens its restaurant by restaurantId; no dish id leaves this screen.
                    items(state.menus, key = { "m-${it.id}" }) { menu ->
                        DishItem(menu) { onRestaurant(menu.restaurantId) }
                    }
                }
            }
        }
    }
}

/**
 * Holds no text of its own: the field always shows the query it is given, so each keystroke goes
 * through the view model and back before it appears.
 */
@Composable
private fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = Spacing.sm, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no onBack, no arrow is drawn and the field takes the row's full width through its
        // weight.
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier
                .weight(1f)
                .padding(horizontal = Spacing.sm),
            placeholder = { Text(stringResource(R.string.search_hint)) },
            leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
            trailingIcon = if (query.isNotEmpty()) {
                {
                    // Clearing sends an empty string down the same path as typing, so the next
                    // state decides whether the start prompt shows.
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(Icons.Outlined.Clear, contentDescription = stringResource(R.string.search_clear))
                    }
                }
            } else {
                null
            },
            singleLine = true,
            shape = MaterialTheme.shapes.extraLarge,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        )
    }
}

@Composable
private fun Filters(
    openOnly: Boolean,
    onOpenOnlyChange: (Boolean) -> Unit,
    sort: RestaurantSort,
    onSortChange: (RestaurantSort) -> Unit,
) {
    // The whole row is one toggle target with the Switch role, so accessibility services meet a
    // single switch and a tap on the label flips it too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = openOnly, role = Role.Switch, onValueChange = onOpenOnlyChange)
            .padding(horizontal = Spacing.lg, vertical = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.search_open_now),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // A null handler makes the Switch display-only, so it takes no clicks of its own and every
        // toggle goes through the row's single handler.
        Switch(checked = openOnly, onCheckedChange = null)
    }
    // Search sends no origin, so the distance sort is not offered here.
    LazyRow(
        contentPadding = PaddingValues(horizontal = Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Chips follow the enum's declaration order, with NEAREST left out; SortChip gets the
        // current sort to mark the chosen one.
        items(RestaurantSort.entries.filter { it != RestaurantSort.NEAREST }) { option ->
            SortChip(option, sort, onSortChange)
        }
    }
}

@Composable
private fun DishItem(item: MenuItem, onClick: () -> Unit) {
    // The whole row is clickable, so a sold-out dish still opens its restaurant.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image gets a fixed 56dp square so rows keep one height whatever the image's size.
        NetworkImage(
            url = item.imageUrl,
            modifier = Modifier
                .size(56.dp)
                .clip(MaterialTheme.shapes.medium),
        )
        Spacer(Modifier.width(Spacing.md))
        // Weight 1 gives the text column whatever width is left after the image and the optional
        // tag, so a long name is cut to one ellipsized line instead of pushing the tag out.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = item.name,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The original price is passed along with the current one, so PriceText can show both
            // when they differ.
            PriceText(amount = item.price, currencyCode = item.currencyCode, originalAmount = item.originalPrice)
        }
        // The tag is shown only when the dish cannot be ordered, and it takes its width at the
        // row's end.
        if (!item.isOrderable) Tag(stringResource(R.string.catalog_sold_out))
    }
}

/*
 * Renders the customer home screen by collecting feed state, the unread notification count and the
 * login flag from a Hilt-provided HomeViewModel, then choosing one of four bodies: an area prompt,
 * a loading skeleton, an error screen, or a pull-to-refresh list. The list shows a stale notice
 * and the optional feed sections (banners, categories, featured restaurants, popular menus) above
 * a sortable, paged list of all restaurants. Navigation taps go to the HomeActions callbacks,
 * while refresh, sort changes and paging go to the view model. Paging works through a derived
 * "near end" flag, read from the same LazyListState the list uses, which drives a LaunchedEffect.
 */
package com.cytevel.delivery.customer.feature.home

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CategoryItem
import com.cytevel.delivery.customer.core.ui.component.CytevelSectionHeader
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.FeaturedRestaurantItem
import com.cytevel.delivery.customer.core.ui.component.NetworkImage
import com.cytevel.delivery.customer.core.ui.component.PopularMenuItem
import com.cytevel.delivery.customer.core.ui.component.RestaurantListItem
import com.cytevel.delivery.customer.core.ui.component.SkeletonBox
import com.cytevel.delivery.customer.core.ui.component.SkeletonListItem
import com.cytevel.delivery.customer.core.ui.component.SortChip
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.domain.model.Banner
import com.cytevel.delivery.customer.domain.model.BannerLink
import com.cytevel.delivery.customer.domain.model.HomeCategory
import com.cytevel.delivery.customer.domain.model.PopularMenu
import com.cytevel.delivery.customer.domain.model.RestaurantSort

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    actions: HomeActions,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // The three flows are collected with lifecycle awareness, so collection stops while the screen
    // is below the started state and resumes with the latest values.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val unread by viewModel.unreadNotifications.collectAsStateWithLifecycle()
    val loggedIn by viewModel.isLoggedIn.collectAsStateWithLifecycle()
    // The list state is remembered at this level so that both the LazyColumn and the pagination
    // check below read the same scroll position.
    val listState = rememberLazyListState()

    // Pagination: load the next page when nearing the end of the visual list.
    val nearEnd by remember {
        derivedStateOf {
            // Before layout, or with an empty list, no items are visible, so the index falls back
            // to 0. For example, with 30 items and item 26 the last visible, 26 >= 30 - 4 holds
            // and nearEnd turns true. With fewer than 4 items the threshold is negative, so the
            // flag is always true.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 4
        }
    }
    // The effect is keyed on the restaurant count as well as the flag, so a newly appended page
    // restarts it and asks for another page while the list is still near its end. A flag that
    // simply stayed true would not restart the effect.
    LaunchedEffect(nearEnd, state.restaurants.size) {
        if (nearEnd) viewModel.loadMoreRestaurants()
    }

    Column(Modifier.fillMaxSize()) {
        // A delivery label takes precedence over the area name. When both are null, the top bar
        // falls back to the choose-area text. The search bar always opens search with a null
        // query.
        HomeTopBar(
            areaName = state.deliveryLabel ?: state.areaName,
            onSelectArea = actions.onSelectArea,
            onSearch = { actions.onSearch(null) },
            unread = unread,
            showBell = loggedIn,
            onOpenNotifications = actions.onOpenNotifications,
        )

        // Branch order decides what wins. Area selection overrides everything. The skeleton
        // appears only while loading with no feed yet. The error screen appears only when there is
        // no feed to show, so an error that arrives alongside a cached feed still lands in the
        // list branch.
        when {
            state.needsAreaSelection -> EmptyState(
                title = stringResource(R.string.home_choose_area_title),
                message = stringResource(R.string.home_choose_area_message),
                icon = Icons.Outlined.LocationOn,
                actionLabel = stringResource(R.string.home_choose_area),
                onAction = actions.onSelectArea,
            )

            state.isLoading && state.feed == null -> HomeSkeleton()

            // The error is non-null here because the branch condition has just checked it.
            // Retrying uses the same refresh call as pull-to-refresh.
            state.feed == null && state.error != null -> ErrorState(
                message = state.error!!.asString(),
                onRetry = viewModel::refresh,
            )

            else -> PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = viewModel::refresh,
                modifier = Modifier.fillMaxSize(),
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = Spacing.xl),
                ) {
                    // The stale notice is the first list item, so it scrolls away with the content
                    // instead of staying pinned.
                    if (state.isStale) item { StaleNotice() }

                    // When no feed exists but this branch is still reached (not loading and no
                    // error), only the restaurant section below is rendered.
                    state.feed?.let { feed ->
                        if (feed.banners.isNotEmpty()) {
                            item { BannerCarousel(feed.banners, actions) }
                        }
                        if (feed.categories.isNotEmpty()) {
                            item { CytevelSectionHeader(title = stringResource(R.string.home_categories)) }
                            // Tapping a category opens search with the category's name as the
                            // query.
                            item { CategoryRow(feed.categories) { actions.onSearch(it.name) } }
                        }
                        if (feed.featured.isNotEmpty()) {
                            item { CytevelSectionHeader(title = stringResource(R.string.home_featured)) }
                            item {
                                LazyRow(
                                    contentPadding = PaddingValues(horizontal = Spacing.lg),
                                    horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                                ) {
                                    // Lazy list keys must be unique within a row, so duplicate
                                    // restaurant ids in the featured list would make Compose
                                    // throw.
                                    items(feed.featured, key = { it.id }) { r ->
                                        FeaturedRestaurantItem(r, actions)
                                    }
                                }
                            }
                        }
                        if (feed.popularMenus.isNotEmpty()) {
                            item { CytevelSectionHeader(title = stringResource(R.string.home_popular_menus)) }
                            item {
                                // A popular menu without a restaurant key does nothing when
                                // tapped.
                                PopularMenuRow(feed.popularMenus) { menu ->
                                    menu.restaurantKey?.let(actions.onOpenRestaurant)
                                }
                            }
                        }
                    }

                    item { CytevelSectionHeader(title = stringResource(R.string.home_all_restaurants)) }

                    item {
                        // The nearest option depends only on whether the state has an origin.
                        // Choosing a chip goes straight to the view model's setSort.
                        SortChips(
                            selected = state.sort,
                            nearestAvailable = state.origin != null,
                            onSelect = viewModel::setSort,
                        )
                    }

                    // Restaurants are keyed by their id with an "r-" prefix, so rows keep their
                    // identity as pages are appended. Two restaurants with the same id would
                    // produce a duplicate key and throw.
                    items(state.restaurants, key = { "r-${it.id}" }) { r ->
                        RestaurantListItem(r, actions)
                    }

                    // The footer shows either a spinner while another page loads or, when the list
                    // is empty and nothing is loading, a no-restaurants message. The spinner takes
                    // precedence, so the empty message is hidden during a page load.
                    if (state.isLoadingMore) {
                        item {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(Spacing.lg),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    } else if (state.restaurants.isEmpty()) {
                        item {
                            Text(
                                text = stringResource(R.string.home_no_restaurants),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier.padding(Spacing.lg),
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Notice shown when the displayed feed is stale. */
@Composable
internal fun StaleNotice() {
    // The info icon has no content description because the text beside it already states the
    // message.
    Surface(
        color = MaterialTheme.colorScheme.tertiaryContainer,
        contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = null,
                modifier = Modifier.size(Spacing.xl),
            )
            Text(
                text = stringResource(R.string.catalog_showing_cached),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = Spacing.sm),
            )
        }
    }
}

/**
 * Builds the header from two parts: a clickable delivery-area row with an optional notification
 * bell, and a search bar that looks like a field but acts as a button. The area text falls back to
 * the choose-area string when no name is given, and the bell is omitted entirely when showBell is
 * false.
 */
@Composable
private fun HomeTopBar(
    areaName: String?,
    onSelectArea: () -> Unit,
    onSearch: () -> Unit,
    unread: Int,
    showBell: Boolean,
    onOpenNotifications: () -> Unit,
) {
    Column(
        Modifier
            .background(MaterialTheme.colorScheme.surface)
            .statusBarsPadding()
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the area row fill whatever width the bell leaves. The minimum height
            // keeps the row at touch-target size even when its text is short.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = Spacing.minTouchTarget)
                    .clickable(role = Role.Button, onClick = onSelectArea),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Outlined.LocationOn, null, tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.width(Spacing.xs))
                Column(Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.home_deliver_to),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        text = areaName ?: stringResource(R.string.home_choose_area),
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The arrow icon carries the row's only content description, which names the
                // choose-area action for accessibility services.
                Icon(Icons.Outlined.KeyboardArrowDown, contentDescription = stringResource(R.string.home_choose_area))
            }
            if (showBell) {
                IconButton(onClick = onOpenNotifications) {
                    BadgedBox(
                        badge = {
                            if (unread > 0) {
                                // The badge caps its number: 150 unread shows "99+", 7 shows "7",
                                // and 0 shows no badge at all.
                                Badge { Text(if (unread > 99) "99+" else unread.toString()) }
                            }
                        },
                    ) {
                        // The unread count serves as both the plural quantity and the format
                        // argument, so the spoken description matches the badge, except that it is
                        // not capped at 99.
                        Icon(
                            imageVector = Icons.Outlined.Notifications,
                            contentDescription = pluralStringResource(R.plurals.notifications_title_with_count, unread, unread),
                        )
                    }
                }
            }
        }
        // A clickable Surface stands in for a text field here. It only calls onSearch and never
        // accepts input itself.
        Surface(
            onClick = onSearch,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Spacing.sm)
                .heightIn(min = Spacing.minTouchTarget),
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = Spacing.lg),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Outlined.Search, contentDescription = null)
                Spacer(Modifier.width(Spacing.sm))
                Text(
                    text = stringResource(R.string.search_hint),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

// ---- Banner carousel --------------------------------------------------------

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BannerCarousel(banners: List<Banner>, actions: HomeActions) {
    // The context is read during composition so that the click handler can start an external view
    // activity for URL banners.
    val context = LocalContext.current
    // The page count is given as a lambda, so the pager reads the current list size rather than a
    // value captured once.
    val pagerState = rememberPagerState(pageCount = { banners.size })

    Column {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(top = Spacing.md),
            contentPadding = PaddingValues(horizontal = Spacing.lg),
            pageSpacing = Spacing.md,
        ) { page ->
            val banner = banners[page]
            // The 2.2 aspect ratio sets the card height from its width: a 352dp-wide card is 160dp
            // tall. The skeleton placeholder uses the same ratio so the layout does not jump when
            // banners arrive.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.2f),
                onClick = {
                    when (banner.link) {
                        // Restaurant and URL links act only when linkValue is present. Category
                        // links open search with no query, regardless of linkValue.
                        BannerLink.RESTAURANT -> banner.linkValue?.let(actions.onOpenRestaurant)
                        BannerLink.CATEGORY -> actions.onSearch(null)
                        BannerLink.URL -> banner.linkValue?.let {
                            runCatching {
                                // runCatching swallows failures from starting the activity, such
                                // as no installed app handling the URI or a malformed value, so
                                // the tap simply does nothing.
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                            }
                        }
                        BannerLink.NONE -> Unit
                    }
                },
            ) {
                // toColorOr returns the theme's primary container color when the banner color
                // string is null, because the forced unwrap throws inside runCatching. It does the
                // same when the string cannot be parsed as a color.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(banner.backgroundColor.toColorOr(MaterialTheme.colorScheme.primaryContainer)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // An image fills the whole card and hides the background color. Title and
                    // subtitle are drawn in white only when there is no image.
                    if (banner.imageUrl != null) {
                        NetworkImage(banner.imageUrl, Modifier.fillMaxSize())
                    } else {
                        Column(
                            modifier = Modifier.padding(Spacing.lg),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            banner.title?.let {
                                Text(it, style = MaterialTheme.typography.titleLarge, color = Color.White)
                            }
                            banner.subtitle?.let {
                                Text(it, style = MaterialTheme.typography.bodyMedium, color = Color.White)
                            }
                        }
                    }
                }
            }
        }
        // Indicator dots appear only when there are at least two banners, since a single page has
        // nothing to page between.
        if (banners.size > 1) {
            PagerDots(count = banners.size, current = pagerState.currentPage)
        }
    }
}

/** Parses a banner color string, falling back to the given default. */
private fun String?.toColorOr(default: Color): Color =
    runCatching { Color(android.graphics.Color.parseColor(this!!)) }.getOrDefault(default)

/**
 * Draws one dot per page. The current page's dot animates its width from 6dp to 18dp while the
 * others shrink back to 6dp circles, and colors switch between primary and outline.
 */
@Composable
private fun PagerDots(count: Int, current: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
    ) {
        repeat(count) { index ->
            val selected = index == current
            val width by animateDpAsState(if (selected) 18.dp else 6.dp, label = "dot")
            Box(
                modifier = Modifier
                    .size(width = width, height = 6.dp)
                    .clip(CircleShape)
                    .background(
                        if (selected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.outline,
                    ),
            )
        }
    }
}

// ---- Categories -------------------------------------------------------------

@Composable
private fun CategoryRow(categories: List<HomeCategory>, onClick: (HomeCategory) -> Unit) {
    // Categories are keyed by id, so each id must be unique within the row.
    LazyRow(
        contentPadding = PaddingValues(horizontal = Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        items(categories, key = { it.id }) { category ->
            CategoryItem(category, onClick)
        }
    }
}

// ---- Popular menu -----------------------------------------------------------

@Composable
private fun PopularMenuRow(menus: List<PopularMenu>, onClick: (PopularMenu) -> Unit) {
    // Popular menus are keyed by id, so each id must be unique within the row. Clicks are passed
    // up unchanged for the caller to resolve.
    LazyRow(
        contentPadding = PaddingValues(horizontal = Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        items(menus, key = { it.id }) { menu ->
            PopularMenuItem(menu, onClick)
        }
    }
}

// ---- Sorting ----------------------------------------------------------------

@Composable
private fun SortChips(
    selected: RestaurantSort,
    nearestAvailable: Boolean,
    onSelect: (RestaurantSort) -> Unit,
) {
    // "Nearest" is only offered once an origin is known.
    val options = RestaurantSort.entries.filter {
        // Every sort option is kept except NEAREST, which is dropped when no origin is known. The
        // chips follow the enum's declaration order.
        it != RestaurantSort.NEAREST || nearestAvailable
    }
    LazyRow(
        contentPadding = PaddingValues(horizontal = Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // The chips have no explicit keys, so they are identified by position in the filtered
        // list.
        items(options) { sort ->
            SortChip(sort, selected, onSelect)
        }
    }
}

/**
 * The when is exhaustive over the enum, so adding a new sort value will not compile until it is
 * given a label here.
 */
internal fun RestaurantSort.labelRes(): Int = when (this) {
    RestaurantSort.RECOMMENDED -> R.string.sort_recommended
    RestaurantSort.NEAREST -> R.string.sort_nearest
    RestaurantSort.NAME -> R.string.sort_name
    RestaurantSort.NEWEST -> R.string.sort_newest
}

/**
 * Mirrors the loaded layout with a banner-shaped box using the same 2.2 ratio, followed by five
 * list-row placeholders.
 */
@Composable
private fun HomeSkeleton() {
    Column(Modifier.fillMaxSize().padding(top = Spacing.md)) {
        SkeletonBox(
            Modifier
                .padding(horizontal = Spacing.lg)
                .fillMaxWidth()
                .aspectRatio(2.2f),
        )
        // The Spacer has no size of its own. Its padding of Spacing.sm on every side gives it a
        // height of twice that value.
        Spacer(Modifier.padding(Spacing.sm))
        repeat(5) { SkeletonListItem() }
    }
}

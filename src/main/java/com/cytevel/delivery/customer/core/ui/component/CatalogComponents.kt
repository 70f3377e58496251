package com.cytevel.delivery.customer.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.HomeCategory
import com.cytevel.delivery.customer.domain.model.PopularMenu
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.model.RestaurantSort
import com.cytevel.delivery.customer.feature.home.HomeActions
import com.cytevel.delivery.customer.feature.home.labelRes
import java.util.Locale

/**
 * A remote image cropped to the modifier's bounds. A skeleton shows while it loads; a missing URL
 * or a failed load shows the placeholder.
 */
@Composable
fun NetworkImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    if (url == null) {
        ImagePlaceholder(modifier)
    } else {
        SubcomposeAsyncImage(
            model = url,
            contentDescription = contentDescription,
            modifier = modifier,
            loading = ComposableSingletonsCatalogComponentsKt.loadingSkeleton,
            error = { ImagePlaceholder(Modifier.fillMaxSize()) },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun ImagePlaceholder(modifier: Modifier) {
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .testTag("network_image_placeholder"),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Outlined.Image,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Minus, count, plus. Minus is disabled at [min]; an upper bound is left to the caller, which
 * clamps the value it receives.
 */
@Composable
fun QuantityStepper(
    quantity: Int,
    onQuantityChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    min: Int = 1,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = { onQuantityChange(quantity - 1) },
            enabled = quantity > min,
            content = ComposableSingletonsCatalogComponentsKt.decreaseIcon,
        )
        Text(
            text = quantity.toString(),
            modifier = Modifier.widthIn(min = Spacing.xl),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        IconButton(
            onClick = { onQuantityChange(quantity + 1) },
            content = ComposableSingletonsCatalogComponentsKt.increaseIcon,
        )
    }
}

/** A full-width row of the "all restaurants" list; a tap opens the restaurant. */
@Composable
fun RestaurantListItem(
    restaurant: RestaurantCard,
    actions: HomeActions,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button) { actions.onOpenRestaurant(restaurant.key) }
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NetworkImage(
            url = restaurant.logoUrl ?: restaurant.coverUrl,
            modifier = Modifier
                .size(72.dp)
                .clip(MaterialTheme.shapes.medium),
        )
        Spacer(Modifier.width(Spacing.md))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            RestaurantSummary(restaurant)
        }
    }
}

/** A card of the horizontal "featured" row; a tap opens the restaurant. */
@Composable
fun FeaturedRestaurantItem(
    restaurant: RestaurantCard,
    actions: HomeActions,
) {
    Card(
        onClick = { actions.onOpenRestaurant(restaurant.key) },
        modifier = Modifier.width(260.dp),
    ) {
        NetworkImage(
            url = restaurant.coverUrl ?: restaurant.logoUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f),
        )
        Column(
            modifier = Modifier.padding(Spacing.md),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            RestaurantSummary(restaurant)
        }
    }
}

/** Name with the open/closed and badge tags, the rating, then ETA, distance and delivery fee. */
@Composable
private fun RestaurantSummary(restaurant: RestaurantCard) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = restaurant.name,
            modifier = Modifier.weight(1f, fill = false),
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (!restaurant.isOpen) {
            Tag(
                text = stringResource(R.string.catalog_closed),
                containerColor = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.onErrorContainer,
            )
        }
        restaurant.badge?.let { Tag(it) }
    }
    // A restaurant nobody has rated yet shows no stars.
    if (restaurant.ratingCount > 0) {
        Rating(rating = restaurant.rating, count = restaurant.ratingCount)
    }
    val details = listOfNotNull(
        restaurant.etaText()?.let { stringResource(R.string.catalog_eta, it) },
        restaurant.distanceKm?.let { stringResource(R.string.catalog_distance, String.format(Locale.ROOT, "%.1f", it)) },
        restaurant.deliveryFeeFrom?.let { fee ->
            if (fee.signum() == 0) {
                stringResource(R.string.catalog_free_delivery)
            } else {
                stringResource(R.string.catalog_delivery_from, MoneyFormatter.format(fee, restaurant.currencyCode))
            }
        },
    )
    if (details.isNotEmpty()) {
        Text(
            text = details.joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** "20–30" for a range, "25" for a single bound, null when neither is known. */
private fun RestaurantCard.etaText(): String? =
    if (etaMin != null && etaMax != null && etaMin != etaMax) "$etaMin–$etaMax" else (etaMin ?: etaMax)?.toString()

/** Star, average and count, read out as one sentence. */
@Composable
internal fun Rating(rating: Double, count: Int, modifier: Modifier = Modifier) {
    val average = String.format(Locale.ROOT, "%.1f", rating)
    val description = pluralStringResource(R.plurals.catalog_rating_description, count, average, count)
    Row(
        modifier = modifier.clearAndSetSemantics { contentDescription = description },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.Star,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CytevelTheme.colors.rating,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = "$average ($count)",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** A dish card of the "popular" row with its restaurant and price. */
@Composable
fun PopularMenuItem(
    menu: PopularMenu,
    onClick: (PopularMenu) -> Unit,
) {
    Card(
        onClick = { onClick(menu) },
        modifier = Modifier.width(160.dp),
    ) {
        NetworkImage(
            url = menu.imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
        )
        Column(
            modifier = Modifier.padding(Spacing.sm),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = menu.name,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            menu.restaurantName?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            PriceText(
                amount = menu.price,
                currencyCode = menu.currencyCode,
                originalAmount = menu.originalPrice,
            )
        }
    }
}

/** A round category tile: its icon, else its emoji, else its initial, above the name. */
@Composable
fun CategoryItem(
    category: HomeCategory,
    onClick: (HomeCategory) -> Unit,
) {
    Column(
        modifier = Modifier
            .width(72.dp)
            .clip(MaterialTheme.shapes.medium)
            .clickable(role = Role.Button) { onClick(category) }
            .padding(vertical = Spacing.xs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surfaceContainerHigh),
            contentAlignment = Alignment.Center,
        ) {
            when {
                category.iconUrl != null -> NetworkImage(category.iconUrl, Modifier.fillMaxSize())
                category.emoji != null -> Text(category.emoji, style = MaterialTheme.typography.titleLarge)
                else -> Text(
                    text = category.name.trim().take(1).uppercase(Locale.ROOT),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        Spacer(Modifier.height(Spacing.xs))
        Text(
            text = category.name,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}

/** One option of the restaurant sort row, checked when it is the selected sort. */
@Composable
fun SortChip(
    sort: RestaurantSort,
    selected: RestaurantSort,
    onSelect: (RestaurantSort) -> Unit,
) {
    FilterChip(
        selected = sort == selected,
        onClick = { onSelect(sort) },
        label = { Text(stringResource(sort.labelRes())) },
    )
}

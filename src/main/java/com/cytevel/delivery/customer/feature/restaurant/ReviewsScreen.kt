/*
 * Shows a restaurant's reviews as a paged list, driven by the uiState of ReviewsViewModel.
 * ReviewsScreen collects that state and shows one of four views: loading, error, empty, or the
 * list. It asks the view model for the next page once the list scrolls near its end. Each row is
 * drawn by ReviewItem, which uses Stars for the rating, and LoadingMoreItem is added as the last
 * row while another page loads. load(false) is called only from the near-end effect, and
 * load(true) only from the error retry.
 */
package com.cytevel.delivery.customer.feature.restaurant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.RateReview
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.domain.model.Review
import java.util.Locale

/**
 * Paginated list of all reviews for [restaurantName].
 * Load-more is triggered when the near-end item is reachable.
 */
@Composable
fun ReviewsScreen(
    restaurantName: String,
    onBack: () -> Unit,
    viewModel: ReviewsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Takes the first locale from the current configuration and passes it down, so review dates
    // are formatted in the device's preferred language.
    val locale = LocalConfiguration.current.locales[0]
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the Boolean flips, not on every scroll
    // frame that changes layoutInfo.
    val nearEnd by remember {
        derivedStateOf {
            val lastIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // With 20 items laid out and the last visible index at 17, 17 >= 20 - 3 is true. When
            // nothing is laid out, lastIndex falls back to 0 and the total is 0, so 0 >= -3 is
            // true and the effect below calls load(false) as soon as it runs.
            lastIndex >= listState.layoutInfo.totalItemsCount - 3
        }
    }
    // The effect is keyed on reviews.size as well as nearEnd. So when a page arrives and the list
    // is still near its end, for example because the page fits on screen, the effect runs again
    // and requests another page.
    LaunchedEffect(nearEnd, uiState.reviews.size) { if (nearEnd) viewModel.load(false) }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        CytevelTopBar(title = stringResource(R.string.reviews_title, restaurantName), onBack = onBack)
        // The branches are checked in order: a full-screen load hides any error, and an error
        // hides both the empty view and the list.
        when {
            uiState.isLoading -> LoadingState()
            // The !! is backed by the null check in this branch's own condition.
            uiState.error != null -> ErrorState(
                message = uiState.error!!.asString(),
                onRetry = { viewModel.load(true) },
            )
            uiState.reviews.isEmpty() -> EmptyState(
                title = stringResource(R.string.reviews_empty),
                icon = Icons.Outlined.RateReview,
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                // Keying rows by id keeps row state and scroll position stable as pages are
                // appended. Ids must be unique, because LazyColumn rejects duplicate keys.
                items(uiState.reviews, key = { it.id }) { review -> ReviewItem(review = review, locale = locale) }
                // This spinner row counts toward totalItemsCount, so the near-end threshold
                // includes it while a page is loading.
                if (uiState.isLoadingMore) item { LoadingMoreItem() }
            }
        }
    }
}

/**
 * Always draws five stars and fills the first rating of them. For rating 3, stars 0–2 get the
 * rating colour and stars 3–4 get onSurfaceVariant. A rating above 5 fills all five, and 0 or
 * below fills none.
 */
@Composable
fun Stars(rating: Int, modifier: Modifier = Modifier) {
    val desc = pluralStringResource(R.plurals.reviews_stars, rating, rating)
    // Clearing the child semantics makes the row one accessibility node read as the plural
    // description, since each icon has a null contentDescription.
    Row(modifier.clearAndSetSemantics { contentDescription = desc }) {
        repeat(5) { i ->
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (i < rating) CytevelTheme.colors.rating else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** One review: stars, reviewer, date, comment and the restaurant's reply when there is one. */
@Composable
private fun ReviewItem(review: Review, locale: Locale) {
    // Each optional field is skipped when it is null, so a review with only a rating shows just
    // the stars.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            Stars(rating = review.rating)
            // With no reviewer, the stars stand alone in this row.
            review.reviewer?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
        }
        review.createdAt?.let {
            // Formats the date with the locale passed from ReviewsScreen.
            Text(
                text = DateTimeFormatting.formatDate(it, locale),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        review.comment?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        // The reply sits on a surfaceVariant background under a fixed label, to set it apart from
        // the customer's comment.
        review.merchantReply?.let { reply ->
            Surface(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = MaterialTheme.shapes.small,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(Modifier.padding(Spacing.sm)) {
                    Text(stringResource(R.string.reviews_reply), style = MaterialTheme.typography.labelMedium)
                    Text(reply, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** The spinner row at the end of the list while the next page loads. */
@Composable
private fun LoadingMoreItem() {
    // The box fills the width so the spinner is centred in its row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.lg),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

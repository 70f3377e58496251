/*
 * Holds ready-made composable lambdas that are each built once, when the object initializes, and
 * then reused, so callers pass the same instance on every recomposition instead of allocating new
 * content. Seven take a LazyItemScope receiver and suit lazy-list item slots: section headers, a
 * stale-data notice, a loading spinner and an empty-list message. Two are plain composables: a
 * search hint and a cached-data notice. They share no state and read only string resources, theme
 * values and Spacing.
 */
package com.cytevel.delivery.customer.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.SectionHeader
import com.cytevel.delivery.customer.core.ui.theme.Spacing

// Shared, keyed composable lambdas used by the home screen's list and search bar.
object ComposableSingletonsHomeScreen {
  /**
   * Each lambda gets its own integer key. The body takes the scope as an unused explicit
   * parameter, and the cast gives it the LazyItemScope receiver type that item content expects.
   */
  internal val staleNoticeItem: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1912245690,
      false) @Composable { _: LazyItemScope ->
    StaleNotice()
  } as @Composable LazyItemScope.() -> Unit

  /**
   * The four header lambdas differ only in which string resource SectionHeader shows.
   * stringResource resolves it during composition, so the current locale is used.
   */
  internal val categoriesHeader: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1428881519,
      false) @Composable { _: LazyItemScope ->
    SectionHeader(text = stringResource(id = R.string.home_categories))
  } as @Composable LazyItemScope.() -> Unit

  internal val featuredHeader: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1054518576,
      false) @Composable { _: LazyItemScope ->
    SectionHeader(text = stringResource(id = R.string.home_featured))
  } as @Composable LazyItemScope.() -> Unit

  internal val popularMenusHeader: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-757048625,
      false) @Composable { _: LazyItemScope ->
    SectionHeader(text = stringResource(id = R.string.home_popular_menus))
  } as @Composable LazyItemScope.() -> Unit

  internal val allRestaurantsHeader: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(239573941,
      false) @Composable { _: LazyItemScope ->
    SectionHeader(text = stringResource(id = R.string.home_all_restaurants))
  } as @Composable LazyItemScope.() -> Unit

  /**
   * The spinner is centered across the full row width, with lg padding so it doesn't touch
   * neighboring items.
   */
  internal val loadingMoreItem: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(1510919234,
      false) @Composable { _: LazyItemScope ->
    Box(
      modifier = Modifier.fillMaxWidth().padding(Spacing.lg),
      contentAlignment = Alignment.Center,
    ) {
      CircularProgressIndicator()
    }
  } as @Composable LazyItemScope.() -> Unit

  /**
   * The onSurfaceVariant color and bodyMedium style keep the empty-list message visually secondary
   * to real content.
   */
  internal val noRestaurantsItem: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1400599047,
      false) @Composable { _: LazyItemScope ->
    Text(
      text = stringResource(id = R.string.home_no_restaurants),
      modifier = Modifier.padding(Spacing.lg),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium,
    )
  } as @Composable LazyItemScope.() -> Unit

  /**
   * This is a plain composable with no LazyItemScope, so it can be placed outside a lazy list.
   */
  internal val searchHint: @Composable () -> Unit = composableLambdaInstance(1423357295, false) @Composable {
    Row(
      modifier = Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.md),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The null contentDescription makes accessibility services skip the icon, and the text
      // beside it carries the meaning.
      Icon(
        imageVector = Icons.Outlined.Search,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
      )
      // The sm gap separates the icon from the text, and the Row's CenterVertically alignment
      // lines both up on one axis.
      Spacer(modifier = Modifier.width(Spacing.sm))
      Text(
        text = stringResource(id = R.string.search_hint),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
      )
    }
  } as @Composable () -> Unit

  internal val cachedNotice: @Composable () -> Unit = composableLambdaInstance(-298798537, false) @Composable {
    // No color is set here, unlike the other texts, so this one takes the surrounding content
    // color.
    Text(
      text = stringResource(id = R.string.catalog_showing_cached),
      modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.lg, vertical = Spacing.sm),
      style = MaterialTheme.typography.bodySmall,
    )
  } as @Composable () -> Unit
}

/*
 * Keeps composable lambdas as object fields so catalog components can pass the same instances as
 * slot content. One shows a full-size skeleton while an async image loads, and the others draw
 * quantity minus and plus icons. Labels come from string resources, which are read when the icon
 * composes.
 */
package com.cytevel.delivery.customer.core.ui.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.cytevel.delivery.customer.R

/** Shared slot content lambdas used by the catalog components. */
object ComposableSingletonsCatalogComponentsKt {
    /**
     * Ignores the Loading state argument and fills whatever bounds the image slot gives, so the
     * placeholder covers the same area as the loaded image.
     */
    internal val loadingSkeleton: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { _ ->
        SkeletonBox(modifier = Modifier.fillMaxSize())
    }

    /**
     * stringResource runs each time the icon composes, not when the field is stored, so a locale
     * change shows the new description.
     */
    internal val decreaseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Remove,
            contentDescription = stringResource(R.string.catalog_quantity_decrease),
        )
    }

    /**
     * Mirrors decreaseIcon with the add glyph and its own resource.
     */
    internal val increaseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = stringResource(R.string.catalog_quantity_increase),
        )
    }
}

/*
 * Keeps composable lambdas as object fields so common components can reuse one instance for a back
 * arrow, an offline notice and an empty slot. Each lambda is built once with the object. Text is
 * resolved from string resources at composition time. Colors and type come from MaterialTheme, and
 * gaps come from the Spacing values. The offline notice has an AnimatedVisibilityScope receiver,
 * so it only fits where AnimatedVisibility content is expected.
 */
package com.cytevel.delivery.customer.core.ui.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/** Shared slot content lambdas used by the common components. */
object ComposableSingletonsCommonComponentsKt {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so the same lambda points backward
     * in either direction.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.common_back)
        )
    }

    /**
     * The body never uses the scope receiver. The polite live region lets screen readers announce
     * the notice when it appears, without cutting off speech already in progress.
     */
    internal val offlineBanner: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(horizontal = Spacing.lg, vertical = Spacing.sm)
                .semantics { liveRegion = LiveRegionMode.Polite },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null description marks the icon as decorative, because the text beside it carries
            // the meaning. The size is fixed at 18 dp rather than taken from Spacing.
            Icon(
                imageVector = Icons.Outlined.WifiOff,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.inverseOnSurface,
            )
            // The gap between icon and text reuses Spacing.sm, the same value as the vertical
            // padding.
            Spacer(Modifier.width(Spacing.sm))
            // The inverse on-surface color pairs with the inverseSurface background, so the text
            // contrasts with it.
            Text(
                text = stringResource(R.string.offline_banner),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.inverseOnSurface,
            )
        }
    }

    /**
     * Draws nothing, so callers can fill a required slot without content.
     */
    internal val emptySlot: @Composable () -> Unit = {}
}
